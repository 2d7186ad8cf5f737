package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponseCallback(private val callback: ResultCallback<ApiResponse>) : Callback<ApiResponse> {
    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        if (response.isSuccessful) {
            // A successful response without a body is reported as a failure.
            val apiResponse = response.body() ?: return callback.onError("Something went wrong. Please try again later")
            callback.onSuccess(apiResponse)
        } else {
            callback.onError(response.message())
        }
    }

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        AppUtils.logError("fetchAppDataList onFailure", t)
        // The throwable is only logged; the caller gets a generic message instead.
        callback.onError("Something went wrong. Please try again later")
    }

}
