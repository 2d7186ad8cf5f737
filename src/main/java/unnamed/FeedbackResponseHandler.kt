/*
 * Turns the submitFeedback network result into view-model state: onSuccess decrypts and inspects
 * the server reply, and onError passes the failure message through. Both paths clear the loading
 * flag first, then set errorLiveData and feedbackSent, which the screen observes. Only a SUCCESS
 * status also clears feedbackType and feedbackText, so the form keeps its input after any failure.
 */
package unnamed

import com.cyralia.mas.ui.dashboard.ApprovalDashboardViewModel
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

// Handles the submitFeedback response.
class FeedbackResponseHandler(private val viewModel: ApprovalDashboardViewModel) : ResultCallback<Any?> {
    override fun onSuccess(data: Any?) {
        val apiResponse = data as ApiResponse
        viewModel.setLoading(false)
        AppUtils.logMessage("submitFeedback Response : " + apiResponse.response)

        // The body is compared to the literal text "null", not to a null reference, and that reply
        // counts as a failed submit.
        if ("null" != apiResponse.response) {
            val response = JSONObject(apiResponse.response)
            // The outer JSON only wraps an encrypted RequestResponse string. getString throws
            // JSONException if that key is missing, so this method does not handle that case.
            val decryptedResp = CryptoUtils.decryptString(response.getString("RequestResponse"))
            AppUtils.logMessage("submitFeedback decryptedResp : $decryptedResp")

            if (AppUtils.isValidJson(decryptedResp)) {
                val jsonObj = JSONObject(decryptedResp)
                if (CoreHelpers.hasNonNullKey("STATUS", jsonObj)) {
                    // TOKEN_INVALID also posts TokenInvalidEvent on the default EventBus, so
                    // subscribers outside this view model can react to the expired session.
                    if (jsonObj.getString("STATUS") == "TOKEN_INVALID") {
                        viewModel.errorLiveData.setValue(jsonObj.getString("ERROR"))
                        EventBus.getDefault().post(TokenInvalidEvent())
                        viewModel.feedbackSent.setValue(false)
                    } else if (jsonObj.getString("STATUS") == "SUCCESS") {
                        // On success, the MESSAGE text is also sent through errorLiveData. That
                        // LiveData therefore carries user-facing messages, not only errors.
                        viewModel.errorLiveData.setValue(jsonObj.getString("MESSAGE"))
                        viewModel.feedbackSent.setValue(true)
                        viewModel.feedbackType.set("")
                        viewModel.feedbackText.set("")
                    } else {
                        // Any other status uses ERROR first, then MESSAGE, then the fixed fallback
                        // text.
                        if (CoreHelpers.hasNonNullKey("ERROR", jsonObj))
                            viewModel.errorLiveData.setValue(jsonObj.getString("ERROR"))
                        else if (CoreHelpers.hasNonNullKey("MESSAGE", jsonObj))
                            viewModel.errorLiveData.setValue(jsonObj.getString("MESSAGE"))
                        else
                            viewModel.errorLiveData.setValue("Unable to submit feedback")
                        viewModel.feedbackSent.setValue(false)
                    }
                } else {
                    viewModel.feedbackSent.setValue(false)
                    viewModel.errorLiveData.setValue("Unable to submit feedback")
                }
            } else {
                viewModel.feedbackSent.setValue(false)
                viewModel.errorLiveData.setValue("Unable to submit feedback")
            }
        } else {
            viewModel.feedbackSent.setValue(false)
            viewModel.errorLiveData.setValue("Unable to submit feedback")
        }
    }

    /**
     * Transport failures end in the same state as a rejected reply: loading is off and
     * feedbackSent is false.
     */
    override fun onError(errorMsg: String) {
        viewModel.setLoading(false)
        viewModel.errorLiveData.setValue(errorMsg)
        viewModel.feedbackSent.setValue(false)
    }
}
