/*
 * Handles a click in one of two ways, chosen by kind. For kind 0 it checks the action and remarks
 * held in the fragment's DataListViewModel, turns on loading and records the item count in
 * currentPage. It then launches one coroutine per SearchQuery, and each one builds, encrypts and
 * enqueues an update request whose reply goes to SubmitCallback. For any other kind it opens the
 * payload URL in a browser activity restricted to the Chrome package.
 */
package com.cyralia.mas.ui.datalist

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.viewModelScope
import com.cyralia.mas.ui.login.Lact
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import unnamed.AppDataListFragment
import unnamed.ApiClient
import unnamed.AppUtils
import unnamed.CoroutineDelays
import unnamed.CryptoUtils
import unnamed.SearchQuery
import unnamed.SessionManager
import unnamed.SubmitCallback
import unnamed.UpdateDetailsCallback

/**
 * The casts below depend on kind: 0 needs an AppDataListFragment target and a List<SearchQuery>
 * payload, any other value needs a Lact target and a String URL, and a mismatch fails with
 * ClassCastException.
 */
class ActionClickListener(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val payload: Any) : View.OnClickListener {

    override fun onClick(view: View) {

        when (kind) {
            0 -> {

                val fragment = target as AppDataListFragment
                val filteredDetailList = payload as List<SearchQuery>
                val farg: DataListViewModel = fragment.viewModel
                val activityViewModel = fragment.activityViewModel

                // This throws if no app is selected, before any validation is done or any request
                // is made.
                val appName = activityViewModel.selectedAppItem.value?.appName!!

                val remarks =
                    java.lang.String.valueOf(farg.filterText.get()).trim()
                // searchText holds the chosen action, and a blank value or the placeholder
                // "Select" in any case stops here; a null value throws at the first get.
                if (farg.searchText.get()!!.isBlank() || farg.searchText.get()
                        .equals(
                            "Select",
                            ignoreCase = true
                        )
                ) {
                    farg.errorLiveData.value = "Please select action"
                } else if ((farg.searchText.get()
                        .equals("reject", ignoreCase = true) || farg.searchText.get()
                        .equals(
                            "rejected",
                            ignoreCase = true
                        )) && remarks.isBlank()
                ) {
                    farg.errorLiveData.value = "Please enter remarks"
                } else {
                    farg.setLoading(true)

                    // For example, three selected items set currentPage to 3 before any request is
                    // launched.
                    farg.currentPage = filteredDetailList.size
                    AppUtils.logMessage("count : ${farg.currentPage}")
                    val action = java.lang.String.valueOf(farg.searchText.get())
                    for (detailItem in filteredDetailList) {
                        // Each item gets its own coroutine in viewModelScope, so coroutines still
                        // waiting are cancelled if the view model is cleared.
                        farg.viewModelScope.launch {

                            CoroutineDelays.delay(1000L)
                            AppUtils.logMessage("delay started for : $detailItem")

                            // If the repository or its prefs store is null, userId is null and
                            // org.json's put leaves EMP_ID out of the request.
                            val userId = SessionManager.repository?.prefsStore?.getUserId()
                            val userDetails = JSONObject()
                            userDetails.put("EMP_ID", userId)
                            userDetails.put("SEARCH_VALUE", detailItem.getDetailsBy)
                            userDetails.put("APP_SR_NO", detailItem.note)
                            // Action and remarks are the ones checked at click time; an edit made
                            // during the delay does not go into the request.
                            userDetails.put("Action", action)
                            userDetails.put(
                                "Remarks",
                                remarks
                            )
                            userDetails.put("APP_NAME", appName)
                            AppUtils.logMessage("submitAction req json : $userDetails")

                            val encryptedDetails = JSONObject()
                            // The plain JSON is encrypted and trimmed, and only that ciphertext is
                            // sent, under the RequestPacket key.
                            encryptedDetails.put(
                                "RequestPacket",
                                CryptoUtils.encryptString(userDetails.toString()).trim()
                            )
                            AppUtils.logMessage("submitAction encrypted json : $encryptedDetails")

                            val mediaType = "application/json".toMediaType()
                            val requestParams =
                                encryptedDetails.toString()
                                    .toRequestBody(mediaType)

                            val repository = SessionManager.repository
                            // With no repository, no request is made for this item and no callback
                            // runs.
                            repository?.let {
                                // Each request gets a fresh SubmitCallback for this view model and
                                // app name, wrapped in UpdateDetailsCallback to receive the reply.
                                val callback = SubmitCallback(farg, appName)

                                val call = ApiClient.getApiService()
                                    .updateDetails(it.contentType, requestParams)
                                call.enqueue(
                                    UpdateDetailsCallback(
                                        callback
                                    )
                                )
                            }
                        }
                    }
                }
            }
            else -> {

                val activity = target as Lact
                val website = payload as String

                // No action is set, so the URL, CATEGORY_BROWSABLE and the Chrome package alone
                // decide which activity receives the intent.
                val browserIntent = Intent()
                browserIntent.data = Uri.parse(website)
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                val chromePackage = "com.android.chrome"
                browserIntent.setPackage(chromePackage)
                activity.startActivity(browserIntent)
            }
        }
    }
}
