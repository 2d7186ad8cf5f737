/*
 * Stamps each outgoing OkHttp request with an encrypted auth token, device details and a decrypted
 * push token, then rewrites the reply body. The token is built from the stored user id and
 * AppUtils.timestamp, encrypted through CryptoUtils and cached in AppUtils.authToken, so later
 * requests reuse it. Before the call goes out, the process exits if AppUtils.detectFrida reports
 * true. Replies whose URL does not end in one of the listed file extensions are wrapped in a JSON
 * object under "Response", while file replies pass through byte for byte.
 */
package unnamed

import android.net.Uri
import android.os.Build
import android.widget.Toast
import com.cyralia.mas.Apr
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import java.io.IOException
import java.util.Locale
import kotlin.system.exitProcess

class AuthInterceptor: Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val originalRequest = chain.request()
        val userId =
            SessionManager.repository?.prefsStore?.getUserId()
        // The token is rebuilt only when a user id is stored; otherwise whatever
        // AppUtils.authToken last held is sent. For example, user id "42" and timestamp " 99 "
        // give "42_99" before encryption.
        if (!userId.isNullOrEmpty()) {
            val authToken =
                "${SessionManager.repository?.prefsStore?.getUserId()}_${AppUtils.timestamp.trim()}"
            // The trim drops the trailing newline that Base64.DEFAULT adds in encryptString, and
            // Uri.encode later percent-encodes the Base64 characters "+", "/" and "=" for the
            // header.
            AppUtils.authToken =
                CryptoUtils.encryptString(authToken).trim()
        }
        // Add authTokenEncoded as a header
        val request: Request = originalRequest.newBuilder()
            .addHeader("Auth_Token", Uri.encode(AppUtils.authToken))
            .addHeader("Os_Details", "Android ${Build.VERSION.RELEASE}|${Build.MANUFACTURER}|${Build.MODEL}|3.3")
            .addHeader(
                "Push_Token",
                SessionManager.repository?.prefsStore?.let { prefsStore ->
                    CryptoUtils.decryptString(prefsStore.prefs?.getString("notification_token", "")!!)
                }!!
            )
            .addHeader("Source","")
            .build()

        // Only header names are logged, not their values.
        AppUtils.logMessage("request.headers=${request.headers.names()}")

        // The check runs after the headers are built but before chain.proceed, so when it fires a
        // toast is shown and the process exits with code 0 without sending the request.
        if (AppUtils.detectFrida()) {
            AppUtils.logMessage("isFridaDetected()")

            Toast.makeText(Apr.instance.applicationContext, "Frida detected!", Toast.LENGTH_LONG)
                .show()

            exitProcess(0)
        }

        // Proceed with the request
        val response = chain.proceed(request)

        // The request attached to the response is the one that produced it, so after a redirect
        // this is the final URL rather than the original one.
        val resultFileURL = response.request.url.toString()
        // Files keep their bytes as they came; only other replies are read as text.
        var responseBodyBytes = response.body!!.bytes()

        // A reply without a Content-Type header gets a body without a media type.
        var contentTypeString = response.body?.contentType()?.toString()

        // toMediaTypeOrNull also yields null for a Content-Type value it cannot parse.
        val mediaType = contentTypeString?.toMediaTypeOrNull()

        // Responses that are not files get wrapped in a JSON envelope
        val check = resultFileURL.lowercase(Locale.getDefault())
        // The whole lowercased URL is tested, so a query after the extension, as in
        // "report.pdf?x=1", fails every check and the reply gets wrapped.
        if (!check.endsWith(".txt") && !check.endsWith(".doc") && !check.endsWith(".docx") && !check.endsWith(".ppt") && !check.endsWith(".pptx")
            && !check.endsWith(".xls") && !check.endsWith(".xlsx") && !check.endsWith(".csv")
            && !check.endsWith(".rtf") && !check.endsWith(".jpg") && !check.endsWith(".jpeg")
            && !check.endsWith(".png") && !check.endsWith(".pdf")
        ) {
            // Status is "true" whatever the HTTP code, and Message, TimeStamp and Token are always
            // empty strings.
            val jsonObject = JSONObject()
            jsonObject.put("Status", "true")
            jsonObject.put("Message", "")
            jsonObject.put("TimeStamp", "")
            jsonObject.put("Token", "")
            // The body is decoded as UTF-8 and stored as a JSON string value, so a JSON reply
            // reaches callers as escaped text inside Response.
            jsonObject.put("Response", String(responseBodyBytes, Charsets.UTF_8))
            responseBodyBytes = jsonObject.toString().toByteArray()
        }

        // bytes() has already read and closed the original body, so the response must carry a
        // fresh body built from the buffered array; status and headers are kept.
        return response.newBuilder()
            .body(responseBodyBytes.toResponseBody(mediaType))
            .build()
    }
}
