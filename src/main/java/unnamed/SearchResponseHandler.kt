/*
 * Handles the reply to an approval-dashboard search. Both outcomes clear the loading flag, and
 * errors go to errorLiveData. A successful reply is decrypted, then either checked for a
 * token-invalid status or handed to the view model for parsing.
 */
package unnamed

import com.cyralia.mas.ui.dashboard.ApprovalDashboardViewModel
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class SearchResponseHandler(private val viewModel: ApprovalDashboardViewModel, private val searchType: String) :
    ResultCallback<ApiResponse> {
    override fun onError(errorMsg: String) {
        viewModel.setLoading(false)
        viewModel.errorLiveData.value = errorMsg
        AppUtils.logMessage(errorMsg)
    }

    override fun onSuccess(o: ApiResponse) {
        AppUtils.logMessage("search Response : " + o.response)
        viewModel.setLoading(false)
        // The body is compared with the literal text "null", and that reply reports No data
        // available instead of being parsed.
        if (o.response != "null") {
            val resp = JSONObject(o.response)
            // An "All" search clears filterValues before decryption; other search types keep their
            // existing filters.
            if (searchType == "All") viewModel.filterValues.clear()
            val decryptedResp = CryptoUtils.decryptString(resp.getString("RequestResponse"))
            AppUtils.logMessage("search decryptedResp : $decryptedResp")
            // Only text that is not valid JSON reaches parseAppListData; valid JSON without a
            // token-invalid STATUS is not processed further here.
            if (AppUtils.isValidJson(decryptedResp)) {
                val respObj = JSONObject(decryptedResp)
                // Token expiry shows the ERROR text and also posts a TokenInvalidEvent on the
                // default EventBus for other subscribers.
                if (CoreHelpers.hasNonNullKey("STATUS", respObj) && respObj.getString("STATUS").contains("TOKEN_INVALID")) {
                    viewModel.errorLiveData.value = respObj.getString("ERROR")
                    EventBus.getDefault().post(TokenInvalidEvent())
                }
            } else {
                viewModel.parseAppListData(decryptedResp)
            }
        } else {
            viewModel.errorLiveData.value = "No data available"
        }
    }
}
