/*
 * Gives each installation a stable random identifier: the first construction generates a UUID and
 * saves it through the inherited preference methods, and later constructions read the saved value
 * back instead of creating a new one.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

public final class InstallIdStore extends PrefsBase {
    public final KeyValueStore storage;
    public final String installId;

    static {
        ErrorLogger.log("", "");
    }

    public InstallIdStore(Context context) {
        super(context);
        if (contains(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")))) {
            this.installId = getString(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")));
        } else {
            String uuid = UUID.randomUUID().toString();
            this.installId = uuid;
            putString(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("")), uuid);
        }
        // Created only after installId is settled, so reading or writing the id never depends on
        // this store.
        this.storage = new KeyValueStore(context);
    }
}
