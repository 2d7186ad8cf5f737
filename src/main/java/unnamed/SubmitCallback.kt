/*
 * Reads the server's answer to one submit and updates the shared DataListViewModel. The
 * RequestResponse field is decrypted, and then either the token-invalid path runs or the answer is
 * parsed as a result list.
 */
package unnamed

import com.cyralia.mas.ui.datalist.DataListViewModel
import com.cyralia.mas.ui.datalist.SubmitResultListType
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.json.JSONTokener

/**
 * One approve / reject answer. Each answer counts currentPage down; the last one puts the server's
 * message in titleLiveData and raises isLoading, which shows the result alert.
 */
class SubmitCallback(private val viewModel: DataListViewModel, private val appName: String) : ResultCallback<ApiResponse> {

    override fun onSuccess(t: ApiResponse) {
        // The body is JSON whose RequestResponse field holds encrypted text; decryptString yields
        // the plain JSON.
        val response = CryptoUtils.decryptString(JSONObject(t.response).getString("RequestResponse"))
        AppUtils.logMessage("$appName submit response : $response")
        val answer = JSONTokener(response).nextValue()
        // Only an object answer is checked for TOKEN_INVALID; an array answer goes on to be parsed
        // as results.
        if (answer is JSONObject && answer.optString("STATUS") == "TOKEN_INVALID") {
            viewModel.setLoading(false)
            viewModel.errorLiveData.value = answer.optString("ERROR")
            EventBus.getDefault().post(TokenInvalidEvent())
            return
        }
        val results: List<ListItem> = Gson().fromJson(response, SubmitResultListType().type)
        results.firstOrNull()?.let { viewModel.titleLiveData.value = it.message }
        viewModel.currentPage--
        if (viewModel.currentPage <= 0) {
            viewModel.setLoading(false)
            viewModel.isLoading.value = true
        }
    }

    /**
     * A failure does not count currentPage down.
     */
    override fun onError(error_msg: String) {
        viewModel.setLoading(false)
        viewModel.errorLiveData.value = error_msg
    }
}
