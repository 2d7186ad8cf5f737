package standin

import android.content.Context
import com.zallador.talsec_security.security.api.Natives
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the security SDK's native library (a device part that is not rebuilt), as a
 * Robolectric shadow of Natives: it keeps the reports handed to it, finds no hook and accepts the
 * installation source. Registered in robolectric.properties.
 */
@Implements(Natives::class)
class ShadowNatives {
    @Implementation
    fun start(context: Context, mode: Boolean) {
        started = true
    }

    @Implementation
    fun c(json: String, target: String, appKey: String?) {
        reports.add(json)
    }

    @Implementation
    fun e(context: Context, prefixes: Iterable<String>): String? = null

    @Implementation
    fun k(): Boolean = false

    companion object {
        @Volatile
        var started = false

        /** The reports (JSON) the SDK sent, in order. */
        val reports = CopyOnWriteArrayList<String>()
    }
}
