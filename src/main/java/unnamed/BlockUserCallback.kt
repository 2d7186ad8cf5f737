package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BlockUserCallback(val callback: ResultCallback<ApiResponse>): Callback<ApiResponse> {

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        AppUtils.logError("checkBlockUser onFailure",t)
        // The throwable is only logged; the caller gets a fixed message.
        callback.onError("Something went wrong. Please try again later")
    }

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        if (response.isSuccessful) {
            // A 2xx response with no body reaches onFailure.
            response.body()?.let { callback.onSuccess(it) } ?: callback.onError("Something went wrong. Please try again later")
        } else {
            // Passes the HTTP reason phrase, not the error body.
            callback.onError(response.message())
        }
    }
}
