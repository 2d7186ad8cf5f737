/*
 * Checks the login form fields, sends an encrypted login request and reports the outcome through
 * LiveData. login2 reads the bound fields, and each failed check sets errorLiveData without making
 * a call. A passing form is wrapped in an encrypted RequestPacket and enqueued through
 * LoginCallback. The callback decrypts the RequestResponse, checks its STATUS and on success
 * writes the user's details to prefsStore before loginSuccess is set. loadingLiveData goes on
 * before the request and is turned off on every reply path.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.cyralia.mas.data.wrapper.CompanyName
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * ViewModel for Login screen.
 * Validates the entered credentials and performs the login request.
 */
class LoginViewModel(application: Application) : BaseViewModel(application) {
    // =======================
    // LiveData – UI Bindings
    // =======================

    var userId = ObservableField("")

    var password = ObservableField("")

    var companyName = ObservableField("")

    val loginSuccess = MutableLiveData<Boolean>() // For successful login

    val userType = MutableLiveData<Int>()


    val updateLink = MutableLiveData<String>()

    val companies = MutableLiveData<MutableList<CompanyName>>()

    init {
        // Fills the user id field with the last id stored by a successful login.
        userId.set(SessionManager.repository?.prefsStore?.getUserId())
    }

    fun login2(){
        // Each field is trimmed before it is checked, so input made only of spaces counts as
        // blank.
        val userid = userId.get().toString().trim()
        val password = password.get().toString().trim()
        // userType is only read here for logging; it does not go into the request.
        val loginUserType = userType.value
        val companyName = companyName.get().toString().trim()

        AppUtils.logMessage("userid -> $userid")
        AppUtils.logMessage("loginUserType -> $loginUserType")
        AppUtils.logMessage("companyName -> $companyName")

        // The checks run in order and the first match wins: a blank id with password "x" gives
        // "Please enter userid", and the company is checked only once both are filled.
        if (userid.isBlank() && password.isBlank()) {
            errorLiveData.value = "Please enter userid & password"
        } else if (userid.isBlank()) {
            errorLiveData.value = "Please enter userid"
        } else if (password.isBlank()) {
            errorLiveData.value = "Please enter password"
        } else if (companyName.isBlank() || companyName
                .equals("select company", ignoreCase = true)
        ) {
            // The spinner's placeholder "Select Company", in any letter case, counts as no company
            // chosen.
            errorLiveData.value = "Please select company"
        } else {
            loadingLiveData.value = true
            val data = Bundle()
            AppUtils.logAnalyticsEvent("LOGIN_INITIATE", data)
            // The auth token is set before the request is built, from the id joined to the trimmed
            // timestamp by an underscore and then encrypted.
            AppUtils.authToken = CryptoUtils.encryptString("${userid}_${AppUtils.timestamp.trim()}").trim()

            val reqJson = JSONObject().apply {
                put("UserId", userid)
                put("Password", password)
                put("CompanyName", companyName)
            }

            // Values go as entered: a company "My Company" is sent as "My Company".
            val reqStr = reqJson.toString()
            // The whole credential JSON is encrypted and sent as the single RequestPacket field.
            val reqDataJson = JSONObject().apply {
                put("RequestPacket", CryptoUtils.encryptString(reqStr.trim()).trim())
            }
            // The packet is masked before logging, so its content stays out of the log.
            AppUtils.logMessage("login encrypted json : ${AppUtils.masked(reqDataJson, "RequestPacket")}")
            val body = reqDataJson.toString().toRequestBody("application/json".toMediaType())

            // With no session data or repository, no request is sent and loadingLiveData is
            // cleared again.
            SessionManager.repository?.let { repository ->
                val listener = object : ResultCallback<ApiResponse> {
                    override fun onSuccess(t: ApiResponse) {
                        // Cleared first, so every early return below still leaves the loading
                        // state off.
                        loadingLiveData.value = false
                        val response = t.response
                        // A reply that is not JSON ends with the generic error before any parsing
                        // is tried.
                        if (!AppUtils.isValidJsonOrArray(response)) {
                            errorLiveData.value = "Something went wrong. Please try again later"
                            return
                        }

                        val responseJson = JSONObject(response)
                        AppUtils.logMessage("login response : ${response}")


                        // The real result sits encrypted under RequestResponse; its decrypted text
                        // is checked for valid JSON before it is parsed.
                        if(!AppUtils.isValidJsonOrArray(CryptoUtils.decryptString(responseJson.getString("RequestResponse")))){
                            errorLiveData.value = "Something went wrong. Please try again later"
                            return
                        }

                        val loginResponseJson = JSONObject(CryptoUtils.decryptString(responseJson.getString("RequestResponse")))
                        val loginResp = loginResponseJson.getString("STATUS")

                        // STATUS matches VALID in any letter case; every other value, including a
                        // missing one, takes the failure branch.
                        if (loginResp.equals("VALID", ignoreCase = true)) {
                            SessionManager.repository?.prefsStore?.let {
                                // A reply without EMP_NAME stores an encrypted empty string as the
                                // username.
                                val encEmpTxt = if (loginResponseJson.has("EMP_NAME")) {
                                    loginResponseJson.getString("EMP_NAME")
                                } else {
                                    ""
                                }
                                val encryptedEmpName = CryptoUtils.encryptString(encEmpTxt)
                                // commit writes at once, so the stored values are in place before
                                // loginSuccess tells observers the login worked.
                                it.editor.putString("username", encryptedEmpName).commit()
                            }
                            SessionManager.repository?.prefsStore?.setUserId(userid)
                            SessionManager.repository?.prefsStore?.let {
                                it.editor.putString("password", CryptoUtils.encryptString(password)).commit()
                            }
                            SessionManager.repository?.prefsStore?.let {
                                it.editor.putString("company_name", CryptoUtils.encryptString(companyName)).commit()
                            }
                            loginSuccess.value = true
                            val data = Bundle()
                            AppUtils.logAnalyticsEvent("LOGIN_SUCCESS", data)
                        } else {
                            loginSuccess.value = false
                            // The server's ERROR text is shown when present; otherwise the fixed
                            // "Invalid Credential" message is shown.
                            val errorMsg = if (loginResponseJson.has("ERROR")) {
                                loginResponseJson.getString("ERROR")
                            } else {
                                "Invalid Credential"
                            }
                            errorLiveData.value = errorMsg
                            val data = Bundle()
                            // The failure event carries the same message the user sees.
                            data.putString("Message", errorLiveData.value)
                            AppUtils.logAnalyticsEvent("LOGIN_FAILED", data)
                        }
                    }

                    override fun onError(error_msg: String) {
                        // Network or server failures show the callback's own message to the user,
                        // while analytics gets a fixed description.
                        loadingLiveData.value = false
                        errorLiveData.value = error_msg
                        AppUtils.logMessage(error_msg)
                        val data = Bundle()
                        data.putString("Message", "Due to network error or server error")
                        AppUtils.logAnalyticsEvent("LOGIN_FAILED", data)
                    }
                }
                // The call is queued and returns at once; the listener runs later, when
                // LoginCallback gets the reply.
                ApiClient.getApiService().login(repository.contentType, body)
                    .enqueue(LoginCallback(listener))
            } ?: postLoading(false)
        }
    }

}
