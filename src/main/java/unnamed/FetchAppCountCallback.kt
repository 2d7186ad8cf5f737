package unnamed

import com.cyralia.mas.ui.dashboard.AppCountCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FetchAppCountCallback: Callback<ApiResponse> {

  val callback: ResultCallback<ApiResponse>

  constructor(callback: AppCountCallback): super() {
    this.callback = callback
  }

  /**
   * Any status outside 2xx goes to onError with the HTTP reason phrase.
   */
  override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {

    if (response.isSuccessful ) {

      // A successful response with a null body reaches onError.
      response.body()?.let { callback.onSuccess(it) } ?: callback.onError("Something went wrong. Please try again later")

    } else {

      callback.onError(response.message())

    }

  }

  override fun onFailure(call: Call<ApiResponse>, t: Throwable) {

    AppUtils.logError("fetchAppCount onFailure", t)

    // The user sees a fixed message, and the Throwable goes only to the log.
    callback.onError("Something went wrong. Please try again later")

  }

}
