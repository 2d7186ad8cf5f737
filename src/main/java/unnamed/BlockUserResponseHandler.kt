/*
 * Handles the reply to the mPIN check by decrypting its RequestResponse. It then either marks the
 * mPIN verified and the user unblocked, or records the server's ERROR and marks the user blocked.
 * Loading is cleared first on both paths. A connection failure clears verification and leaves the
 * blocked flag unchanged.
 */
package unnamed

import org.json.JSONObject
import unnamed.AppUtils.logMessage
import unnamed.CoreHelpers.Companion.hasNonNullKey

class BlockUserResponseHandler(private val viewModel: MpinViewModel) : ResultCallback<ApiResponse> {

    override fun onSuccess(apiResponse: ApiResponse) {
        viewModel.loadingLiveData.value = false
        logMessage("checkBlockUser response : " + apiResponse.response)
        val responseObject = JSONObject(apiResponse.response)
        // The reply nests an encrypted JSON string, and malformed input throws JSONException after
        // loading was cleared.
        val responseValue = CryptoUtils.decryptString(responseObject.getString("RequestResponse"))
        val responseJson = JSONObject(responseValue)
        // Only STATUS equal to VALID counts as verified; a missing or different status takes the
        // failure branch.
        if (hasNonNullKey("STATUS", responseJson)
            && responseJson.getString("STATUS") == "VALID"
        ) {
            viewModel.mpinVerified.value = true
            viewModel.userBlocked.value = false
            // Success also stores the mPIN-set flag in the prefs store.
            SessionManager.repository?.prefsStore?.setMpinSet(true)
        } else {
            if (hasNonNullKey("ERROR", responseJson)) {
                logMessage("setting apiErrorMessage " + responseJson.getString("ERROR"))
                // Without an ERROR key, errorText keeps its previous value.
                viewModel.errorText.value = responseJson.getString("ERROR")
            }
            viewModel.mpinVerified.value = false
            viewModel.userBlocked.value = true
        }
    }

    override fun onError(errorMsg: String) {
        viewModel.loadingLiveData.value = false
        // Connection failures report through errorLiveData, while a rejected mPIN reports through
        // errorText.
        viewModel.errorLiveData.value = "Could not connect to server."
        viewModel.mpinVerified.value = false
        logMessage("====PRINTING error_msg=====")
        logMessage(errorMsg)
    }

}
