package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppVersionCallback(private val callback: ResultCallback<ApiResponse>) : Callback<ApiResponse?> {
    /**
     * Failures are logged and passed on, so the callback can clear its loader.
     */
    override fun onFailure(call: Call<ApiResponse?>, t: Throwable) {
        AppUtils.logError("getAppVersion onFailure", t)
        callback.onError("Something went wrong. Please try again later")
    }

    override fun onResponse(call: Call<ApiResponse?>, response: Response<ApiResponse?>) {
        if (response.isSuccessful) {
            // A successful response with no body reaches the callback as a failure.
            response.body()?.let { callback.onSuccess(it) } ?: callback.onError("Something went wrong. Please try again later")
        } else {
            callback.onError(response.message())
        }
    }
}
