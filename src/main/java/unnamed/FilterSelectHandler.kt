/*
 * Handles a tap on an approval-type entry in AppDataListFragment's filter list. The selected text
 * is shown in the filter field and the tooltip is closed. A placeholder entry only shows a toast
 * through the hosting Dact activity. For a real choice the handler marks the view model as
 * filtering and empties its current list and filter values. It then builds a filter request for
 * rows 1 to 20, encrypts it under RequestPacket, and sends it through
 * SessionManager.repository.search, whose result goes to a ResponseListenerImpl built on the same
 * view model.
 */
package unnamed

import com.cyralia.mas.ui.dashboard.Dact
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class FilterSelectHandler(val fragment: AppDataListFragment) : OnItemClickListener<Any> {
    override fun onItemClick(
        position: Int,
        item: Any
    ) {
        // The cast throws ClassCastException if the adapter supplies anything other than a String.
        val selectedItem = item as String
        fragment.appDataListBinding.filterText.setText(selectedItem)
        fragment.hideTooltip()
        if (!selectedItem.contains("Select Approval Type")) {
            val viewModel = fragment.activityViewModel
            val selectedValue = selectedItem.trim()
            viewModel.isFilter = true
            viewModel.appListLiveData.value?.clear()
            val requestBody =
                JSONObject().apply {
                    put("EMP_ID", SessionManager.repository?.prefsStore?.getUserId())
                    put("APP_NAME", viewModel.selectedAppItem.value?.appName)
                    put("SEARCH_VALUE", "")
                    put("PAGE_FROM", "1")
                    val filterList =
                        JSONArray().apply {
                            put(
                                JSONObject().apply {
                                    // Only one filter is sent: filterKey from the view model
                                    // paired with the trimmed selection.
                                    put("FILTER_BY", viewModel.filterKey)
                                    put("FILTER_VALUE", selectedValue)
                                },
                            )
                        }
                    put("FILTER_LIST", filterList)
                    put("SEARCH_BY", "")
                    put("PAGE_TO", "20")
                }
            AppUtils.logMessage("fetchFilterData req json : $requestBody")
            val encryptedRequest =
                JSONObject().apply {
                    put(
                        "RequestPacket",
                        CryptoUtils.encryptString(requestBody.toString()).trim(),
                    )
                }
            AppUtils.logMessage("fetchFilterData encrypted json : $encryptedRequest")
            val requestBodyObject =
                encryptedRequest.toString().toRequestBody(
                    "application/json".toMediaType(),
                )
            viewModel.filterValues.clear()
            SessionManager.repository?.search(requestBodyObject, ResponseListenerImpl(viewModel))
        } else {
            fragment.activity?.let { activity ->
                (activity as Dact).showToast("Please select approval type")
            }
        }
    }
}
