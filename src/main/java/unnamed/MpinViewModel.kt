/*
 * Drives an MPIN screen whose single entry point, submitMpin, either verifies an existing MPIN or
 * validates and registers a new one, depending on mpinSet. Both paths read user details from
 * SessionManager.repository's prefsStore into a JSON object, encrypt its text with CryptoUtils,
 * wrap it as RequestPacket and enqueue the POST through ApiClient. The callback decrypts the
 * RequestResponse field and publishes the outcome through the LiveData fields. loadingLiveData
 * goes true before each request and false when a callback arrives. A successful verify starts a
 * second, block-user request that is handed to BlockUserResponseHandler.
 */
package unnamed

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import unnamed.AppUtils.masked
import unnamed.CoreHelpers.Companion.hasNonNullKey

/**
 * Screen state lives in ObservableField inputs and LiveData outputs, and the inherited
 * errorLiveData and loadingLiveData carry messages and the progress flag.
 */
class MpinViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Raw MPIN entry. It is read and trimmed only in the set branch, where it must pass the
     * length, pattern and match checks.
     */
    val mpin = ObservableField("")
    /**
     * Confirmation entry. In the verify branch it is the only value sent, and in the set branch it
     * must equal mpin after trimming.
     */
    val confirmMpin = ObservableField("")
    /**
     * Set to true after a VALID verify or a SUCCESS set, and to false on a rejected status or a
     * transport error.
     */
    val mpinVerified = MutableLiveData<Boolean>()
    val authenticate = MutableLiveData<Boolean>()
    /**
     * Holds "Verify" or "Set", written at the start of submitMpin so the label follows the branch
     * taken.
     */
    val actionLabel = MutableLiveData<String>()
    val updateLink = MutableLiveData<String>()
    val errorText = MutableLiveData<String>()
    /** The blocked-user check: false when the user may go on, true when blocked. */
    val userBlocked = MutableLiveData<Boolean>()

    /**
     * Fields are trimmed before any check, so " 1357 " is treated as "1357". Every validation
     * failure writes errorLiveData and returns before loading starts or any request is built.
     */
    fun submitMpin() {
        val mpinVal = mpin.get()?.trim()
        val confirmVal = confirmMpin.get()?.trim()

        if (mpinSet) {
            actionLabel.value = "Verify"
            // Only a minimum length is checked here. "123" is rejected, while "12345" passes and
            // is sent as is.
            if (confirmVal!!.length < 4) {
                errorLiveData.value = "Please enter valid 4 digit MPIN"
                return
            }

            loadingLiveData.value = true
            // Session token: encrypted "<userId>_<timestamp>"
            AppUtils.authToken = CryptoUtils.encryptString("${SessionManager.repository?.prefsStore?.getUserId()}_${AppUtils.timestamp.trim()}").trim()
            // Only fixed text is logged, so the token and the value it was built from never reach
            // the log.
            AppUtils.logMessage("Constants.token plain -> ****")
            AppUtils.logMessage("Constants.token encypted -> ****")

            // Request shape shared with the set path: identity from prefs, the MPIN, empty device
            // and token fields, and APP_NAME "MAS".
            val userData = JSONObject().apply {
                put("EMP_ID", SessionManager.repository?.prefsStore?.getUserId())
                put("EMP_NAME", SessionManager.repository?.prefsStore?.getUsername())
                put("EMP_M_PIN", confirmVal)
                put("EMP_IMEI_NO", "")
                put("AUTH_TOKEN", "")
                put("UNIQUE_ID", "")
                put("APP_NAME", "MAS")
            }
            AppUtils.logMessage("verifyMpin0 json : ${masked(userData, "EMP_M_PIN")}")
            // The whole JSON text is encrypted, and only the ciphertext travels under
            // RequestPacket. The server must decrypt it before it can see any field.
            userData.toString().also { jsonBody ->
                val test1: String = CryptoUtils.encryptString(jsonBody.trim())
                val otpJson = JSONObject().put("RequestPacket", test1.trim())
                AppUtils.logMessage("verifyMpin0 encrypted json : ${masked(otpJson, "RequestPacket")}")
                val requestBody = otpJson.toString().toRequestBody("application/json".toMediaType())

                // If SessionManager.repository is null, nothing is enqueued and no callback runs.
                SessionManager.repository?.let { ses ->
                    ses.let { repo ->
                        ApiClient.getApiService().verifyMpin(repo.contentType, requestBody)
                            .enqueue(
                                VerifyMpinCallback(
                                    object : ResultCallback<ApiResponse> {
                                        override fun onSuccess(resp: ApiResponse) {
                                            loadingLiveData.value = false
                                            AppUtils.logMessage("verifyMpin response : ${resp.response}")
                                            val jsonResponse = JSONObject(resp.response)
                                            // The reply is itself JSON whose RequestResponse field
                                            // holds ciphertext. The decrypted text must parse as
                                            // JSON, or the constructor below throws.
                                            val decResponse = CryptoUtils.decryptString(jsonResponse.getString("RequestResponse"))
                                            AppUtils.logMessage("verifyMpin decrypted response : $decResponse")
                                            val obj = JSONObject(decResponse)

                                            // STATUS is compared without regard to case, so
                                            // "valid" and "VALID" both succeed. Any other value,
                                            // or a missing key, falls to the failure branch.
                                            if (hasNonNullKey("STATUS", obj) && obj.getString("STATUS").equals("VALID", ignoreCase = true)) {
                                                val mySess = SessionManager.repository
                                                if (mySess != null) {
                                                    val store = mySess.prefsStore
                                                    if (store != null) {
                                                        // The previous current-login value has to be copied
                                                        // into last login before it is overwritten below.
                                                        // Reversing the order would lose the prior login
                                                        // time.
                                                        store.setLastLogin(store.getCurrLogin()!!)
                                                    }
                                                }
                                                // The stored login time uses a 12-hour clock with an
                                                // AM/PM marker, in the device's default locale.
                                                val simpleDateFormat =
                                                    SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault())
                                                val currentDate = simpleDateFormat.format(Date())
                                                if (mySess != null) {
                                                    mySess.prefsStore.setCurrLogin(currentDate)
                                                }
                                                // Observers see mpinVerified true before the
                                                // block-user request has even been sent, so its
                                                // answer always arrives later.
                                                mpinVerified.value = true
                                                // --- Call CheckBlockUser API after MPIN verification success ---
                                                AppUtils.logMessage("Mpin verified calling authenticateBlockUser")

                                                // Loading is raised again because the first callback
                                                // cleared it at its start.
                                                loadingLiveData.value = true

                                                val userDataPass = JSONObject().apply {
                                                    put("UserId", SessionManager.repository?.prefsStore?.getUserId())
                                                    // The saved password is read from prefs under
                                                    // "password", decrypted and placed in plain form
                                                    // inside this object. It is protected only by the
                                                    // encryption of the whole packet below.
                                                    put("Password", SessionManager.repository?.prefsStore?.let { store ->
                                                        CryptoUtils.decryptString(store.prefs?.getString("password", "")!!)
                                                    })
                                                    put("CompanyName", SessionManager.repository?.prefsStore?.getCompanyName())
                                                }
                                                AppUtils.logMessage("checkBlockUser json : ${masked(userDataPass, "Password")}")
                                                // Only a masked copy is encrypted for the log, so
                                                // the logged ciphertext is not the one sent.
                                                AppUtils.logMessage(
                                                    "checkBlockUser json encrypted = " + CryptoUtils.encryptString(
                                                        masked(userDataPass, "Password").toString().trim()
                                                    ).trim()
                                                )
                                                val requestBodyPass =
                                                    JSONObject().put("RequestPacket", "${CryptoUtils.encryptString(userDataPass.toString().trim()).trim()}")
                                                AppUtils.logMessage("checkBlockUser encrypted json : ${masked(requestBodyPass, "RequestPacket")}")
                                                val requestBodyPassw =
                                                    requestBodyPass.toString().toRequestBody("application/json".toMediaType())
                                                SessionManager.repository?.let { ses ->
                                                    ses.let { repo ->
                                                        AppUtils.logMessage(" calling authenticateBlockUser in rds.kt")
                                                        // The response goes to BlockUserResponseHandler,
                                                        // which receives this view model.
                                                        ApiClient.getApiService().checkBlockUser(
                                                            repo.contentType,
                                                            requestBodyPassw
                                                        )
                                                            .enqueue(
                                                                BlockUserCallback(
                                                                    BlockUserResponseHandler(
                                                                        this@MpinViewModel
                                                                    )
                                                                )
                                                            )
                                                    }
                                                }
                                                // --- End CheckBlockUser API call ---

                                            } else {
                                                // Message precedence on failure is ERROR, then
                                                // MESSAGE, then the fixed "Invalid Credential" text.
                                                mpinVerified.value = false

                                                if (hasNonNullKey("ERROR", obj)) {
                                                    errorLiveData.value = obj.getString("ERROR")
                                                } else {
                                                    if (hasNonNullKey("MESSAGE", obj)) {
                                                        errorLiveData.value = obj.getString("MESSAGE")
                                                    } else {
                                                        errorLiveData.value = "Invalid Credential"
                                                    }
                                                }
                                            }
                                        }

                                        override fun onError(error_msg: String) {
                                            // Transport or callback errors clear loading and show
                                            // the supplied message as is.
                                            loadingLiveData.value = false
                                            errorLiveData.value = error_msg
                                            mpinVerified.value = false
                                            AppUtils.logMessage(error_msg)
                                        }
                                    }
                                )
                            )
                    }
                }
            }

        } else {
            actionLabel.value = "Set"

            // Checked first so that two empty fields give one combined message instead of the
            // single-field one.
            if (mpinVal?.isBlank()!! && confirmVal?.isBlank()!!) {
                errorLiveData.value = "Please enter MPIN & Confirm MPIN"
                return
            }

            if (mpinVal.isNullOrBlank()) {
                errorLiveData.value = "Please enter MPIN"
                return
            }

            // Counts characters, not digits, so four non-digit characters would pass this check.
            if (mpinVal.length != 4) {
                errorLiveData.value = "MPIN length should be 4 digit"
                return
            }

            // Only 4 digit MPINs other than 1233 qualify; repeated digits and runs where
            // each neighbour differs by one (up or down) are rejected
            val isAllowedMpin = mpinVal.length == 4 && mpinVal != "1233"

            // Example: "7777" matches the first character everywhere and is rejected.
            val isSameDigits = isAllowedMpin && mpinVal.all { it == mpinVal[0] }

            // Each neighbouring pair must differ by exactly one. "1234" and "4321" are rejected,
            // "1212" is too because every step is one, while "1357" passes.
            val isSequential = isAllowedMpin && mpinVal.zipWithNext().all { (a, b) ->
                abs(Character.getNumericValue(a) - Character.getNumericValue(b)) == 1
            }

            if (!isAllowedMpin || isSequential || isSameDigits) {
                errorLiveData.value = "MPIN cannot contain the same digits or sequence"
                return
            }

            if (confirmVal?.isBlank()!!) {
                errorLiveData.value = "Please enter confirm MPIN"
                return
            }

            // Equality is checked after both checks on mpin, so a mismatch is reported only for an
            // otherwise valid MPIN.
            if (mpinVal != confirmVal) {
                errorLiveData.value = "MPIN & Confirm MPIN should be same"
                return
            }

            loadingLiveData.value = true

            val userData1 = JSONObject().apply {
                put("EMP_ID", SessionManager.repository?.prefsStore?.getUserId())
                put("EMP_NAME", SessionManager.repository?.prefsStore?.getUsername())
                put("EMP_M_PIN", confirmVal)
                put("EMP_IMEI_NO", "")
                put("AUTH_TOKEN", "")
                put("UNIQUE_ID", "")
                put("APP_NAME", "MAS")
            }
            AppUtils.logMessage("setMpin json : ${masked(userData1, "EMP_M_PIN")}")

            userData1.toString().also { jsonBody1 ->
                val testStr1 = masked(userData1, "EMP_M_PIN").toString()
                val encData = CryptoUtils.encryptString(testStr1.trim()).trim()
                AppUtils.logMessage("setMpin json encrypted = $encData")
                val encryptedtrim: String = CryptoUtils.encryptString(jsonBody1.trim()).trim()

                AppUtils.logMessage("setMpin encrypted json : " + JSONObject().put("RequestPacket", "****" ))

                val otpJson1 = JSONObject().put("RequestPacket", "${encryptedtrim.trim()}")
                val requestBody1 = otpJson1.toString().toRequestBody("application/json".toMediaType())

                // Captured here so the callback stores exactly the value that was sent.
                val tempMpinConfirm = confirmVal

                SessionManager.repository?.let { ses ->
                    ses.let { repo ->
                        ApiClient.getApiService().setMpin(repo.contentType, requestBody1)
                            .enqueue(
                                SetMpinCallback(
                                    object : ResultCallback<ApiResponse> {
                                        override fun onSuccess(resp: ApiResponse) {
                                            loadingLiveData.value = false
                                            AppUtils.logMessage("setMpin response : ${resp.response}")
                                            val jsonResponse = JSONObject(resp.response)
                                            val decResponse = CryptoUtils.decryptString(jsonResponse.getString("RequestResponse"))
                                            AppUtils.logMessage("setMpin decrypted response : $decResponse")
                                            val obj = JSONObject(decResponse)

                                            // The success status for this call is "SUCCESS",
                                            // compared without regard to case, unlike "VALID" for
                                            // verify.
                                            if (hasNonNullKey("STATUS", obj) && obj.getString("STATUS").equals("SUCCESS", ignoreCase = true)) {
                                                mpinVerified.value = true
                                                // Marking the MPIN as set sends the next submitMpin
                                                // call into the verify branch.
                                                SessionManager.repository?.prefsStore?.setMpinSet(true)
                                                SessionManager.repository?.prefsStore?.setTempMpin(tempMpinConfirm)
                                                // On success, the server's MESSAGE is shown through
                                                // the error channel as the confirmation text.
                                                errorLiveData.value = obj.getString("MESSAGE")
                                                val mySess = SessionManager.repository
                                                if (mySess != null) {
                                                    val store = mySess.prefsStore
                                                    if (store != null) {
                                                        // Same login-time rotation as after verify: last
                                                        // login takes the old current value before the new
                                                        // time is written.
                                                        store.setLastLogin(store.getCurrLogin()!!)
                                                    }
                                                }
                                                val simpleDateFormat =
                                                    SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault())
                                                val currentDate = simpleDateFormat.format(Date())
                                                if (mySess != null) {
                                                    mySess.prefsStore.setCurrLogin(currentDate)
                                                }
                                            } else {
                                                // Failure text precedence is ERROR, then MESSAGE,
                                                // then "Unable to set MPIN".
                                                mpinVerified.value = false
                                                if (hasNonNullKey("ERROR", obj)) {
                                                    errorLiveData.value = obj.getString("ERROR")
                                                } else {
                                                    if (hasNonNullKey("MESSAGE", obj)) {
                                                        errorLiveData.value = obj.getString("MESSAGE")
                                                    } else {
                                                        errorLiveData.value = "Unable to set MPIN"
                                                    }
                                                }
                                            }
                                        }

                                        override fun onError(error_msg: String) {
                                            // Same handling as the verify error path: loading
                                            // cleared, message shown, mpinVerified false.
                                            loadingLiveData.value = false
                                            errorLiveData.value = error_msg
                                            mpinVerified.value = false
                                            AppUtils.logMessage(error_msg)
                                        }
                                    }
                                )
                            )
                    }
                }
            }
        }
    }

}
