/*
 * Drives the app's network path in Robolectric. Each request wraps JSON encrypted into a
 * RequestPacket field, and each answer is decrypted from its RequestResponse field. The first test
 * calls ApiClient's service for login, count, list and approve against the StubServer from
 * Host.prepare(). The second checks the OkHttp client behind ApiClient's Retrofit against a local
 * HttpServer. The third goes through LoginViewModel.
 */
package com.cyralia.mas

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.Host
import standin.StubServer
import unnamed.ApiClient
import unnamed.ApiResponse
import unnamed.CryptoUtils
import unnamed.LoginViewModel
import unnamed.SessionManager

/** The app's ApiClient and view models against the stand-in server, as the app builds them. */
@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = Host.prepare()
        // Set before any packet or answer is built, since both go through CryptoUtils.
        CryptoUtils.appContext = RuntimeEnvironment.getApplication()
    }

    /**
     * A login JSON becomes {"RequestPacket": "<encrypted text>"} sent as application/json, with
     * whitespace trimmed from around the encrypted text.
     */
    private fun packet(json: String): RequestBody =
        JSONObject().put("RequestPacket", CryptoUtils.encryptString(json).trim()).toString()
            .toRequestBody("application/json".toMediaType())

    private fun answer(response: ApiResponse) =
        CryptoUtils.decryptString(JSONObject(response.response).getString("RequestResponse"))

    @Test
    fun loginIsCheckedAndAnApprovalChangesTheServersState() {
        val api = ApiClient.getApiService()
        val login = """{"UserId":"E1001","Password":"Welcome@1","CompanyName":"Cyralia Finance"}"""
        val answer = JSONObject(answer(api.login("application/json", packet(login)).execute().body()!!))
        assertEquals("VALID", answer.getString("STATUS"))
        assertEquals("Asha Verma", answer.getString("EMP_NAME"))

        // This relies on SessionManager.repository already being built by the app's data layer.
        SessionManager.repository!!.prefsStore.setUserId("E1001")
        fun count() = JSONObject(answer(api.fetchAppCount("application/json",
            packet("""{"EMP_ID":"E1001","APP_NAME":"Leave"}""")).execute().body()!!)).getString("Response")
        assertEquals("2", count())
        val rows = JSONArray(answer(api.fetchAppDataList("application/json",
            packet("""{"EMP_ID":"E1001","PAGE_FROM":"1","PAGE_TO":"1000","APP_NAME":"Leave"}""")).execute().body()!!))
        assertEquals("LV-101", rows.getJSONObject(0).getString("Request No"))

        // Before this, Leave shows 2 pending; approving LV-101 must bring the count to 1, which
        // shows the server's state changed.
        val update = """{"EMP_ID":"E1001","SEARCH_VALUE":"LV-101","APP_SR_NO":"1","Action":"Approve","Remarks":"","APP_NAME":"Leave"}"""
        val result = JSONArray(answer(api.updateDetails("application/json", packet(update)).execute().body()!!))
        assertEquals("SUCCESS", result.getJSONObject(0).getString("STATUS"))
        assertEquals("1", count())
    }

    @Test
    fun theClientKeepsAFilesBytesAndTakesAReplyWithoutAType() {
        // Bytes 0 to 255 include sequences that are not valid UTF-8, so a client that decoded the
        // body as text would not return these exact bytes.
        val image = ByteArray(256) { it.toByte() } // not UTF-8 text
        // Port 0 lets the system choose a free port, which is read back through host.address.port.
        val host = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                if (exchange.requestURI.path.endsWith(".png")) {
                    exchange.responseHeaders.add("Content-Type", "image/png")
                    exchange.sendResponseHeaders(200, image.size.toLong())
                    exchange.responseBody.write(image)
                } else exchange.sendResponseHeaders(204, -1) // no body, no Content-Type
                exchange.close()
            }
            start()
        }
        try {
            // The client is taken from Retrofit's callFactory, so it is the same client the app's
            // Retrofit uses.
            val client = ApiClient.getRetrofit()!!.callFactory() as OkHttpClient
            fun get(path: String) = client.newCall(Request.Builder().url("http://127.0.0.1:${host.address.port}$path").build()).execute()
            assertArrayEquals(image, get("/scan.png").body!!.bytes())
            // With a length of -1 the server sends no body and no Content-Type, and the call must
            // still complete with code 204.
            assertEquals(204, get("/none").code)
        } finally {
            host.stop(0)
        }
    }

    @Test
    fun wrongPasswordReachesTheViewModelAsTheServersError() {
        val viewModel = LoginViewModel(RuntimeEnvironment.getApplication())
        viewModel.userId.set("E1001")
        viewModel.password.set("nope")
        viewModel.companyName.set("Cyralia Finance")
        val errors = mutableListOf<String>()
        viewModel.errorLiveData.observeForever { errors.add(it) }

        viewModel.login2()
        // login2 answers asynchronously, so the test waits until the first error arrives.
        Host.idleUntil { errors.isNotEmpty() }

        // Exactly one error, the server's own message, and both flags end false.
        assertEquals(listOf("Invalid user id, password or company"), errors)
        assertEquals(false, viewModel.loginSuccess.value)
        assertEquals(false, viewModel.loadingLiveData.value)
    }
}
