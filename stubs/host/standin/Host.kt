package standin

import android.os.Looper
import org.robolectric.Shadows.shadowOf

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
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform")
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    /** Makes the host ready and the server's state the seed's; call before the app makes requests. */
    fun prepare(): StubServer {
        androidPlatform
        server.reset()
        return server
    }

    /** Runs the main looper until [condition] holds; fails after [timeoutMillis]. */
    fun idleUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for the app" }
            Thread.sleep(20)
        }
    }
}
