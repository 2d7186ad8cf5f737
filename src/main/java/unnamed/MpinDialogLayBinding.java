/*
 * Holds the MPIN dialog's views, found by id when the binding is built, and links its two Oetxt
 * fields two-way to an MpinViewModel's text fields once one is set.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Ibtn;
import com.cyralia.mas.ui.custom.Itv;
import com.cyralia.mas.ui.custom.Oetxt;

/** MPIN dialog: the new MPIN (set mode) and the MPIN, forget link, fingerprint and login. */
public class MpinDialogLayBinding extends LayoutBinding {
    public final Itv verifyResult;
    public final LinearLayout rlMobile;
    public final Oetxt confirmPIN;
    public final Oetxt edtMpin;
    public final Itv txtForgetMpin;
    public final View viewLine;
    public final Itv ivFingerprintMpin;
    public final Ibtn btnMpinLogin;

    public MpinDialogLayBinding(View root, DataBindingComponent component) {
        super(component, root);
        verifyResult = find(R.id.verifyResult);
        rlMobile = find(R.id.rlMobile);
        confirmPIN = find(R.id.confirmPIN);
        edtMpin = find(R.id.edtMpin);
        txtForgetMpin = find(R.id.txtForgetMpin);
        viewLine = find(R.id.viewLine);
        ivFingerprintMpin = find(R.id.ivFingerprintMpin);
        btnMpinLogin = find(R.id.btnMpinLogin);
    }

    private MpinViewModel mpinViewModel;

    public MpinViewModel getMpinViewModel() {
        return mpinViewModel;
    }

    /**
     * value must not be null. Each call sets the two fields from the view model and adds a further
     * text watcher and property callback per field; listeners from an earlier call stay attached.
     */
    public void setMpinViewModel(MpinViewModel value) {
        mpinViewModel = value;
        twoWay(confirmPIN, value.getMpin());
        twoWay(edtMpin, value.getConfirmMpin());
    }
}
