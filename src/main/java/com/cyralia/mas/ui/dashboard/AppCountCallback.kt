/*
 * Applies the reply to a count request for one app to that AppInfo and to the shared lists of
 * ApprovalDashboardViewModel. A reply whose text is "null" clears the item. Otherwise the
 * RequestResponse field is decrypted and parsed with Gson into an ApiResponse, and its response
 * becomes appCount. A non-blank count other than "0" selects the item and rebuilds
 * filteredAppItems, while any other count removes the item from both lists. The flags hold the
 * strings "true" and "false", and any exception in onSuccess is reported through onError.
 */
package com.cyralia.mas.ui.dashboard

import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.AppInfo
import unnamed.ApiResponse
import unnamed.AppUtils
import unnamed.CryptoUtils
import com.google.gson.Gson
import unnamed.ResultCallback

class AppCountCallback (    private val appItem: AppInfo,
                            private val viewModel: ApprovalDashboardViewModel,
                                private val selectAfterFetch: Boolean
) : ResultCallback<ApiResponse> {

    override fun onSuccess(responseBody: ApiResponse) {
        try {
            AppUtils.logMessage("appname : ${appItem.appName} , count : ${responseBody.response}")

            // The string "null", not a Kotlin null, marks a missing count. This branch neither
            // sets appCountUpdated nor publishes selectedAppItem.
            if(responseBody.response == "null") {
                appItem.isSelected = "false"
                appItem.isEnabled = "true"
                if(viewModel.filteredAppItems.contains(appItem))viewModel.filteredAppItems.remove(appItem)
                appItem.appCount = ""
            }
            else {

                val jsonObject = JSONObject(responseBody.response)

                val type = object : TypeToken<ApiResponse>() {}.type

                val decryptedResponse = CryptoUtils.decryptString(jsonObject.getString("RequestResponse"))

                AppUtils.logMessage("fetchAppCount()::Response :$decryptedResponse")

                try {

                    appItem.appCount = Gson().fromJson<ApiResponse>(decryptedResponse, type).response
                }
                catch (e: Exception){
                    // If this inner parse fails, appCount keeps its earlier value, and the
                    // blank/"0" check below judges that value.
                    appItem.isEnabled = "true"
                    AppUtils.logError("", e)
                }

                AppUtils.logMessage("fetchAppCount appItemLiveData.appCount : ${appItem.appCount}")

                if (appItem.appCount.isNotBlank() && appItem.appCount != "0") {
                    appItem.isSelected = "true"
                    appItem.isEnabled = "true"

                    if (!viewModel.selectedAppItems.contains(appItem)) {
                        viewModel.selectedAppItems.add(appItem)
                        // The list is rebuilt rather than appended to, so it follows the order of
                        // appItemsLiveData. With apps A, B, C, where C's count arrives before A's,
                        // it ends as A, C.
                        viewModel.filteredAppItems.clear()

                        // The !! needs appItemsLiveData to be set already; fetchAppList sets it
                        // before it starts its count requests.
                        viewModel.appItemsLiveData.value!!.forEach { item ->
                            if (viewModel.selectedAppItems.contains(item)) {
                                viewModel.filteredAppItems.add(item)
                            }
                        }
                    }
                } else {
                    appItem.isEnabled = "true"
                    // It leaves selectedAppItems too, so a later count above zero adds it back.
                    viewModel.selectedAppItems.remove(appItem)
                    if (viewModel.filteredAppItems.contains(appItem)) viewModel.filteredAppItems.remove(appItem)
                }

                if (selectAfterFetch) viewModel.selectedAppItem.value = appItem

                viewModel.appCountUpdated.value = true

            }
        }
        catch (_: Exception) {
            onError("Something went wrong. Please try again later")
        }

    }

    override fun onError(error: String) {
        try {
            // A blank message is only logged, and errorLiveData keeps its old value.
            if (error.isNotBlank()){viewModel.errorLiveData.value = error}
            AppUtils.logMessage(error)
        }
        catch (_: Exception){

        }
    }
}
