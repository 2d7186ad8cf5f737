/*
 * Backs an approval dashboard. It loads the user's apps, fetches a count for each app, and loads
 * and parses the rows of the app chosen in selectedAppItem. Each request follows the same steps: a
 * JSON body with EMP_ID is passed through encryptString and sent under RequestPacket, and the
 * reply's RequestResponse is passed through decryptString. A decrypted JSON object is read as a
 * status reply, where TOKEN_INVALID raises an error and a TokenInvalidEvent; anything else is
 * parsed as data. fetchAppList must publish appItemsLiveData before the per-app callbacks run, and
 * fetchAppDataList reads APP_NAME from selectedAppItem, so that value must be set first. Results
 * reach observers through LiveData, and loading and errors go through postLoading and
 * errorLiveData.
 */
package com.cyralia.mas.ui.dashboard

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import unnamed.ApiClient
import unnamed.ApiResponse
import unnamed.AppInfo
import unnamed.AppListResponseCallback
import unnamed.AppUtils
import unnamed.ColumnInfo
import unnamed.CoreHelpers
import unnamed.CryptoUtils
import unnamed.FetchAppCountCallback
import com.google.gson.Gson
import unnamed.BaseViewModel
import unnamed.ParcelableKeyValue
import unnamed.ResponseCallback
import unnamed.ResultCallback
import unnamed.SearchQuery
import unnamed.SessionManager
import unnamed.TokenInvalidEvent

class ApprovalDashboardViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Rows of the chosen app; each parse posts a new list instead of changing the old one.
     */
    val appListLiveData = MutableLiveData<MutableList<SearchQuery>>()
    var appItemsLiveData = MutableLiveData<List<AppInfo>>()
    /**
     * The items of appItemsLiveData that have a non-zero count, kept in that list's order by
     * AppCountCallback.
     */
    val filteredAppItems: MutableList<AppInfo> = ArrayList()
    /**
     * Cleared by each fetchAppList. Membership checks use contains and remove, so they depend on
     * how AppInfo defines equality.
     */
    val selectedAppItems: MutableList<AppInfo> = ArrayList()
    val appCountUpdated = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()
    var currentPage = 0
    /**
     * Index 0 is a placeholder label, and the remaining entries come from the column named by
     * FILTER_ON.
     */
    var filterOptions = mutableListOf<String>()
    var selectedFilter: String = ""
    var isFilter = false
    var filterKey: String = ""

    /**
     * null until resetState or a parse sets it.
     */
    var filterMandatory : Boolean? = null
    /**
     * Filled only while empty, so its values persist across fetchAppDataList calls until
     * resetState clears them.
     */
    var filterValues = arrayListOf<String>()

    var selectedAppItem = MutableLiveData<AppInfo>()
    var isLastPage = false

    var searchQuery = ObservableField("")
    var filterText = ObservableField("")
    /**
     * Header names from the first parsed row that has any.
     */
    var columnNames = mutableListOf<String>()
    val headerItems = mutableListOf<ColumnInfo>()
    val feedbackType = ObservableField<String>("")
    val feedbackText = ObservableField<String>("")

    val feedbackSent = MutableLiveData<Boolean>()

    /**
     * Clears paging and filter state, and sets filterMandatory to false rather than null.
     * filterKey, columnNames and the row list keep their values.
     */
    fun resetState() {
        currentPage = 0
        filterValues.clear()
        isFilter = false
        selectedFilter = ""
        filterOptions.clear()
        filterMandatory = false
        headerItems.clear()
    }
    /**
     * Asks for rows 1 to 1000 in one page, with the bounds sent as strings.
     */
    fun fetchAppDataList() {

        postLoading(true)
        // Clears the current list in place. A clear like this does not notify LiveData observers
        // until a new value is posted.
        appListLiveData.value?.clear()
        isFilter = false
        val requestBody = JSONObject().apply {
            put("EMP_ID", SessionManager.repository?.prefsStore?.getUserId())
            put("PAGE_FROM", "1")
            put("PAGE_TO", "1000")
            // org.json drops a key whose value is null, so with no selectedAppItem the body has no
            // APP_NAME. EMP_ID is dropped the same way when there is no repository.
            put("APP_NAME", selectedAppItem.value?.appName)
        }
        AppUtils.logMessage("fetchAppDataList req json dvm : $requestBody")

        val encryptedJson = JSONObject().apply {
            put("RequestPacket", CryptoUtils.encryptString(requestBody.toString()).trim())
        }

        AppUtils.logMessage("fetchAppDataList encrypted json : $encryptedJson")

        val requestBodyMain = encryptedJson.toString().toRequestBody("application/json".toMediaType())
        // Without a repository no request is sent; loading is switched off and no error is shown.
        SessionManager.repository?.let { repository ->
                val call = ApiClient.getApiService().fetchAppDataList(
                    repository.contentType,
                    requestBodyMain
                )
                val mCallBack = object : ResultCallback<ApiResponse> {
                    override fun onSuccess(responseBody: ApiResponse) {
                        try {
                            AppUtils.logMessage("fetchAppDataList Response : ${responseBody.response}")

                            val jsonString = JSONObject(responseBody.response)

                            val fetchedEncryptedString = jsonString.getString("RequestResponse")

                            val decryptedResponse = CryptoUtils.decryptString(
                                fetchedEncryptedString
                            )

                            AppUtils.logMessage("fetchAppDataList decryptedResp: $decryptedResponse")

                            // A decrypted JSON object is a status reply. Only TOKEN_INVALID acts
                            // on it; other objects end with loading cleared and nothing posted.
                            // Any other text goes to parseAppListData.
                            if (AppUtils.isValidJson(decryptedResponse)) {

                                val jsonObject = JSONObject(decryptedResponse)

                                if (CoreHelpers.hasNonNullKey(
                                        "STATUS",
                                        jsonObject
                                    ) && jsonObject.getString("STATUS").equals("TOKEN_INVALID", ignoreCase = true)
                                ) {
                                    errorLiveData.value = jsonObject.optString("ERROR")
                                    // Subscribers on the default EventBus handle the invalid
                                    // token.
                                    EventBus.getDefault().post(TokenInvalidEvent())
                                }
                            } else {
                                parseAppListData(decryptedResponse)
                            }
                            // Loading is cleared only after parsing. If parsing throws, onError
                            // clears it instead.
                            postLoading( false)
                        }
                        catch (_: Exception) {
                            // Calls this object's own onError, so the message reaches
                            // errorLiveData.
                            onError("Something went wrong. Please try again later")
                        }

                    }

                    override fun onError(error: String) {
                        postLoading( false)
                        errorLiveData.value = error
                        AppUtils.logMessage(error)
                    }
                }
                call!!.enqueue(ResponseCallback(mCallBack))
        } ?: postLoading(false)
    }
    /**
     * A JSONException from a row that is not an object goes to the caller; fetchAppDataList
     * catches it and reports a generic error.
     */
    @Throws(JSONException::class)
    fun parseAppListData(resultResponse: String) {

        AppUtils.logMessage("parseData resp 111: " + resultResponse.trim())
        // Both text that is not JSON and an empty array lead to an empty list, the "All" filter
        // and "No data available".
        if (AppUtils.isValidJsonOrArray(resultResponse.trim())) {
            val jsonArray = JSONArray(resultResponse)
            if (jsonArray.length() > 0) {
                val queryList = arrayListOf<SearchQuery>()
                // Headers are cleared only for a non-empty array, so an empty reply keeps the
                // previous headers.
                headerItems.clear()
                columnNames.clear()

                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)

                    // Extract column info
                    val headerNames = if (CoreHelpers.hasNonNullKey("HEADER_NAME", jsonObject)) jsonObject.getString("HEADER_NAME").split("|") else mutableListOf()
                    // sortOn keeps the whole COLUMN_NAME string, while the next line splits it
                    // into single names.
                    val sortOn = if (CoreHelpers.hasNonNullKey("COLUMN_NAME", jsonObject)) jsonObject.getString("COLUMN_NAME") else ""
                    val nonHeaderNames = if (CoreHelpers.hasNonNullKey("COLUMN_NAME", jsonObject)) jsonObject.getString("COLUMN_NAME").split("|") else mutableListOf()

                    // Splitting any string yields at least one entry, so a row whose HEADER_NAME
                    // is present sets columnNames, even if that entry is [""].
                    if (columnNames.isEmpty()) {
                        columnNames = headerNames.toMutableList()
                    }

                    // Extract values from the JSON object as plain text
                    val values = mutableListOf<ParcelableKeyValue>()
                    headerNames.forEach { key ->
                        val value = if (CoreHelpers.hasNonNullKey(key, jsonObject)) Jsoup.parse(jsonObject.getString(key)).text() else ""
                        values.add(ParcelableKeyValue(key, value))
                    }

                    // Set up headerItems from the first JSON object; columns listed in COLUMN_NAME are hidden
                    if (i == 0) {
                        // With HEADER_NAME "No|Date|Id" and COLUMN_NAME "Id", No and Date get
                        // visible "true" and Id gets "false".
                        headerNames.forEach { headerName ->
                            val isVisible = !nonHeaderNames.contains(headerName)
                            headerItems.add(ColumnInfo(headerName, "true", isVisible.toString()))
                        }
                    }

                    // Handle filter options
                    AppUtils.logMessage("isFilter : $isFilter")
                    // Only the first row is read, and only while isFilter is false.
                    // fetchAppDataList resets it, and nothing here sets it to true.
                    if (!isFilter && i == 0) {
                        // Only "Yes", in any letter case, makes the filter mandatory; any other
                        // value, or no key, gives false.
                        filterMandatory = if (CoreHelpers.hasNonNullKey("IS_FILTER_MANDATORY", jsonObject)) jsonObject.getString("IS_FILTER_MANDATORY").equals("Yes", ignoreCase = true) else false
                        filterMandatory?.let {
                            if (it) {
                                // Without FILTER_SELECTED, selectedFilter keeps any earlier value,
                                // because fetchAppDataList does not reset it.
                                if (CoreHelpers.hasNonNullKey("FILTER_SELECTED", jsonObject)) {
                                    selectedFilter = jsonObject.getString("FILTER_SELECTED").trim()
                                }
                                AppUtils.logMessage("filterSelected00 : $selectedFilter")

                                if (CoreHelpers.hasNonNullKey("FILTER_ON", jsonObject)) {
                                    val filterKeyName = jsonObject.getString("FILTER_ON")
                                    filterKey = filterKeyName
                                    if (CoreHelpers.hasNonNullKey(filterKeyName, jsonObject)) {
                                        // FILTER_ON holds the name of another column, and the
                                        // options are read from that column.
                                        val filterString = jsonObject.getString(filterKey)
                                        // With FILTER_ON "TYPE", TYPE "Leave|Travel" and no
                                        // FILTER_TEXT, the options become ["Select Approval Type",
                                        // "Leave", "Travel"], and an empty selectedFilter takes
                                        // the placeholder.
                                        filterOptions = filterString.split("|").toMutableList()
                                        filterOptions.add(0, if (CoreHelpers.hasNonNullKey("FILTER_TEXT", jsonObject)) jsonObject.getString("FILTER_TEXT") else "Select Approval Type")
                                        if (selectedFilter.isEmpty()) selectedFilter = filterOptions[0]
                                    }
                                }
                            }
                        }
                        AppUtils.logMessage("filterSelected01 : $selectedFilter")
                    }

                    // Constructing SearchQuery object
                    val appNo = if (CoreHelpers.hasNonNullKey("HEADER_NAME", jsonObject)) jsonObject.getString("HEADER_NAME") else ""
                    // appNo, on the line above, holds the whole HEADER_NAME string, not a single
                    // value.
                    val searchQueryText = if (CoreHelpers.hasNonNullKey("SEARCH_ON", jsonObject)) jsonObject.getString("SEARCH_ON") else ""
                    var searchQueryValue = if (CoreHelpers.hasNonNullKey("GET_DETAILS_BY", jsonObject)) jsonObject.getString("GET_DETAILS_BY") else ""
                    val actionTaken = if (CoreHelpers.hasNonNullKey("ACTIONTAKEN", jsonObject)) jsonObject.getString("ACTIONTAKEN") else ""

                    AppUtils.logMessage("getDetailsBy : $searchQueryValue")

                    // GET_DETAILS_BY holds key names. "REQ_ID|SR_NO" gives REQ_ID as the search
                    // key and SR_NO as the key for note.
                    val getDetArray = searchQueryValue.split("|")
                    AppUtils.logMessage("getDetArray : ${getDetArray.size}")

                    if(getDetArray.size >= 1) {
                        searchQueryValue = getDetArray[0]
                    }

                    AppUtils.logMessage("srchVal : $searchQueryValue")

                    // When GET_DETAILS_BY has no second part, the key is blank and note stays "".
                    val appSrNoKey = if(getDetArray.size >= 2) getDetArray[1] else ""
                    AppUtils.logMessage("appSrNoKey : $appSrNoKey")

                    // Retrieving values only for keys that are present
                    val appSrNo = if (appSrNoKey.isNotBlank() && CoreHelpers.hasNonNullKey(appSrNoKey, jsonObject)) jsonObject.getString(appSrNoKey) else ""
                    AppUtils.logMessage("appSrNo : $appSrNo")

                    // With search key REQ_ID and a row holding REQ_ID "881", searchValue is "881".
                    val searchValue = if (searchQueryValue.isNotBlank() && CoreHelpers.hasNonNullKey(searchQueryValue, jsonObject)) jsonObject.getString(searchQueryValue) else ""

                    // Creating the SearchQuery object
                    val empSearchQuery = SearchQuery(values, sortOn, appNo, searchQueryText, searchValue, actionTaken)
                    // note is set after construction rather than passed to the constructor.
                    empSearchQuery.note = appSrNo

                    queryList.add(empSearchQuery)
                }

                // Publish the parsed list to LiveData and fill the filter values
                appListLiveData.value = queryList
                // addAllFilter runs first, so "All" sits at index 0, ahead of the first query's
                // searchOn split on "|".
                if (filterValues.isEmpty()) {
                    addAllFilter()
                    if (queryList.isNotEmpty()) {
                        filterValues.addAll(queryList[0].searchOn.split("|").toMutableList())
                    }
                }
            } else {
                addAllFilter()
                appListLiveData.value = ArrayList()
                // The empty list is posted before the error message.
                errorLiveData.value = "No data available"
            }
        } else {
            addAllFilter()
            appListLiveData.value = ArrayList()
            errorLiveData.value = "No data available"
        }
    }



    /**
     * Adds "All" at most once, however often it is called.
     */
    private fun addAllFilter() {
        if (!filterValues.contains("All")) {
            filterValues.add("All")
        }
    }

    /**
     * Clears selectedAppItems but not filteredAppItems; count replies rebuild the latter once
     * items qualify again.
     */
    fun fetchAppList() {

        postLoading(true)
        selectedAppItems.clear()

        val requestBody = JSONObject().apply {
            put("EMP_ID", SessionManager.repository?.prefsStore?.getUserId())
        }
        AppUtils.logMessage("fetchAppList req json : $requestBody")

        val encryptedJson = JSONObject().apply {
            put("RequestPacket", CryptoUtils.encryptString(requestBody.toString()).trim())
        }

        AppUtils.logMessage("fetchAppList encrypted json : $encryptedJson")

        val requestBodyMain = encryptedJson.toString().toRequestBody("application/json".toMediaType())
        SessionManager.repository?.let { repository ->
            val call = ApiClient.getApiService().fetchAppList(
                repository.contentType,
                requestBodyMain
            )
            val mCallBack = object : ResultCallback<ApiResponse> {
                override fun onSuccess(responseBody: ApiResponse) {
                    // Loading is cleared on arrival, before parsing, so the per-app count requests
                    // run without a loading indicator.
                    postLoading(false)
                    AppUtils.logMessage("fetchAppList Response : ${responseBody.response}")
                    try{

                        val jsonString = JSONObject(responseBody.response)

                        val fetchedEncryptedString = jsonString.getString("RequestResponse")

                        val decryptedResponse = CryptoUtils.decryptString(
                            fetchedEncryptedString
                        )

                        val testDec = CryptoUtils.decryptString("yNwmM8CEJAnYZWUBz0sPpIUC7lyEINS3GI2P980S6qkm532cqc9mEqt73hA6XF1Yb+6wlwPQJ3Kf9i8N1TrzZvzFzLL8KaJ0AixFAwSVyWTIXzgoWpNA3lMgEI576dqe1g3Pv/0Bs3RxtOrxuWiau55FcuKnc1N/GN4MRvkKCVnsKhl5D6uiNr9n87PVxnKF28RaSR7vdXaM5cDHvhK29U/JDs3KOQNsGSoE9L37ODU7FaE7ovYbb+lm8s/E2HdrRu1XAcjE2ty5eIxYhzUdPgeq4ifcILJiUkXuwEWSNu0IPfAliUKj4Q2repA5f59XVpduc28kuO2jHBNoKt9Er7ovaJnZYoN/X8SXyiQ/Pk6OVyRidlKJi0fqjCW5CR4pDe7dAC+OXIEVIdf/C84oMYD16R7P/JyEjsj4maM2OJf1ScTjlQOiU09sD1wLrJtlENF9rJz9ZcjEQ83slmjjOKpzw44kD6mlBpJ+dxjWudBjR/9eLua0NydNPbIfC/wJSURUxyqmcW09RvUfaDlYjhiervXhkoWVqJfu5hI8Op6+zbQPaNOIIpdTuQjFVljKQa929cM24ilztiWUwJSqavQE7+fIeeWst1Oa0YMGQEc39x+/wNfX0/sz4S5Rk5hAWw0GG/lwNSTVoy8l+GSYzcTe4h8QXQs1wHzrIeZNUoqnf8B+mERxHsE6ydI1wJkyovSpvhSy6q2Qdj3MWS0qNip/pyRmWZZnhKZ28w9Ou15sJLxlvH0YJuI70q/CZenErO2JgX/rIdOUHurDAkPXP4pgalSLR/uTj8MmbBJXdj6OoTCflwEAQhKP5aAqSVbAQgcLlaijLtyrkBHTadwWWxjN79hZ8B+2mvUb3JGFFtVVHiUVzX4jtOaC5mc4cv+CcZH1C4wJDOjs3ADr938SdrK1ASavSInxkgSpX4V9k28nwENfwxbfDW2U8RIY8e/jXSKe4QPE0gvEt+OgVo6AHn4JQ5RQeZYsQhSaAcCKNuxbanRLU4ddRLm7ZfGffikur9UmtZYL6NQjil008WoR4Sy/vE1bNygseBwMjBxmw1rdUdkyUbZclPZ00zPXrsVvDHTkUXdkgfAxnr1eRgP4zAFuOoW98pYecsegfU7JKa23KzcvD+bb7HzxLh0KBfeNxqQHp9fj3h18fUf/m5ZGeHgaJQ0JjLpIa0w3VzMXz+8=")
                        AppUtils.logMessage("decryptedResp1: $testDec")
                        AppUtils.logMessage("fetchAppList decryptedResp: $decryptedResponse")

                        // The same status-reply check as in fetchAppDataList.
                        if (AppUtils.isValidJson(decryptedResponse)) {

                            val jsonObject = JSONObject(decryptedResponse)

                            if (CoreHelpers.hasNonNullKey(
                                    "STATUS",
                                    jsonObject
                                ) && jsonObject.getString("STATUS").equals("TOKEN_INVALID", ignoreCase = true)
                            ) {
                                errorLiveData.value = jsonObject.optString("ERROR")
                                EventBus.getDefault().post(TokenInvalidEvent())
                            }
                        } else {

                            // The TypeToken keeps the List<AppInfo> element type, which Gson needs
                            // to build AppInfo objects.
                            val type = object : TypeToken<List<AppInfo>>() {}.type
                            val appList: List<AppInfo> = Gson().fromJson(decryptedResponse, type)
                            // Published before any count request starts, because AppCountCallback
                            // reads this value with !!.
                            appItemsLiveData.value = appList

                            // Sends one request per app. Replies can come back in any order, and
                            // each one rebuilds filteredAppItems as it arrives.
                            appList.forEach { item ->
                                fetchAppCount(item, false)
                            }
                        }

                    }
                    catch (e:Exception){
                        AppUtils.logMessage("fetchAppList Exception : $e")
                        onError("Something went wrong. Please try again later")
                    }
                }

                override fun onError(error: String) {
                    postLoading( false)
                    errorLiveData.value = error
                    // On failure an empty app list is posted, so observers clear their view.
                    appItemsLiveData.value = ArrayList()
                    AppUtils.logMessage(error)
                }
            }
            call!!.enqueue(AppListResponseCallback(mCallBack))
        } ?: postLoading(false)
    }

    /**
     * setSelectedAppItem is passed on as selectAfterFetch; when true, the item is posted to
     * selectedAppItem after its count arrives.
     */
    fun fetchAppCount(appItem: AppInfo, setSelectedAppItem: Boolean) {

        val requestBody = JSONObject().apply {
            put("EMP_ID", SessionManager.repository?.prefsStore?.getUserId())
            put("APP_NAME", appItem.appName)
        }
        AppUtils.logMessage("fetchAppCount req json : $requestBody")

        // Marked selected before the request; the callback later sets the final value from the
        // count.
        appItem.isSelected = "true"

        val encryptedJson = JSONObject().apply {
            put("RequestPacket", CryptoUtils.encryptString(requestBody.toString()).trim())
        }

        AppUtils.logMessage("fetchAppCount encrypted json : $encryptedJson")

        val requestBodyMain = encryptedJson.toString().toRequestBody("application/json".toMediaType())
        // Without a repository no request is sent, isSelected stays "true", and no error or
        // loading change follows.
        SessionManager.repository?.let { repository ->
            val call = ApiClient.getApiService().fetchAppCount(
                repository.contentType,
                requestBodyMain
            )
            val mCallBack = AppCountCallback(appItem, this, setSelectedAppItem)
            // AppCountCallback receives the reply through the FetchAppCountCallback wrapper.
            call!!.enqueue(FetchAppCountCallback(mCallBack))
        }
    }
}
