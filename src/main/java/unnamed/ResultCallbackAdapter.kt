package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands a Retrofit result to a ResultCallback: the body on success, the HTTP status message on an
 * error status, a fixed message on a transport failure (logged under [label]).
 */
open class ResultCallbackAdapter(
    private val label: String,
    private val callback: ResultCallback<ApiResponse>
) : Callback<ApiResponse> {
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        AppUtils.logError("$label onFailure", t)
        callback.onError("Something went wrong. Please try again later")
    }

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        if (response.isSuccessful) {
            response.body()?.let { callback.onSuccess(it) } ?: callback.onError("Something went wrong. Please try again later")
        } else {
            callback.onError(response.message())
        }
    }
}

class CompanyNameCallback(callback: ResultCallback<ApiResponse>) : ResultCallbackAdapter("fetchCompanies", callback)

class SetMpinCallback(callback: ResultCallback<ApiResponse>) : ResultCallbackAdapter("setMpin", callback)

class SubmitFeedbackCallback(callback: ResultCallback<ApiResponse>) : ResultCallbackAdapter("submitFeedback", callback)

class AppListResponseCallback(callback: ResultCallback<ApiResponse>) : ResultCallbackAdapter("fetchAppList", callback)
