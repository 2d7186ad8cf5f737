package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class BlockUserCallback2(private val viewModel: MpinViewModel) : ResultCallback<Any?> {

    override fun onSuccess(data: Any?) {
        val apiResponse = data as ApiResponse
        viewModel.isLoading.value = false
        logMessage("checkBlockUser response : " + apiResponse.response)
        val responseObject = JSONObject(apiResponse.response)
        val responseValue = CryptoUtils.decryptString(responseObject.getString("RequestResponse"))
        val responseJson = JSONObject(responseValue)
        // Only STATUS equal to VALID counts as verified; a missing or different status takes the
        // failure branch.
        if (hasNonNullKey("STATUS", responseJson)
            && responseJson.getString("STATUS") == "VALID"
        ) {
            viewModel.mpinVerified.value = true
            viewModel.unusedFlag.value = false
            SessionManager.repository?.prefsStore?.setMpinSet(true)
            // The previous curr_login becomes last_login before curr_login is overwritten; the !!
            // throws if curr_login is unset.
            SessionManager.repository?.prefsStore?.apply {
                last_login = curr_login!!
            }
            // 12-hour time with an AM/PM marker, in the device locale.
            val dateFormat = SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault())
            val currentDateTimeString: String = dateFormat.format(Date())
            SessionManager.repository?.prefsStore?.curr_login = currentDateTimeString
        } else {
            if (hasNonNullKey("ERROR", responseJson)) {
                logMessage("setting apiErrorMessage " + responseJson.getString("ERROR"))
                viewModel.errorText.value = responseJson.getString("ERROR")
            }
            viewModel.mpinVerified.value = false
            viewModel.unusedFlag.value = true
        }
    }

    override fun onFailure(errorMsg: String) {
        viewModel.isLoading.value = false
        // Connection failures report through errorLiveData, while a rejected mPIN reports through
        // errorText.
        viewModel.errorLiveData.value = "Could not connect to server."
        viewModel.mpinVerified.value = false
        logMessage("====PRINTING error_msg=====")
        logMessage(errorMsg)
    }

}
