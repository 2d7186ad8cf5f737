package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponseCallback(private val callback: ResultCallback<ApiResponse>) : Callback<ApiResponse> {
    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        if (response.isSuccessful) {
            // A successful response must carry a body, or the !! throws here.
            val apiResponse = response.body()!!
            callback.onSuccess(apiResponse)
        } else {
            callback.onFailure(response.message())
        }
    }

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        AppUtils.logError("fetchAppDataList onFailure", t)
        // The throwable is only logged; the caller gets a generic message instead.
        callback.onFailure("Something went wrong. Please try again later")
    }

}
