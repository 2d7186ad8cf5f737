/*
 * Opens Pract with the clicked name as the fileName extra, but only for names ending in .pdf;
 * other items are just logged.
 */
package unnamed

import android.content.Intent
import com.cyralia.mas.ui.pdfrenderer.Pract
import java.util.Locale

class PdfItemClickListener(
    val host: AppDataListFragment
) : OnItemClickListener<Any?> {

    override fun onItemClick(position: Int, data: Any?) {
        val fileName = data as String
        AppUtils.logMessage("onItemClick data : $fileName")
        // Lowercasing first makes the check ignore case, so report.PDF also opens.
        if (fileName.lowercase(Locale.getDefault()).endsWith(".pdf")) {
            val i = Intent(host.activity, Pract::class.java)
            i.putExtra("fileName", fileName)
            host.startActivity(i)
        }
    }
}
