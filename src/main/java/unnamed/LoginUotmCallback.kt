/*
 * Turns the encrypted token-login reply into LoginViewModel state: loading off, then either stored
 * user details and loginSuccess, or an error text.
 */
package unnamed

import org.json.JSONObject

/**
 * Handles the token login answer: a VALID status stores the user and reports success, anything
 * else shows the server's error.
 */
class LoginUotmCallback(private val viewModel: LoginViewModel) : ResultCallback<ApiResponse> {

    override fun onSuccess(data: ApiResponse) {
        viewModel.loadingLiveData.value = false
        // The RequestResponse string is decrypted and parsed as JSON; a missing key or bad JSON
        // throws JSONException after loading is already cleared.
        val answer = JSONObject(CryptoUtils.decryptString(JSONObject(data.response).getString("RequestResponse")))
        if (answer.getString("STATUS").equals("VALID", ignoreCase = true)) {
            // If no repository or prefs store is available, nothing is stored, yet loginSuccess is
            // still set.
            SessionManager.repository?.prefsStore?.let {
                it.setUserId(answer.optString("EMP_ID"))
                it.editor.putString("username", CryptoUtils.encryptString(answer.optString("EMP_NAME"))).commit()
            }
            viewModel.loginSuccess.value = true
        } else {
            // Without an ERROR key, the text falls back to Invalid Credential.
            viewModel.errorLiveData.value = answer.optString("ERROR", "Invalid Credential")
        }
    }

    override fun onError(errorMsg: String) {
        viewModel.loadingLiveData.value = false
        viewModel.errorLiveData.value = errorMsg
    }
}
