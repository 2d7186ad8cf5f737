/*
 * Applies one decrypted pending-count response to an app item when invoked as a no-argument
 * callback. A response accepted by AppUtils.isValidJson is read as a status object, and a
 * TOKEN_INVALID status puts its ERROR text into the view model's error message and posts a
 * TokenInvalidEvent. Any other response is parsed with the given Type into PendingCount entries,
 * and only the first entry sets the count.
 */
package com.cyralia.mas.ui.dashboard

import java.lang.reflect.Type
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AppInfo
import unnamed.AppUtils
import unnamed.CoreHelpers
import com.google.gson.Gson
import unnamed.PendingCount
import unnamed.TokenInvalidEvent

internal class AppCountDecryptAction(
    private val decryptedResp: String,
    private val viewModel: ApprovalDashboardViewModel,
    private val appItem: AppInfo,
    private val listType: Type
    ) : () -> Unit {
    override fun invoke() {
        if (AppUtils.isValidJson(this.decryptedResp)) {

            val jsonResponseObj = JSONObject(this.decryptedResp)

            if (CoreHelpers.hasNonNullKey("STATUS", jsonResponseObj)
                && jsonResponseObj.getString("STATUS")
                    .equals("TOKEN_INVALID", ignoreCase = true)
            ) {
                viewModel.errorMessage.value = jsonResponseObj.optString("ERROR")
                EventBus.getDefault().post(TokenInvalidEvent())
            }

            // This runs for every response that passes the JSON check, whether or not the token
            // was invalid, so the count is blanked.
            appItem.appCount = ""
        } else {
            try {
                AppUtils.logMessage("appname : " + appItem.appName + " , count decrypted : " + this.decryptedResp)
                val countObj: List<PendingCount> = Gson().fromJson(this.decryptedResp, this.listType)
                appItem.appCount =
                    if (countObj.isNotEmpty()) {
                        // A blank or zero first count shows nothing: " 0 " trims to "0" and gives
                        // "", while "7" is kept as it is, untrimmed.
                        if (countObj[0].pendingCount.isBlank()
                            || countObj[0].pendingCount.trim() == "0"
                        ) {
                            ""
                        } else {
                            countObj[0].pendingCount
                        }
                    } else {
                        ""
                    }
            } catch (e: Exception) {
                // a malformed count response keeps the previous count
            }
        }
    }
}
