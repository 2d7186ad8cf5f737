/*
 * Holds process-wide helpers for the app's storage folder, version comparison, dp conversion,
 * timestamps, JSON checks, logging, analytics and an environment check. appDirPath is the shared
 * state read by createAppDir and clearAppDir, and it can be reassigned before either is called.
 * logAnalyticsEvent routes through logMessage, which sends each message to Logger at error or
 * debug level by its text.
 */
package unnamed

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Debug
import android.os.Environment
import android.util.TypedValue
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyralia.mas.Apr
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AppUtils {

    /**
     * Built once from the external storage root plus a fixed folder name with a trailing slash.
     */
    var appDirPath = Environment.getExternalStorageDirectory().path + "/ExampleApp/"
    var authToken = ""

    /**
     * mkdir creates only the last path segment, so the storage root must already exist, and its
     * result is ignored.
     */
    fun createAppDir() {
        val rootDir = File(appDirPath)
        if(!rootDir.exists()) {
            rootDir.mkdir()
        }
    }

    fun clearAppDir() {
        try {
            val rootDir = File(appDirPath)
            if (rootDir.isDirectory) {
                // Deletes only direct children; a subdirectory that still holds files is not
                // removed. A missing directory or any thrown exception leaves the call with no
                // effect.
                val list: Array<File> = rootDir.listFiles()!!
                for (child in list) {
                    child.delete()
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Compares dotted version names part by part as numbers, so "3.10" is newer than "3.3". A
     * non-numeric part throws NumberFormatException.
     */
    fun compareVersions(first: String, second: String): Int {
        val a = first.split(".").map { it.trim().toInt() }
        val b = second.split(".").map { it.trim().toInt() }
        for (i in 0 until maxOf(a.size, b.size)) {
            // A missing part counts as 0, so "3.3" and "3.3.0" compare equal. For "3.10" against
            // "3.3", index 1 gives 10 against 3 and returns a positive value.
            val diff = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }

    /**
     * The pixel result is truncated, not rounded; 340dp is 680px at density 2.0 and 510px at
     * density 1.5.
     */
    fun dpToPx(resources: Resources, dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
        ).toInt()
    }

    /**
     * Each read formats the current moment as 14 digits, year through second, in the fixed
     * Asia/Kolkata zone, whatever the device zone is.
     */
    val timestamp: String
        get() {
            val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
            return sdf.format(Date())
        }


    /**
     * Returns true at the first check that matches and false only when every check fails, so a
     * debugger or an emulator model also gives true.
     */
    fun detectFrida(): Boolean {
        // Check for common Frida processes
        val fridaProcesses = arrayOf("frida-server", "frida-gadget", "frida-inject", "frida-trace")
        for (processName in fridaProcesses) {
            try {
                // A new ps process is started for each listed name; a failure is printed and the
                // loop moves on to the next name.
                val processBuilder = ProcessBuilder("ps")
                val process = processBuilder.start()
                val reader = BufferedReader(InputStreamReader(process.inputStream))
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    if (line!!.contains(processName)) {
                        process.destroy()
                        return true // Frida detected
                    }
                }
                // Ends the process and closes its streams.
                process.destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Check if a debugger is attached
        if (Debug.isDebuggerConnected()) {
            return true
        }

        // Check for Frida server in common paths
        val fridaPaths = arrayOf(
            "/data/local/tmp/frida-server",
            "/data/local/tmp/frida-gadget.so"
        )
        for (path in fridaPaths) {
            val file = File(path)
            if (file.exists()) {
                return true
            }
        }

        // Check for Frida environment variables
        val envVariables = arrayOf("FRIDA_SERVER", "FRIDA_AGENT", "FRIDA_LIB", "FRIDA_DEVICE")
        for (envVar in envVariables) {
            val value = System.getenv(envVar)
            if (value != null && value.isNotEmpty()) {
                return true
            }
        }

        // Check Build.MODEL for emulator
        val knownEmulatorModels = arrayOf("generic", "sdk", "emulator", "Android SDK built for x86", "google_sdk")
        val model = Build.MODEL
        for (knownModel in knownEmulatorModels) {
            // Case-sensitive substring match, so any model containing "sdk" or "generic" counts.
            if (model.contains(knownModel)) {
                return true // Emulator detected
            }
        }

        // Check the memory maps of this process for Frida
        try {
            BufferedReader(FileReader("/proc/self/maps")).use { reader ->
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    if (line!!.contains("frida")) {
                        return true // Frida detected
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false // No Frida detected
    }

    /** A copy of a request with one field hidden, for logging. */
    fun masked(json: JSONObject, key: String): JSONObject =
        JSONObject(json.toString()).put(key, "****")

    /**
     * Accepts only a JSON object; an array string such as "[1]" gives false.
     */
    fun isValidJson(json: String): Boolean {
        return try {
            JSONObject(json)
            true
        } catch (e: java.lang.Exception) {
            false
        }
    }

    /**
     * Tries an object first, then an array; only JSONException is caught, so other exceptions
     * reach the caller.
     */
    fun isValidJsonOrArray(test: String): Boolean {
        try {
            JSONObject(test)
        } catch (ex: JSONException) {
            try {
                JSONArray(test)
            } catch (ex1: JSONException) {
                return false
            }
        }
        return true
    }

    fun logError(msg: String, t: Throwable) {
        Logger.error(t, msg)
    }

    fun logMessage(msg: String) {
        val lowercase = msg.lowercase(Locale.getDefault())
        // The match is case-insensitive, so messages containing "exception" or "error" are
        // logged as errors and all others as debug messages.
        if (lowercase.contains("exception") || lowercase.contains("error")) {
            Logger.e(msg)
            return
        }
        Logger.log(msg)
    }

    /**
     * The analytics instance is created once on the application object and reused on later calls.
     */
    fun logAnalyticsEvent(eventName: String, bundle: Bundle) {
        logMessage("eventName :" + eventName)
        val app = Apr.instance
        if (app.mFirebaseAnalytics == null) {
            app.mFirebaseAnalytics = FirebaseAnalytics.getInstance(app)
        }
        app.mFirebaseAnalytics!!.logEvent(eventName, bundle)
    }
}
