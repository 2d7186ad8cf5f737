package standin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.cyralia.mas.ui.login.Lact
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's host part: with the stand-in server running, Robolectric creates Apr from
 * the manifest and launches Lact as the launcher would; what the first screen shows is printed and
 * drawn to target/start-screen.png. Run: mvn -q test -Dtest=standin.StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        Host.prepare()
        val lact = Robolectric.buildActivity(Lact::class.java).setup().get()
        Host.idleUntil { lact.loginDialogBinding.companySpinner.adapter?.count ?: 0 > 0 }
        val screen = lact.window.decorView
        val dialog = lact.loginDialog.window!!.decorView
        println("Screen: " + texts(screen).joinToString(" | "))
        println("Dialog: " + texts(dialog).joinToString(" | "))
        val shot = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        Canvas(shot).apply {
            drawColor(Color.WHITE)
            screen.draw(this)
            translate(((screen.width - dialog.width) / 2).toFloat(), (screen.height - dialog.height).toFloat())
            dialog.draw(this)
        }
        val file = File("target/start-screen.png")
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when (view) {
        is android.widget.Spinner -> listOf("[" + (view.selectedItem as? com.cyralia.mas.data.wrapper.CompanyName)?.CompanyName + "]")
        is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString()).filter { it.isNotBlank() && view.isShown }
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
