/*
 * Handles the result of the company-list request for a LoginViewModel, and both outcomes clear the
 * loading flag first. On success the RequestResponse field is decrypted and Gson turns it into the
 * companies list; on error the message is only logged.
 */
package unnamed

import com.cyralia.mas.data.wrapper.CompanyName
import com.cyralia.mas.ui.login.CompanyNameListType
import com.google.gson.Gson
import unnamed.AppUtils.logMessage
import org.json.JSONObject

class CompaniesCallback(private val viewModel: LoginViewModel) : ResultCallback<ApiResponse> {

    override fun onSuccess(apiResponse: ApiResponse) {
        viewModel.loadingLiveData.value = false
        // A body that is not JSON or that lacks RequestResponse throws here.
        val responseObject = JSONObject(apiResponse.response)
        val responseValue = responseObject.getString("RequestResponse")
        logMessage("resp encrypted(fetchCompanies) : $responseValue")
        val decryptedResponse = CryptoUtils.decryptString(responseValue)
        val listType = CompanyNameListType().type
        val list: MutableList<CompanyName> = Gson().fromJson(decryptedResponse, listType)
        viewModel.companies.value = list
    }

    override fun onError(errorMsg: String) {
        viewModel.loadingLiveData.value = false
        logMessage("fetchCompanies onFailure : $errorMsg")
    }

}
