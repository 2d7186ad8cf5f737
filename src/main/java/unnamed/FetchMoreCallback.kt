package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FetchMoreCallback(private val handler: ResultCallback<ApiResponse>) : Callback<ApiResponse> {
    /**
     * Any transport or conversion failure is logged with its throwable and reported as one fixed
     * generic message.
     */
    override fun onFailure(call: Call<ApiResponse?>, t: Throwable) {
        AppUtils.logError("fetchMoreDetails onFailure", t)
        handler.onError("Something went wrong. Please try again later")
    }

    override fun onResponse(call: Call<ApiResponse?>, response: Response<ApiResponse?>) {
        if (response.isSuccessful) {
            response.body()?.let { handler.onSuccess(it) } ?: handler.onError("Something went wrong. Please try again later")
        } else {
            // A non-successful HTTP response passes its status message to the handler.
            handler.onError(response.message())
        }

    }
}
