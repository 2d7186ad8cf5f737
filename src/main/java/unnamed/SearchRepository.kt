package unnamed

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchRepository(val prefsStore: PrefsStore, val sessionData: SessionData) {
    /**
     * Passed as the content type of every search request.
     */
    val contentType = "application/json"

    fun search(json: RequestBody, callback: ResultCallback<ApiResponse>) {
        val call = ApiClient.getApiService().searchData(contentType, json)
        // The call runs asynchronously, and its outcome is delivered through SearchCallback.
        call.enqueue(SearchCallback(callback))
    }

    private class SearchCallback(private val callback: ResultCallback<ApiResponse>) : Callback<ApiResponse?> {
        override fun onResponse(call: Call<ApiResponse?>, response: Response<ApiResponse?>) {
            if (response.isSuccessful) {
                response.body()?.let { callback.onSuccess(it) } ?: callback.onError("Something went wrong. Please try again later")
            } else // Handle API error response
            {
                // For a non-2xx response, the HTTP status message becomes the error text.
                callback.onError(response.message())
            }
        }

        override fun onFailure(call: Call<ApiResponse?>, t: Throwable) {
            AppUtils.logError("searchData onFailure", t)
            // Transport failures report a fixed user-facing message. The cause is only logged.
            callback.onError("Something went wrong. Please try again later")
        }
    }

    companion object {
        var instance: SearchRepository? = null
    }
}
