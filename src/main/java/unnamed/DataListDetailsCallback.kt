package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DataListDetailsCallback(callback: ResultCallback<ApiResponse>) : Callback<ApiResponse> {
    val callback: ResultCallback<ApiResponse> = callback

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        AppUtils.logError("fetchDataListDetails onFailure", t)
        // The user sees a fixed message; the throwable only goes to the log.
        callback.onError("Something went wrong. Please try again later")
    }

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        // Any non-success status goes to onError with the HTTP reason phrase, not the error body.
        if (response.isSuccessful) {
            response.body()?.let { callback.onSuccess(it) } ?: callback.onError("Something went wrong. Please try again later")
        } else {
            callback.onError(response.message())
        }
    }
}
