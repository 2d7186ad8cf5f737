package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginCallback(loginCallbacks: ResultCallback<ApiResponse>) : Callback<ApiResponse> {

    @JvmField
    val listener: ResultCallback<ApiResponse> = loginCallbacks

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        AppUtils.logError("login onFailure", t)
        listener.onError("Something went wrong. Please try again later")
    }

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        if (response.isSuccessful) {
            response.body()?.let { listener.onSuccess(it) } ?: listener.onError("Something went wrong. Please try again later")
        } else {
            listener.onError(response.message())
        }
    }
}
