package unnamed

import com.cyralia.mas.ui.login.`Lvm$fetchCompanies$1$onSuccess$listType$1`
import org.json.JSONObject

class CompaniesCallback(private val viewModel: LoginViewModel) : ResultCallback<Any?> {

    override fun onSuccess(data: Any?) {
        val apiResponse = data as ApiResponse
        // Loading is cleared before parsing, so a parse failure below still leaves it off.
        viewModel.isLoading.value = false
        val responseObject = JSONObject(apiResponse.response)
        val responseValue = responseObject.getString("RequestResponse")
        logMessage("resp encrypted(fetchCompanies) : $responseValue")
        val decryptedResponse = CryptoUtils.decryptString(responseValue)
        // Gson needs this token's type to build a generic list of CompanyModel.
        val listType = `Lvm$fetchCompanies$1$onSuccess$listType$1`().type
        val list: List<CompanyModel> = Gson().fromJson(decryptedResponse, listType)
        viewModel.companies.value = list
    }

    override fun onFailure(errorMsg: String) {
        viewModel.isLoading.value = false
        logMessage("fetchCompanies onFailure : $errorMsg")
    }

}
