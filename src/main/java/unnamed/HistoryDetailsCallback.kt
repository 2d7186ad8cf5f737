/*
 * Adapts a Retrofit callback for the history-details request to ResultCallback, passing successful
 * bodies to onSuccess and turning failures into onError messages.
 */
package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HistoryDetailsCallback(callback: ResultCallback<ApiResponse>) : Callback<ApiResponse> {
    private val listener = callback
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        AppUtils.logError("fetchHistoryDetails onFailure", t)
        listener.onError("Something went wrong. Please try again later")
    }
    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        if (response.isSuccessful) {
            val resp = response.body()
            listener.onSuccess(resp!!)
        } else {
            // Non-2xx replies pass the HTTP status message to onError, rather than the generic
            // text used on network failure.
            listener.onError((response.message()))
        }
    }
}
