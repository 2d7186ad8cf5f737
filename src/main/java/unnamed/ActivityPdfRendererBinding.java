/*
 * Exposes the PDF viewer screen's PDFView, looked up once by its id when the binding is built, so
 * callers reach it directly.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.github.barteksc.pdfviewer.PDFView;

/** PDF viewer screen. */
public class ActivityPdfRendererBinding extends LayoutBinding {
    public final PDFView pdfView;

    public ActivityPdfRendererBinding(View root, DataBindingComponent component) {
        super(component, root);
        pdfView = find(R.id.pdfView);
    }

}
