/*
 * Toggles the details dialog between adding and removing one batch of extra rows. On "view less"
 * it trims that batch and resets the toggle. Otherwise it posts an encrypted details request,
 * raising the loading flag until the reply or error arrives, and hands the decrypted reply to
 * parseMoreDetailJson.
 */
package unnamed

import android.view.View
import com.cyralia.mas.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The details dialog's "View more": asks for the record's further details (AppWiseReqMoreDetails);
 * "View less" takes the batch that it added (cache.filteredItems) out again.
 */
class BindingItemClickListener(val binding: ActionDialogBinding, val fragment: AppDataListFragment, val item: SearchQuery) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (binding.viewToggleText.text.toString() == fragment.getString(R.string.view_less)) {
            fragment.cache.apply {
                // The added batch is the tail of items, as long as filteredItems: with 8 items and
                // 3 filtered rows, indices 5 to 7 are removed. A filteredItems longer than items
                // makes subList throw.
                items.subList(items.size - filteredItems.size, items.size).clear()
                filteredItems.clear()
                notifyDataSetChanged()
            }
            binding.viewToggleText.text = fragment.getString(R.string.view_more)
            return
        }
        val viewModel = fragment.viewModel
        val request = JSONObject()
        // Android's JSONObject.put removes a key whose value is null, so a missing user id or app
        // name leaves that key out of the request.
        request.put("EMP_ID", SessionManager.repository?.prefsStore?.getUserId())
        request.put("SEARCH_VALUE", item.getDetailsBy)
        request.put("APP_SR_NO", item.note)
        request.put("APP_NAME", fragment.activityViewModel.selectedAppItem.value?.appName)
        val body = JSONObject().put("RequestPacket", CryptoUtils.encryptString(request.toString()).trim())
            .toString().toRequestBody("application/json".toMediaType())
        // Without a repository nothing is sent, and the loading flag is never raised.
        val repository = SessionManager.repository ?: return
        viewModel.postLoading(true)
        ApiClient.getApiService().fetchMoreDetails(repository.contentType, body).enqueue(FetchMoreCallback(object : ResultCallback<ApiResponse> {
            override fun onSuccess(t: ApiResponse) {
                viewModel.postLoading(false)
                // A reply that is not JSON or lacks RequestResponse throws JSONException here,
                // after loading was already cleared.
                viewModel.parseMoreDetailJson(viewModel, CryptoUtils.decryptString(JSONObject(t.response).getString("RequestResponse")))
            }

            override fun onError(error_msg: String) {
                viewModel.postLoading(false)
                viewModel.errorLiveData.value = error_msg
            }
        }))
    }
}
