/*
 * Routes each request through serve, which turns any exception from a handler into a 500
 * plain-text reply carrying the exception's message. The API handler records the headers, takes
 * the endpoint from the last path segment and answers FillGroupCompany, VersionControl and
 * AuthenticateUOTMUser without decrypting. Every other endpoint decrypts the packet, and all of
 * those but five need the user named by Auth_Token, else TOKEN_INVALID. A null answer goes out as
 * the bare text null; any other answer is encrypted into RequestResponse. MPINs, feedback and
 * approvals change the held data in place until reset reads the seed again.
 */
package standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the app's REST server (App_Service/rest/App/<Endpoint>) and for the attachment host
 * (DownloadEnclosure/<file>), which cannot be had. It runs on 127.0.0.1, keeps its state in memory,
 * loaded from a seed file (stubs/server/seed.json), and answers each of the 17 endpoints of
 * ApiService from that state and the request. Requests are {"RequestPacket": base64(AES(json))},
 * answers {"RequestResponse": base64(AES(json))}, AES as the app's CryptoUtils does it.
 *
 * Alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StubServer
 */
class StubServer(private val seed: File = File("stubs/server/seed.json"), port: Int = 0) {
    private var state: JsonObject = JsonParser.parseString(seed.readText()).asJsonObject
    private val files = File(seed.parentFile, "files")
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** Headers of the last API request, as the app sent them. */
    @Volatile var lastHeaders: Map<String, String> = emptyMap()
    /** Feedback received through UserFeedbackInsert. */
    val feedback = JsonArray()

    val users: JsonArray get() = state.getAsJsonArray("users")
    val apps: JsonObject get() = state.getAsJsonObject("apps")
    val version: JsonObject get() = state.getAsJsonObject("version")
    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/App_Service/rest/App/"
    val downloadUrl: String get() = "http://127.0.0.1:${http.address.port}/DownloadEnclosure/"

    init {
        http.createContext("/App_Service/rest/App/") { exchange -> serve(exchange) { api(exchange) } }
        http.createContext("/DownloadEnclosure/") { exchange -> serve(exchange) { download(exchange) } }
    }

    fun start(): StubServer = apply { http.start() }

    /** Back to the seed's state. */
    fun reset() {
        state = JsonParser.parseString(seed.readText()).asJsonObject
        while (feedback.size() > 0) feedback.remove(0)
        lastHeaders = emptyMap()
    }

    fun stop() = http.stop(0)

    fun user(id: String?): JsonObject? =
        users.map { it.asJsonObject }.firstOrNull { it.str("UserId").equals(id, ignoreCase = true) }

    /** The requests of an app that are still waiting for an action. */
    fun pending(app: String): List<JsonObject> =
        apps.getAsJsonObject(app)?.getAsJsonArray("requests")?.map { it.asJsonObject }
            ?.filter { it.str("Status") == "Pending" } ?: emptyList()

    private class Reply(val type: String, val body: ByteArray, val code: Int = 200)

    private fun serve(exchange: HttpExchange, handler: () -> Reply) {
        val reply = try {
            handler()
        } catch (e: Exception) {
            Reply("text/plain", (e.message ?: e.toString()).toByteArray(), 500)
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.code, reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }

    private fun download(exchange: HttpExchange): Reply {
        val name = exchange.requestURI.path.substringAfterLast('/')
        val file = File(files, name)
        if (name.isEmpty() || !file.isFile) return Reply("text/plain", "Not Found".toByteArray(), 404)
        return Reply("application/pdf", file.readBytes())
    }

    private fun api(exchange: HttpExchange): Reply {
        lastHeaders = exchange.requestHeaders.mapValues { it.value.joinToString(",") }
        val endpoint = exchange.requestURI.path.substringAfterLast('/')
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val packet = if (body.isBlank()) "" else JsonParser.parseString(body).asJsonObject.str("RequestPacket")
        val answer: Any? = when (endpoint) {
            "FillGroupCompany" -> state.getAsJsonArray("companies")
            "VersionControl" -> state.getAsJsonObject("version")
            "AuthenticateUOTMUser" -> tokenLogin(packet)
            else -> {
                val request = JsonParser.parseString(decrypt(packet)).asJsonObject
                when (endpoint) {
                    "AuthenticateUser" -> login(request)
                    "AuthenticateBlockUser" -> blockCheck(request)
                    "UserAuthInsert" -> setMpin(request)
                    "AuthenticateMpinUser" -> verifyMpin(request)
                    "AppWiseCount" -> count(request)
                    else -> sessionUser(exchange)?.let { data(endpoint, it, request) } ?: status(
                        "TOKEN_INVALID", "ERROR" to "Your session is no longer valid. Please login again."
                    )
                }
            }
        }
        if (answer == null) return Reply("application/json", "null".toByteArray())
        val out = JsonObject()
        out.addProperty("RequestResponse", encrypt(gson.toJson(answer)))
        return Reply("application/json", gson.toJson(out).toByteArray())
    }

    /** The user named by the Auth_Token header: URL-encoded AES of "<userId>_<timestamp>". */
    private fun sessionUser(exchange: HttpExchange): JsonObject? {
        val token = exchange.requestHeaders.getFirst("Auth_Token") ?: return null
        val plain = try { decrypt(URLDecoder.decode(token, "UTF-8")) } catch (e: Exception) { return null }
        return user(plain.substringBeforeLast('_'))
    }

    private fun login(request: JsonObject): JsonObject {
        val user = user(request.str("UserId"))
        val company = request.str("CompanyName")
        if (user == null || user.str("Password") != request.str("Password") ||
            user.str("CompanyName") != company
        ) return status("INVALID", "ERROR" to "Invalid user id, password or company")
        return status("VALID", "EMP_NAME" to user.str("EMP_NAME"))
    }

    private fun tokenLogin(token: String): JsonObject {
        val user = user(state.getAsJsonObject("tokens").get(token.trim())?.asString)
            ?: return status("INVALID", "ERROR" to "Invalid or expired token")
        return status("VALID", "EMP_ID" to user.str("UserId"), "EMP_NAME" to user.str("EMP_NAME"))
    }

    private fun blockCheck(request: JsonObject): JsonObject {
        val user = user(request.str("UserId"))
        if (user == null || user.str("Password") != request.str("Password"))
            return status("INVALID", "ERROR" to "Invalid user id or password")
        val blocked = user.str("Blocked")
        return if (blocked.isNotEmpty()) status("BLOCKED", "ERROR" to blocked) else status("VALID")
    }

    private fun setMpin(request: JsonObject): JsonObject {
        val user = user(request.str("EMP_ID")) ?: return status("FAILED", "ERROR" to "Unknown user")
        val mpin = request.str("EMP_M_PIN")
        if (!mpin.matches(Regex("\\d{4}"))) return status("FAILED", "ERROR" to "MPIN must be 4 digits")
        user.addProperty("MPIN", mpin)
        return status("SUCCESS", "MESSAGE" to "MPIN set successfully")
    }

    private fun verifyMpin(request: JsonObject): JsonObject {
        val user = user(request.str("EMP_ID")) ?: return status("INVALID", "ERROR" to "Unknown user")
        if (user.str("MPIN").isEmpty() || user.str("MPIN") != request.str("EMP_M_PIN"))
            return status("INVALID", "ERROR" to "Invalid MPIN")
        return status("VALID")
    }

    private fun count(request: JsonObject): JsonObject? {
        val user = user(request.str("EMP_ID")) ?: return null
        val app = request.str("APP_NAME")
        if (user.getAsJsonArray("Apps").none { it.asString == app }) return null
        return JsonObject().apply { addProperty("Response", pending(app).size.toString()) }
    }

    private fun data(endpoint: String, user: JsonObject, request: JsonObject): Any? {
        if (endpoint == "ApplicationList") {
            return JsonArray().apply {
                user.getAsJsonArray("Apps").forEach { add(JsonObject().apply { add("Application_Name", it) }) }
            }
        }
        if (endpoint == "UserFeedbackInsert") {
            if (request.str("USER_FEEDBACK").isBlank()) return status("FAILED", "ERROR" to "Feedback is empty")
            feedback.add(request)
            return status("SUCCESS", "MESSAGE" to "Thank you for your feedback")
        }
        val appName = request.str("APP_NAME")
        val app = apps.getAsJsonObject(appName)
        if (app == null || user.getAsJsonArray("Apps").none { it.asString == appName })
            return status("FAILED", "ERROR" to "Unknown application $appName")
        return when (endpoint) {
            "AppWiseList" -> rows(app, pending(appName))
            "AppWiseListSearch" -> search(app, pending(appName), request)
            "AppWiseReqDetails" -> find(app, request)?.let { JsonArray().apply { add(details(app, it)) } } ?: JsonArray()
            "AppWiseReqMoreDetails" -> find(app, request)?.let { more(app, it) }
            "AppWiseReqHistoryDetails" -> find(app, request)?.getAsJsonArray("History")?.takeIf { it.size() > 0 }
            "AppWiseReqUpdateDetails" -> JsonArray().apply { add(update(app, appName, user, request)) }
            else -> status("FAILED", "ERROR" to "Unknown endpoint $endpoint")
        }
    }

    /** List rows: the app's list fields with each request's values; row 0 carries the filter keys. */
    private fun rows(app: JsonObject, requests: List<JsonObject>): JsonArray {
        val list = app.getAsJsonObject("list")
        return JsonArray().apply {
            requests.forEachIndexed { i, request ->
                add(request.deepCopy().apply {
                    remove("History")
                    for ((key, value) in list.entrySet()) add(key, value)
                    if (i == 0) app.getAsJsonObject("filter")?.entrySet()?.forEach { (k, v) -> add(k, v) }
                })
            }
        }
    }

    private fun search(app: JsonObject, requests: List<JsonObject>, request: JsonObject): JsonArray {
        val by = request.str("SEARCH_BY")
        val value = request.str("SEARCH_VALUE")
        val filters = request.getAsJsonArray("FILTER_LIST") ?: JsonArray()
        val column = app.str("filterColumn")
        return rows(app, requests.filter { row ->
            (by.isEmpty() || row.str(by).contains(value, ignoreCase = true)) &&
                filters.all { row.str(column) == it.asJsonObject.str("FILTER_VALUE") }
        })
    }

    /** The request named by SEARCH_VALUE and APP_SR_NO, the values of the app's GET_DETAILS_BY keys. */
    private fun find(app: JsonObject, request: JsonObject): JsonObject? {
        val keys = app.getAsJsonObject("list").str("GET_DETAILS_BY").split("|")
        return app.getAsJsonArray("requests").map { it.asJsonObject }.firstOrNull {
            it.str(keys[0]) == request.str("SEARCH_VALUE") &&
                (keys.size < 2 || it.str(keys[1]) == request.str("APP_SR_NO"))
        }
    }

    private fun details(app: JsonObject, request: JsonObject) = request.deepCopy().apply {
        remove("History")
        add("HEADER_NAME", app.getAsJsonObject("details").get("HEADER_NAME"))
        add("ACTIONTAKEN", app.getAsJsonObject("list").get("ACTIONTAKEN"))
        addProperty("ViewMore", if (app.has("more")) "Yes" else "No")
        if (request.str("Enclosure").isNotEmpty()) {
            addProperty("IsEnclosure", "Yes")
            addProperty("EnclosurePath", "")
        }
    }

    private fun more(app: JsonObject, request: JsonObject) = JsonObject().apply {
        add("More", JsonArray().apply {
            add(request.deepCopy().apply { remove("History"); add("HEADER_NAME", app.get("more")) })
        })
    }

    /** Approve or reject: the request leaves the pending list and its history gains the step. */
    private fun update(app: JsonObject, appName: String, user: JsonObject, request: JsonObject): JsonObject {
        val target = find(app, request)
        val action = request.str("Action")
        val options = app.getAsJsonObject("list").str("ACTIONTAKEN").split("|")
        if (target == null || target.str("Status") != "Pending")
            return status("FAILED", "MESSAGE" to "Request is no longer pending")
        if (options.none { it.equals(action, ignoreCase = true) })
            return status("FAILED", "MESSAGE" to "Unknown action $action")
        val remarks = request.str("Remarks")
        if (action.startsWith("Reject", ignoreCase = true) && remarks.isBlank())
            return status("FAILED", "MESSAGE" to "Remarks are required to reject")
        val done = if (action.endsWith("e", ignoreCase = true)) action + "d" else action + "ed"
        target.addProperty("Status", done)
        target.getAsJsonArray("History").add(JsonObject().apply {
            addProperty("Emp Name", user.str("EMP_NAME"))
            addProperty("Emp Designation", user.str("Designation"))
            addProperty("Status", done)
            addProperty("Status Date", SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US).format(Date()))
            addProperty("App Type", appName)
            addProperty("Remarks", remarks.ifBlank { "-" })
        })
        val keys = app.getAsJsonObject("list").str("GET_DETAILS_BY").split("|")
        return status("SUCCESS", "MESSAGE" to "${target.str(keys[0])} $done successfully")
    }

    private fun status(status: String, vararg fields: Pair<String, String>) = JsonObject().apply {
        addProperty("STATUS", status)
        for ((key, value) in fields) addProperty(key, value)
    }

    private fun JsonObject.str(key: String): String =
        get(key)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""

    companion object {
        private val gson = GsonBuilder().serializeNulls().create()
        private val key = ByteArray(32).also { k ->
            "SECRET_KEY_PLACEHOLDER".toByteArray().let { it.copyInto(k, 0, 0, minOf(it.size, 32)) }
        }

        private fun cipher(mode: Int) = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(key.copyOf(16)))
        }

        fun encrypt(plain: String): String =
            Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.toByteArray()))

        fun decrypt(sealed: String): String =
            String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(sealed.trim())))

        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer(File(args.getOrElse(0) { "stubs/server/seed.json" }), args.getOrElse(1) { "8444" }.toInt())
            server.start()
            println("API:         ${server.baseUrl}")
            println("Attachments: ${server.downloadUrl}")
            println("Start the app with -Dmas.api.url=${server.baseUrl} -Dmas.download.url=${server.downloadUrl}")
        }
    }
}
