package standin

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import unnamed.SessionManager

/**
 * The host's part for the tests and the start command: the stand-in server the app is pointed at
 * (system properties mas.api.url and mas.download.url), Retrofit seeing an Android platform as on a
 * device (so its callbacks come on the main looper), and waiting for the app's answers.
 */
object Host {
    val server: StubServer by lazy {
        StubServer().start().also {
            System.setProperty("mas.api.url", it.baseUrl)
            System.setProperty("mas.download.url", it.downloadUrl)
        }
    }

    private val androidPlatform by lazy {
        // A spinner's selection reaches its listener with the selected row, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform")
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    /**
     * Makes the host ready, the server's state the seed's and the app's stored data a fresh
     * install's (its stores are singletons that outlive one test's Application); call first.
     */
    fun prepare(): StubServer {
        androidPlatform
        SessionManager.repository?.prefsStore?.editor?.clear()?.commit()
        server.reset()
        return server
    }

    /** Runs the main looper, a frame at a time, until [condition] holds; fails after [timeoutMillis]. */
    fun idleUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for the app" }
            Thread.sleep(20)
        }
    }
}
