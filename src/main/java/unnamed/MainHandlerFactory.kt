/*
 * When the companion loads, it builds a coroutine dispatcher for the main looper from an
 * asynchronous Handler obtained by reflection. runCatching turns any failure, such as a platform
 * without Handler.createAsync, into a null dispatcher.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.android.HandlerContext

class MainHandlerFactory {

    companion object {

        @Volatile
        private var choreographer: Choreographer? = null

        private val mainDispatcher = runCatching {
            HandlerContext(
                createAsyncHandler(Looper.getMainLooper())
            )
        }.getOrNull()

        // Looks up Handler.createAsync through reflection
        @VisibleForTesting
        @JvmStatic
        fun createAsyncHandler(looper: Looper): Handler {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper)
                    as Handler
        }
    }
}
