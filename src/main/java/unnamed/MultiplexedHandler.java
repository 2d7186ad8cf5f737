/*
 * Implements three unrelated callbacks over two untyped fields, and each callback casts the fields
 * differently. As a database function, first is an EventStore and second an EventContext, and
 * apply reports whether any event row exists for that context. As a listener, both fields are
 * listeners, and a result is passed to first and then to second. As a scan task, first is a
 * DeviceKeyChecker. run compares the device id with the stored one and checks the keystore key
 * pair against the stored public key, then packs the outcome into a CheckResult.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.security.KeyStore;
import java.security.PublicKey;
import java.util.UUID;

public final class MultiplexedHandler
implements com.zallador.talsec_security.security.runner.AbstractScanRunner.ScanTask, EventStore.DatabaseFunction, Callbacks.Listener
{
    public final Object first;
    public final Object second;
    
    public MultiplexedHandler(final Object first, final Object second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    public final Object apply(final Object o) {
        final EventStore eventStore = (EventStore)this.first;
        final EventContext eventContext = (EventContext)this.second;
        final SQLiteDatabase sqLiteDatabase = (SQLiteDatabase)o;
        final PayloadEncoding encoding = EventStore.DEFAULT_ENCODING;
        eventStore.getClass();
        final Long contextId = EventStore.getContextId(sqLiteDatabase, eventContext);
        Boolean value;
        // A context with no stored id cannot have events, so the query is skipped and false is
        // returned.
        if (contextId == null) {
            value = Boolean.FALSE;
        }
        else {
            // LIMIT 1 makes the query stop at the first matching event; the cursor is turned into
            // the Boolean by CursorMapper(4).
            value = (Boolean)EventStore.withCursor(eventStore.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[] { contextId.toString() }), new CursorMapper(4));
        }
        return value;
    }
    
    /**
     * The first listener is notified before the second; if it throws, the second is not called.
     */
    @Override
    public final void onResult(final InstanceProvider provider) {
        ((Callbacks.Listener)this.first).onResult(provider);
        ((Callbacks.Listener)this.second).onResult(provider);
    }
    
    /**
     * Checks whether the stored device id has changed and whether the key pair in the
     * Android keystore still matches the stored public key.
     */
    @Override
    public final CheckResult run() {
        final DeviceKeyChecker checker = (DeviceKeyChecker)this.first;
        final String s = ((com.zallador.talsec.security.DeviceIdentity)checker.deviceInfo).androidId();
        KeyStore.PrivateKeyEntry privateKeyEntry = null;
        boolean changed;
        // With no device id available, the id check counts as unchanged.
        if (s != null) {
            if (checker.keyStorage.store.contains(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("69CC70FD790409CE9A4AEF27733D63F8B961")))) {
                final KeyStorage keyStorage = checker.keyStorage;
                String stored;
                if (!keyStorage.store.contains(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("69CC70FD790409CE9A4AEF27733D63F8B961")))) {
                    stored = null;
                }
                else {
                    stored = keyStorage.store.get(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("69CC70FD790409CE9A4AEF27733D63F8B961")));
                }
                // A different id is reported with a message holding both the stored id and the
                // current one, and the check then counts as changed.
                if (!s.equals(stored)) {
                    checker.report(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6FCC7AD87E0E1CFE9240C2315F3C66C9B760")), CoreHelpers.xorDecode(CoreHelpers.hexToBytes("44C97AA330")) + stored + CoreHelpers.xorDecode(CoreHelpers.hexToBytes("278570FC67504E")) + s);
                    changed = true;
                }
                else {
                    changed = false;
                }
            }
            else {
                // Stores the id the first time it is seen, so later runs have a value to compare
                // with; this run counts as unchanged.
                checker.keyStorage.store.put(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("69CC70FD790409CE9A4AEF27733D63F8B961")), s);
                changed = false;
            }
        }
        else {
            changed = false;
        }
        // True when the id is unchanged; it becomes the first CheckResult flag.
        final boolean b2 = !changed;
        DeviceKeyChecker.KeyState state;
        // The labelled blocks choose the key state. Breaking to done keeps the state already set.
        // Breaking to failed, or an exception during the reset, falls back to (false, false).
        // Leaving noKey resets the key first.
        done: {
            failed: {
                KeyStore instance;
                noKey: {
                    PublicKey publicKey;
                    try {
                        instance = KeyStore.getInstance(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4ACB7AEB7F030ADA9E5DD821732662")));
                        // Loading with null opens the keystore without a stream or password.
                        instance.load(null);
                        publicKey = checker.keyStorage.getPublicKey();
                        // With no stored public key there is nothing to compare against, so
                        // control jumps straight to resetting the key.
                        if (publicKey == null) {
                            break noKey;
                        }
                        // A stored public key but no key under the alias is reported, the key is
                        // reset, and the state is set to (false, true).
                        if (!instance.containsAlias(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("5FC472EA75092CF89540E23B7B")))) {
                            checker.report(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6FCC7AD275133DE59456EE16743569C0B5")), CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6AC977F8634A00FE8F04ED3A693A63")));
                            checker.resetKey(instance);
                            state = new DeviceKeyChecker.KeyState(false, true);
                            break done;
                        }
                    }
                    catch (Exception ex) {
                        break failed;
                    }
                    try {
                        // A missing entry, one that is not a private key entry, or an exception
                        // leaves privateKeyEntry null, which leads to the reset below.
                        final KeyStore.Entry entry = instance.getEntry(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("5FC472EA75092CF89540E23B7B")), null);
                        if (entry instanceof KeyStore.PrivateKeyEntry) {
                            privateKeyEntry = (KeyStore.PrivateKeyEntry)entry;
                        }
                    }
                    catch (Exception ex) {}
                    if (privateKeyEntry != null) {
                        try {
                            // A fresh random UUID is the data passed for verification on each run;
                            // a failed verification is reported and gives the state (true, false).
                            if (!DeviceKeyChecker.verifySignature(publicKey, privateKeyEntry, UUID.randomUUID().toString())) {
                                checker.report(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6FCC7AD275133DE59456EE16743569C0B5")), CoreHelpers.xorDecode(CoreHelpers.hexToBytes("60C067E971031CB1964DF8387D2064CF")));
                                state = new DeviceKeyChecker.KeyState(true, false);
                                break done;
                            }
                            state = new DeviceKeyChecker.KeyState(false, false);
                            break done;
                        }
                        catch (Exception ex) {
                            break failed;
                        }
                    }
                }
                // Reached when there is no stored public key or no usable private entry: the key
                // is reset and the state is (false, false).
                try {
                    checker.resetKey(instance);
                    state = new DeviceKeyChecker.KeyState(false, false);
                    break done;
                }
                catch (Exception ex) {}
            }
            // Any keystore exception, including one thrown by the reset above, ends here with the
            // same (false, false) state.
            state = new DeviceKeyChecker.KeyState(false, false);
        }
        // The last two flags negate signatureMismatch and keyMissing, so every path that ends in
        // (false, false) sets both to true.
        return new CheckResult(b2, !state.signatureMismatch, !state.keyMissing);
    }
}
