/*
 * Handles the filter-data request for the dashboard ViewModel. Both outcomes first clear the
 * loading flag. Errors and "no data" become errorMessage values, and a successful body is
 * decrypted and then either checked for an invalid token or handed to parseAppListData.
 */
package unnamed

import com.cyralia.mas.ui.dashboard.ApprovalDashboardViewModel
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ResponseListenerImpl(val dashboardViewModel: ApprovalDashboardViewModel) :
    ResultCallback<Any?> {
    override fun onError(error: String) {
        dashboardViewModel.setLoading(false)
        dashboardViewModel.errorMessage.value = error
        AppUtils.logMessage(error)
    }

    override fun onSuccess(data: Any?) {
        val response = data as ApiResponse?
        AppUtils.logMessage("fetchFilterData Response : " + response!!.response)
        dashboardViewModel.setLoading(false)
        // The body is compared against the literal text "null" and not against a null reference.
        if (response.response != "null") {
            val rawResult = JSONObject(response.response)
            val result = CryptoUtils.decryptString(rawResult.getString("RequestResponse"))
            // Decrypted text that is valid JSON is treated as a status reply. It acts only when
            // STATUS contains TOKEN_INVALID, and it then sets the error and posts
            // TokenInvalidEvent. Text that is not valid JSON goes to parseAppListData.
            if (AppUtils.isValidJson(result)) {
                val arrayData = JSONObject(result)
                if (CoreHelpers.hasNonNullKey("STATUS", arrayData) && arrayData.getString("STATUS")
                        .contains("TOKEN_INVALID")
                ) {
                    val error = arrayData.getString("ERROR")
                    dashboardViewModel.errorMessage.value = error
                    EventBus.getDefault().post(TokenInvalidEvent())
                }
            } else {
                dashboardViewModel.parseAppListData(result)
            }
        } else {
            dashboardViewModel.errorMessage.value = "No data available"
        }
    }
}
