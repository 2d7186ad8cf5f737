/*
 * Loads detail rows and history rows for a chosen SearchQuery from an encrypted backend and
 * publishes them as LiveData for the screen. Both fetch methods build a plain JSON request,
 * encrypt it into a RequestPacket body, and enqueue it through ApiClient only when
 * SessionManager.repository exists. Their anonymous ResultCallback decrypts the RequestResponse
 * field. A TOKEN_INVALID status becomes an error plus a TokenInvalidEvent on EventBus; any other
 * reply is parsed into rows. Each parser turns a pipe-separated HEADER_NAME into ordered key/value
 * pairs with HTML stripped from the values, and reports "No data available" through errorLiveData
 * when there is nothing to show.
 */
package com.cyralia.mas.ui.datalist

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.ApiResponse
import unnamed.AppUtils
import unnamed.CryptoUtils
import unnamed.DataListDetailsCallback
import unnamed.EmployeeRecord
import com.google.gson.Gson
import unnamed.HistoryDetailsCallback
import unnamed.BaseViewModel
import unnamed.ParcelableKeyValue
import unnamed.ResultCallback
import unnamed.SearchQuery
import unnamed.SessionManager
import unnamed.TokenInvalidEvent
import unnamed.CoreHelpers.Companion.hasNonNullKey

/**
 * Extends BaseViewModel, which supplies errorLiveData and postLoading. Error texts from every
 * branch below are written to errorLiveData.
 */
class DataListViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Both bindable fields start as empty strings rather than null, so any reader sees "" before
     * the user types.
     */
    var searchText = ObservableField("")
    var filterText = ObservableField("")
    /**
     * Filled only by parseDetailJson, with one SearchQuery for each row of the detail reply.
     */
    val detailItems = MutableLiveData<List<SearchQuery>>()
    val isLoading = MutableLiveData<Boolean>()

    /**
     * Filled only by parseMoreDetailJson, from the "More" array of an object reply.
     */
    val moreItems = MutableLiveData<List<SearchQuery>>()
    /**
     * Typed as Any because fetchHistoryDetails posts either a List<EmployeeRecord> or a
     * List<SearchQuery> here, so observers must check which one arrived.
     */
    val historyItems = MutableLiveData<Any>()
    val messageEvent = MutableLiveData<String>()

    var currentPage = 0

    val selectedItem = MutableLiveData<SearchQuery>()

    /**
     * Requests detail rows for dataListItem. The page window is fixed at "1" to "20" in the
     * request. The reply is decoded on the callback and handed to parseDetailJson.
     */
    fun fetchAppDataDetails(appName: String, dataListItem: SearchQuery) {

        postLoading(true)

        val reqJson = JSONObject()
        // When the repository or its prefsStore is null, the value is null, and org.json's put
        // with a null value removes the key, so EMP_ID is then left out of the request.
        reqJson.put("EMP_ID", SessionManager.repository?.prefsStore?.getUserId())
        reqJson.put("PAGE_FROM", "1")
        reqJson.put("PAGE_TO", "20")
        // getDetailsBy and note of the selected item are sent as the search value and serial
        // number; parseDetailJson later copies both back onto every row it builds.
        reqJson.put("SEARCH_VALUE", dataListItem.getDetailsBy)
        reqJson.put("APP_SR_NO", dataListItem.note)
        reqJson.put("APP_NAME", appName)
        AppUtils.logMessage("fetchAppDataDetails req json : $reqJson")

        val jsonObject = JSONObject()

        // The server receives only this wrapper object, whose single RequestPacket field holds the
        // trimmed ciphertext of reqJson.
        jsonObject.put("RequestPacket", CryptoUtils.encryptString(reqJson.toString()).trim())
        AppUtils.logMessage("fetchAppDataDetails encrypted json : $jsonObject")

        val requestBody = RequestBody.create("application/json".toMediaType(), jsonObject.toString())

        val listener = object : ResultCallback<Any> {

            override fun onSuccess(response: Any) {
                val apiResponse = response as ApiResponse

                try {

                    // The flag is cleared before any parsing, so it is reset even when decryption
                    // or parsing throws. Such failures are caught below and reported as an error.
                    postLoading(false)

                    AppUtils.logMessage("fetchAppDataDetails Response : ${apiResponse.response}")

                    // The outer reply must carry a RequestResponse string. getString throws
                    // JSONException when that field is missing, and the catch below turns this
                    // into the generic error.
                    val jsonObject = JSONObject(apiResponse.response.toString())

                    var decryptedResponse =
                        CryptoUtils.decryptString(jsonObject.getString("RequestResponse"))
                    AppUtils.logMessage("fetchAppDataDetails decryptedResp : $decryptedResponse")

                    // When isValidJson accepts the decrypted text, it is parsed as a status
                    // object. Any other text is passed on as the row array.
                    if (AppUtils.isValidJson(decryptedResponse)) {

                        var jsonObject = JSONObject(decryptedResponse)
                        // STATUS is compared case-insensitively. optString yields "" when ERROR is
                        // absent, and the event is posted after the error text is set.
                        if (hasNonNullKey("STATUS", jsonObject) && jsonObject.getString("STATUS").equals("TOKEN_INVALID", ignoreCase = true)) {

                            errorLiveData.value = jsonObject.optString("ERROR")
                            EventBus.getDefault().post(TokenInvalidEvent())

                        }
                    } else {

                        parseDetailJson(this@DataListViewModel, decryptedResponse, dataListItem)

                    }
                } catch (e: Exception) {
                    // This calls the listener's own onError, so loading is cleared once more and
                    // the generic message replaces any earlier error value.
                    onError("Something went wrong. Please try again later")
                }
            }

            // Also reached from the catch in onSuccess, so the loading flag is cleared on both
            // paths.
            override fun onError(errorMsg: String) {

                postLoading(false)
                errorLiveData.value = errorMsg
                AppUtils.logMessage(errorMsg)
            }

        }


        // Without a search repository no request is sent, and the flag set by postLoading(true)
        // is cleared again.
        val searchRepository = SessionManager.repository
        if (searchRepository != null) {
            // The repository's contentType is passed along with the body; enqueue returns at once,
            // and the listener runs when the reply arrives.
            ApiClient.getApiService().fetchDataListDetails(searchRepository.contentType, requestBody)
                .enqueue(DataListDetailsCallback(listener))
        } else {
            postLoading(false)
        }
    }

    /**
     * Writes to vm rather than to this. JSONArray(response) and getJSONObject throw when the text
     * is not an array of objects; nothing catches this here, so in fetchAppDataDetails the
     * surrounding try turns it into the generic error.
     */
    fun parseDetailJson(vm: DataListViewModel, response: String, dataListItem: SearchQuery) {

        AppUtils.logMessage("parseDetailJson Response : $response")

        if (AppUtils.isValidJsonOrArray(response)) {

            val jsonArray = JSONArray(response)

            if (jsonArray.length() > 0) {

                val dataList: MutableList<SearchQuery> = mutableListOf()

                for (i in 0 until jsonArray.length()) {

                    val jsonObject = jsonArray.getJSONObject(i)

                    // Example: HEADER_NAME "Name|Dept" gives the keys ["Name", "Dept"], in that
                    // order; the key order decides the order of the pairs.
                    val headers: List<String> = if (hasNonNullKey("HEADER_NAME", jsonObject)) {
                        jsonObject.getString("HEADER_NAME").split("|")
                    } else {
                        mutableListOf()
                    }

                    val keyValues = headers.map { header ->
                        var value = ""
                        // A header that has no non-null field in the row still yields a pair, with
                        // an empty value.
                        if (hasNonNullKey(header, jsonObject)) {
                            value = jsonObject.getString(header)
                            // Jsoup's text() drops markup, so "<b>Approved</b>" is stored as
                            // "Approved".
                            value = org.jsoup.Jsoup.parse(value).text()
                        }
                        ParcelableKeyValue(header, value)
                    }.toMutableList()

                    // Check if the enclosure is valid
                    if (hasNonNullKey("IsEnclosure", jsonObject) && jsonObject.getString("IsEnclosure").equals("Yes", ignoreCase = true)) {
                        if (hasNonNullKey("Enclosure", jsonObject)) {
                            val encName: String = jsonObject.getString("Enclosure")
                            // An enclosure name that is blank or "na" in any letter case adds no
                            // pair, even when IsEnclosure is "Yes".
                            if (encName.isNotBlank() && !encName.equals("na", ignoreCase = true)) {
                                val encPath = if (hasNonNullKey("EnclosurePath", jsonObject)) {
                                    jsonObject.getString("EnclosurePath")
                                } else {
                                    ""
                                }
                                // The three-argument form carries the path, or "" when
                                // EnclosurePath is missing, and it is appended after all header
                                // pairs, so it is always last.
                                keyValues.add(ParcelableKeyValue("Enclosure", encName, encPath))
                            }
                        }
                    }

                    // The headerName argument gets the raw, unsplit HEADER_NAME string.
                    val headerName: String = if (hasNonNullKey("HEADER_NAME", jsonObject)) {
                        jsonObject.getString("HEADER_NAME")
                    } else {
                        ""
                    }

                    val actionTaken: String = if (hasNonNullKey("ACTIONTAKEN", jsonObject)) {
                        jsonObject.getString("ACTIONTAKEN")
                    } else {
                        ""
                    }

                    val viewMore: String = if (hasNonNullKey("ViewMore", jsonObject)) {
                        jsonObject.getString("ViewMore")
                    } else {
                        ""
                    }
                    // columnName, searchOn and getDetailsBy come from the selected item and are
                    // the same for every row; only the pairs, header string, ACTIONTAKEN and
                    // ViewMore vary per row.
                    val searchQuery =
                        SearchQuery(keyValues, dataListItem.columnName, headerName, dataListItem.searchOn,
                            dataListItem.getDetailsBy, actionTaken, viewMore
                        )

                    searchQuery.note = dataListItem.note

                    dataList.add(searchQuery)
                }

                // The whole list is set in one assignment after the loop, so observers never see a
                // partial list.
                vm.detailItems.value = dataList
            } else {
                vm.errorLiveData.value = "No data available"
            }
        } else {
            vm.errorLiveData.value = "No data available"
        }
    }

    /**
     * Expects an object, not an array: rows are read from its "More" array. A missing "More" key
     * counts as an empty array, and the error text is set instead.
     */
    fun parseMoreDetailJson(vm: DataListViewModel, response: String) {

        AppUtils.logMessage("parseMoreDetailJson Response : $response")

        if (AppUtils.isValidJsonOrArray(response)) {

            // JSONObject(response) throws for an array reply, and this method does not catch it.
            val jsonObject = JSONObject(response)

            val jsonArray: JSONArray = if (hasNonNullKey("More", jsonObject)) {
                jsonObject.getJSONArray("More")
            } else {
                JSONArray()
            }

            if (jsonArray.length() > 0) {

                val dataList: MutableList<SearchQuery> = mutableListOf()

                for (i in 0 until jsonArray.length()) {

                    val jsonObject = jsonArray.getJSONObject(i)

                    val headers: List<String> = if (hasNonNullKey("HEADER_NAME", jsonObject)) {
                        jsonObject.getString("HEADER_NAME").split("|")
                    } else {
                        mutableListOf()
                    }

                    val keyValues = headers.map { header ->
                        var value = ""
                        // The value is computed once for this log line and again below for the
                        // pair.
                        AppUtils.logMessage("value : ${if (hasNonNullKey(header,  jsonObject)) org.jsoup.Jsoup.parse(jsonObject.getString(header)).text() else ""}")

                        if (hasNonNullKey(header, jsonObject)) {
                            value = jsonObject.getString(header)
                            value = org.jsoup.Jsoup.parse(value).text()
                        }
                        ParcelableKeyValue(header, value)
                    }

                    val title: String = if (hasNonNullKey("HEADER_NAME",  jsonObject)) {
                        jsonObject.getString("HEADER_NAME")
                    } else {
                        ""
                    }

                    // Only items and headerName are set; every other field keeps the default from
                    // the no-argument SearchQuery constructor.
                    val dataListDetailsItem = SearchQuery()
                    dataListDetailsItem.items = keyValues
                    dataListDetailsItem.headerName = title
                    dataList.add(dataListDetailsItem)
                }

                vm.moreItems.value = dataList

            } else {
                vm.errorLiveData.value = "No data available"
            }
        } else {
            vm.errorLiveData.value = "No data available"
        }
    }

    /**
     * Same encrypt, send and decrypt flow as fetchAppDataDetails, but without the page window, and
     * the decoded rows go to historyItems.
     */
    fun fetchHistoryDetails(appName: String, getDetailsBy: String, srNo: String) {

        postLoading(true)

        val reqJson = JSONObject()
        reqJson.put("EMP_ID", SessionManager.repository?.prefsStore?.getUserId())
        reqJson.put("SEARCH_VALUE", getDetailsBy)
        reqJson.put("APP_SR_NO", srNo)
        reqJson.put("APP_NAME", appName)
        AppUtils.logMessage("fetchHistoryDetails req json : $reqJson")

        val jsonObject = JSONObject()

        jsonObject.put("RequestPacket", CryptoUtils.encryptString(reqJson.toString()).trim())
        AppUtils.logMessage("fetchHistoryDetails encrypted json : $jsonObject")

        val requestBody = RequestBody.create("application/json".toMediaType(), jsonObject.toString())

        val listener = object : ResultCallback<Any> {

            override fun onSuccess(response: Any) {

                val apiResponse = response as ApiResponse

                try {

                    postLoading(false)

                    AppUtils.logMessage("fetchHistoryDetails Response : ${apiResponse.response}")

                    // A reply whose value equals the text "null" is reported as no data before any
                    // JSON parsing is tried.
                    if (apiResponse.response != "null") {

                        var jsonObject = JSONObject(apiResponse.response.toString())

                        var decryptedResponse =
                            CryptoUtils.decryptString(jsonObject.getString("RequestResponse"))
                        AppUtils.logMessage("fetchHistoryDetails Response decrypted : $decryptedResponse")

                        // The decrypted text is checked for the same literal "null" before it
                        // reaches isValidJson.
                        if (decryptedResponse != "null") {

                            if (AppUtils.isValidJson(decryptedResponse)) {

                                var jsonObject = JSONObject(decryptedResponse)
                                if (hasNonNullKey("STATUS", jsonObject) && jsonObject.getString("STATUS").equals("TOKEN_INVALID", ignoreCase = true)) {

                                    errorLiveData.value = jsonObject.optString("ERROR")
                                    EventBus.getDefault().post(TokenInvalidEvent())

                                }
                            } else {

                                // Anything that isValidJson rejects is parsed as an array; a
                                // JSONException from this parse goes to the catch and yields the
                                // generic error.
                                val jsonArray = JSONArray(decryptedResponse)
                                AppUtils.logMessage("history jsonArray : $jsonArray")

                                if (jsonArray.length() > 0) {

                                    // Only index 0 is read here, to pick one of the two row
                                    // formats.
                                    val jsonObject = jsonArray.getJSONObject(0)

                                    // Rows carrying every history column are deserialized directly
                                    if (hasNonNullKey(
                                            "Emp Name",
                                            jsonObject
                                        ) && hasNonNullKey(
                                            "Emp Designation",
                                            jsonObject
                                        ) && hasNonNullKey("Status", jsonObject) && hasNonNullKey(
                                            "Status Date",
                                            jsonObject
                                        ) && hasNonNullKey("App Type", jsonObject) &&
                                        hasNonNullKey("Remarks", jsonObject)) {

                                        // Only the first row decides the format: if it has all six
                                        // history columns, the whole array goes through Gson as
                                        // EmployeeRecord, and later rows are not checked.
                                        val listType = HistoryListType().type
                                        // HistoryListType().type supplies the generic list type
                                        // Gson needs, and Gson parses the original decrypted text
                                        // rather than jsonArray.
                                        val historyList: List<EmployeeRecord> =
                                            Gson().fromJson(decryptedResponse, listType)

                                        historyItems.value = historyList

                                    } else {

                                        // In the fallback, each row is built by the same
                                        // HEADER_NAME pair logic as in parseDetailJson, but no
                                        // enclosure pair is added.
                                        val dataList: MutableList<SearchQuery> = mutableListOf()

                                        for (i in 0 until jsonArray.length()) {
                                            val jsonObject = jsonArray.getJSONObject(i)

                                            val headers: List<String> = if (hasNonNullKey("HEADER_NAME", jsonObject)) {
                                                jsonObject.getString("HEADER_NAME").split("|")
                                            } else {
                                                mutableListOf()
                                            }
                                            val keyValues = headers.map { header ->
                                                var value = ""
                                                if (hasNonNullKey(header, jsonObject)) {
                                                    value = jsonObject.getString(header)
                                                    value = org.jsoup.Jsoup.parse(value).text()
                                                }
                                                ParcelableKeyValue(header, value)
                                            }

                                            val title: String = if (hasNonNullKey("HEADER_NAME", jsonObject)) {
                                                jsonObject.getString("HEADER_NAME")
                                            } else {
                                                ""
                                            }

                                            // All fields except the pairs and the header string
                                            // are empty here, unlike parseDetailJson, which copies
                                            // them from the selected item.
                                            val dataListDetailsItem = SearchQuery(keyValues, "", title, "", "", "", "")
                                            dataList.add(dataListDetailsItem)
                                        }

                                        historyItems.value = dataList
                                    }

                                } else {
                                    // An empty array sets the error and leaves historyItems
                                    // unchanged.
                                    errorLiveData.value = "No data available"
                                }
                            }
                        } else {
                            errorLiveData.value = "No data available"
                        }

                    } else {
                        errorLiveData.value = "No data available"
                    }

                } catch (e: Exception) {
                    onError("Something went wrong. Please try again later")
                }

            }

            // Runs for request failures and for the catch in onSuccess; it clears loading before
            // it sets the message.
            override fun onError(errorMsg: String) {

                try {
                    postLoading(false)
                    errorLiveData.value = errorMsg
                    AppUtils.logMessage(errorMsg)
                } catch (e: Exception) {
                }
            }

        }


        val searchRepository = SessionManager.repository
        if (searchRepository != null) {
            // Sent to the history endpoint with the same contentType handling; with no repository,
            // only the loading flag is cleared below.
            ApiClient.getApiService().fetchHistoryDetails(searchRepository.contentType, requestBody)
                .enqueue(HistoryDetailsCallback(listener))
        } else {
            postLoading(false)
        }
    }
}
