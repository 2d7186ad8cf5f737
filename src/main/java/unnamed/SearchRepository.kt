/*
 * Sends a JSON search request asynchronously with a fixed content type and hands the result to the
 * given callback through an adapter labelled searchData.
 */
package unnamed

import okhttp3.RequestBody

class SearchRepository(val prefsStore: PrefsStore, val sessionData: SessionData) {
    val contentType = "application/json"

    fun search(json: RequestBody, callback: ResultCallback<ApiResponse>) {
        val call = ApiClient.getApiService().searchData(contentType, json)
        call.enqueue(SearchCallback(callback))
    }

    private class SearchCallback(callback: ResultCallback<ApiResponse>) : ResultCallbackAdapter("searchData", callback)

    companion object {
        var instance: SearchRepository? = null
    }
}
