package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateDetailsCallback(callback: SubmitCallback) : Callback<ApiResponse> {

    val listener: ResultCallback<ApiResponse> = callback

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        AppUtils.logError("updateDetails onFailure", t)
        listener.onError("Something went wrong. Please try again later")
    }

    /**
     * An unsuccessful HTTP status reports the status message; a successful response with a null
     * body is reported as a failure.
     */
    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        if (response.isSuccessful) {
            response.body()?.let { listener.onSuccess(it) } ?: listener.onError("Something went wrong. Please try again later")
        } else {
            listener.onError(response.message())
        }
    }
}
