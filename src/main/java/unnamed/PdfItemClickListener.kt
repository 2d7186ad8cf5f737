package unnamed

import android.content.Intent
import com.cyralia.mas.ui.web.Wvact
import java.util.Locale
import kotlin.text.StringsKt

class PdfItemClickListener(
    val host: AppDataListFragment
) : OnItemClickListener {

    override fun onItemClick(position: Int, data: Any?) {
        val fileName = data as String
        AppUtils.logMessage("onItemClick data : $fileName")
        // The name is lowercased first, so the check ignores case; items that do not match do
        // nothing.
        if (StringsKt.h(fileName.lowercase(Locale.getDefault()), ".pdf")) {
            val i = Intent(host.activity, Wvact::class.java)
            i.putExtra("fileName", fileName)
            host.startActivity(i)
        }
    }
}
