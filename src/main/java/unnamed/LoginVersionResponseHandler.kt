package unnamed

import java.util.Locale
import org.json.JSONObject

class LoginVersionResponseHandler(val viewModel: LoginViewModel) : ResultCallback<ApiResponse> {

  override fun onSuccess(response: ApiResponse) {

    viewModel.loadingLiveData.value = false

    // The response must be JSON with a RequestResponse string, or JSONException is thrown.
    val  json: JSONObject = JSONObject(response.response)

    val  encrypted: String = json.getString("RequestResponse")

    AppUtils.logMessage("resp encrypted : ${encrypted}")

    val  resp: String = CryptoUtils.decryptString(encrypted)

    AppUtils.logMessage("resp decrypted : ${resp}")

    val  decJson: JSONObject = JSONObject(resp)

    AppUtils.logMessage("resp json : ${decJson}")

    // environment is always "LIVE", so only the Live keys are read and the UAT branches never run.
    val  environment: String = "live".uppercase(Locale.getDefault())

    // Versions compare part by part as numbers, so "3.10" is above 3.3 and an update is offered.
    val  serverVer: String = (if (environment.contains("UAT")) decJson.getString("androidVersionUAT") else decJson.getString("androidVersionLive"))

    val  appVer: String = "3.3"

    AppUtils.logMessage("resp serverVer : ${serverVer}")

    AppUtils.logMessage("resp appVer : ${appVer}")

    if (AppUtils.compareVersions(serverVer, appVer) > 0) {

      // A non-empty updateLink carries the update link. An empty one means the app is current.
      viewModel.updateLink.value = decJson.getString((if (environment.contains("UAT")) "androidAppLinkUAT" else "androidAppLinkLive"))

    } else {

      viewModel.updateLink.value = ""

    }

  }

  override fun onError(error_msg: String) {

    viewModel.loadingLiveData.value = false

    AppUtils.logMessage("fetchAppVersion onFailure : ${error_msg}")

  }

}
