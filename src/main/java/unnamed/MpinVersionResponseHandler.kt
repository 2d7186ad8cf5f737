package unnamed

import org.json.JSONObject
import unnamed.AppUtils.logMessage
import java.util.Locale

class MpinVersionResponseHandler(private val viewModel: MpinViewModel) : ResultCallback<ApiResponse> {

    override fun onSuccess(t: ApiResponse) {
        viewModel.loadingLiveData.value = false

        //decrypt response
        val encryptedResp = JSONObject(t.response).getString("RequestResponse")
        logMessage("resp encrypted : " + encryptedResp)
        val jsonResp = CryptoUtils.decryptString(encryptedResp)

        logMessage("resp decrypted : " + jsonResp)

        val response = JSONObject(jsonResp)
        logMessage("resp json : " + response)

        //validate serverVersion against appVersion
        val appType = "live".uppercase(Locale.getDefault())

        // Versions are compared part by part as numbers, so "3.10" ranks above "3.3". A
        // non-numeric value throws NumberFormatException.
        val serverVersion = response.getString(if (appType.contains("UAT")) "androidVersionUAT" else "androidVersionLive")
        val appVersion = "3.3"
        logMessage("resp serverVer : " + serverVersion)
        logMessage("resp appVer : " + appVersion)

        // Only a strictly newer server version sets updateLink to the link; an equal or
        // older one clears it to an empty string.
        if (AppUtils.compareVersions(serverVersion, appVersion) > 0) {
            viewModel.updateLink.value = response.getString(if (appType.contains("UAT")) "androidAppLinkUAT" else "androidAppLinkLive")
        } else {
            viewModel.updateLink.value = ""
        }
    }

    override fun onError(error_msg: String) {
        viewModel.loadingLiveData.value = false
        logMessage("fetchAppVersion onFailure : " + error_msg)
    }
}
