/*
 * Base class for scan plugins. Subclasses collect findings as key/value, list and certificate
 * entries in two buffers, and record each check's pass or fail outcome and timing in a shared
 * store. The buffered events then go to the report context: they are either reported at once or
 * copied into a payload queued on the reporter. flushIfChanged compares the buffers with the
 * snapshot taken at the last dispatch and sends only when they differ; otherwise it drops them.
 * Every send path clears both buffers.
 */
package com.zallador.talsec_security.security.runner;

import android.util.Log;

import com.zallador.talsec.security.ScanConfig;
import com.zallador.talsec.security.ScanEntry;
import com.zallador.talsec.security.ValueMapHolder;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Objects;

import unnamed.CertificateEntry;
import unnamed.CheckResult;
import unnamed.CoreHelpers;
import unnamed.CoroutineHolder;
import unnamed.JsonStringList;
import unnamed.KeyValueEntry;
import unnamed.KeyValueList;
import unnamed.NativeCheckRunner;
import unnamed.ReportPayload;
import unnamed.ScanPlugin;
import unnamed.CoroutineDelays;
import unnamed.StatusCallback;

public abstract class AbstractScanRunner implements ScanPlugin {

    static {
        CoreHelpers.xorDecode(CoreHelpers.hexToBytes("42CB7DF0740F00E5B74BEC"));
    }

    /**
     * The cache of the session's ScanConfig. Every payload built here carries the same cache, and
     * storeResult locks on it.
     */
    public final ValueMapHolder store;
    public final NativeCheckRunner reportContext;
    /**
     * The primary buffer holds single key/value and certificate entries. The secondary buffer
     * holds key/value, list and JSON-list entries. Both are emptied after each send, or when
     * flushIfChanged finds nothing new.
     */
    public final ArrayList primaryEvents = new ArrayList();
    public final ArrayList secondaryEvents = new ArrayList();
    public final CoroutineHolder retryPolicy;
    /**
     * A snapshot of both buffers combined, taken at the last dispatch. It is null until
     * flushIfChanged first runs and is never reset to null here.
     */
    public ArrayList lastEvents = null;

    public AbstractScanRunner(NativeCheckRunner reportContext) {
        this.reportContext = reportContext;
        this.retryPolicy = new CoroutineHolder();

        // The session must be a ScanConfig, or this cast throws ClassCastException during
        // construction.
        store = ((ScanConfig) reportContext.session).cache;
    }

    /**
     * Wall-clock milliseconds come from nanoTime divided by 1,000,000. For example, a start of
     * 1,000 ms and an end of 1,042 ms store a duration of 42. If run throws, the exception
     * propagates and no duration is set. The task must return a non-null result.
     */
    public static CheckResult timedRun(ScanTask check) {
        long start = System.nanoTime() / 1000000L;

        CheckResult result = check.run();

        long end = System.nanoTime() / 1000000L;

        result.duration = end - start;

        return result;
    }

    // Sets the flag bit once and records the new flag value.
    public static void raiseFlag(DataBinding.Callback2 stats, int flag) {
        // A null stats argument does nothing.
        if (stats != null) {
            StatusCallback callback = (StatusCallback) stats;
            int flags = callback.flags;
            // The flag is added only when none of its bits are set yet. For example, with flags 4
            // and flag 2, 4&2=0, so flags becomes 6. A second call with 2 sees 6&2=2 and returns
            // without logging or writing.
            if ((flags & flag) != flag) {
                callback.flags = flags + flag;
                String message = String.format(
                        CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4DC477F5750E4EE59404EA39703B64C6A46092E62154A363B2CCC5430A2290723A9366")),
                        Integer.valueOf(callback.flags));
                Log.v(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("48C97FF777")), message);
                callback.write(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4EFD5BDA30474E")) + callback.flags);
            }
        }
    }

    public static boolean isAboveLevel(Integer level) {
        // A null level gives false; 3 gives true; 2 gives false.
        return level != null && level.intValue() > 2;
    }

    /**
     * A failed result becomes FAIL and a passed one PASS. An existing entry is updated in place
     * and keeps its old duration when the new result has none. A missing key gets a new entry.
     */
    public final void storeResult(String key, CheckResult result) {
        ScanEntry.Outcome outcome;

        if (!result.isPassed()) {
            outcome = ScanEntry.Outcome.FAIL;
        } else {
            outcome = ScanEntry.Outcome.PASS;
        }

        Long duration = result.duration;

        ValueMapHolder store = this.store;
        // The lock keeps concurrent plugins from racing on the shared entries map.
        synchronized (store) {
            ScanEntry entry = (ScanEntry) store.entries.get(key);
            if (entry != null) {
                if (duration != null) {
                    entry.outcome = outcome;
                    entry.duration = duration;
                } else {
                    entry.outcome = outcome;
                }
            } else {
                entry = new ScanEntry(outcome, duration);
                store.entries.put(key, entry);
            }
        }
    }

    public final void dispatch(String key, Integer level) {
        // Whenever this matches call accepts the pair, the level is ignored and events are
        // reported immediately.
        if (CoroutineDelays.matches("69C46DF073", CoreHelpers.xorDecode(CoreHelpers.hexToBytes("69C46DF073")))) {
            sendPending(key);
            return;
        }

        // A missing level counts as 3, which means immediate reporting.
        int level2 = level != null ? level : 3;

        if (level2 == 3) {
            sendPending(key);
        } else {
            // With both buffers empty, nothing is queued.
            if (!primaryEvents.isEmpty() || !secondaryEvents.isEmpty()) {
                int x = primaryEvents.size();

                // The buffers are copied because they are cleared right after queuing, while the
                // queued payload is sent later.
                ArrayList primaryCopy = new ArrayList(x);

                primaryCopy.addAll(primaryEvents);

                int y = secondaryEvents.size();

                ArrayList secondaryCopy = new ArrayList(y);

                secondaryCopy.addAll(secondaryEvents);

                NativeCheckRunner ctx = reportContext;

                ReportPayload payload = new ReportPayload(
                        ctx.session,
                        ctx.monitor,
                        key,
                        primaryCopy,
                        secondaryCopy,
                        ((ScanConfig) ctx.session).cache,
                        ctx.hasToken
                );

                ctx.reporter.pending.add(payload);

                primaryEvents.clear();
                secondaryEvents.clear();
            }
        }
    }

    /**
     * Unlike dispatch, this puts the live buffer lists themselves into the payload, then clears
     * them once report returns.
     */
    public final void sendPending(String key) {
        if (!primaryEvents.isEmpty() || !secondaryEvents.isEmpty()) {
            NativeCheckRunner ctx = reportContext;
            ArrayList primary = primaryEvents;
            ArrayList secondary = secondaryEvents;

            ReportPayload payload = new ReportPayload(
                    ctx.session,
                    ctx.monitor,
                    key,
                    primary,
                    secondary,
                    ((ScanConfig) ctx.session).cache,
                    ctx.hasToken
            );

            ctx.reporter.report(payload);

            primaryEvents.clear();
            secondaryEvents.clear();
        }
    }

    /**
     * The check for a change is equal size plus containsAll, so order is ignored. For example,
     * [a,b] against [b,a] counts as unchanged, and so does [a,a,b] against [a,b,b]. Equality
     * relies on the entry classes' equals.
     */
    public final void flushIfChanged(String key, Integer level) {
        int x = primaryEvents.size();
        int y = secondaryEvents.size();

        ArrayList eventsCopy = new ArrayList(x + y);

        eventsCopy.addAll(primaryEvents);
        eventsCopy.addAll(secondaryEvents);

        if (lastEvents == null) {
            lastEvents = eventsCopy;
            dispatch(key, level);
        } else if (lastEvents.size() == eventsCopy.size() && lastEvents.containsAll(eventsCopy)) {
            // When nothing has changed, pending events are discarded unsent and lastEvents stays
            // as it was.
            primaryEvents.clear();
            secondaryEvents.clear();
        } else {
            lastEvents = eventsCopy;
            dispatch(key, level);
        }
    }

    public final void addPrimaryEntry(String key, String value) {
        if (CoroutineDelays.matches("6FC07CEC77", CoreHelpers.xorDecode(CoreHelpers.hexToBytes("79C072FC71190B")))) {
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("42CB7DF0740F00E5B74BEC"));
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("48CD7BFA7B240FFC9E1EAB"));
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("278577F7760554B1"));
        }

        // The entry is appended whatever the matches check above returns.
        primaryEvents.add(new KeyValueEntry(key, value));
    }

    public final void addSecondaryEntry(String key, String value) {
        if (CoroutineDelays.matches("6FC07CEC77", CoreHelpers.xorDecode(CoreHelpers.hexToBytes("79C072FC71190B")))) {
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("42CB7DF0740F00E5B74BEC"));
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4DC07FED65180BB18F41F821753A6087B36DD7E73F7CA46BA5D6C8"));
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("278577F7760554B1"));
        }

        secondaryEvents.add(new KeyValueEntry(key, value));
    }

    public final void addSecondaryList(String key, ArrayList values) {
        if (CoroutineDelays.matches("6FC07CEC77", CoreHelpers.xorDecode(CoreHelpers.hexToBytes("79C072FC71190B")))) {
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("42CB7DF0740F00E5B74BEC"));
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4DC07FED65180BB18F41F821753A6087B36DD7E73F7CA46BA5D6C8"));
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("278577F7760554B1"));
            Objects.toString(values);
        }

        secondaryEvents.add(new KeyValueList(key, values));
    }

    public final void addSecondaryMap(String key, ArrayList values) {
        if (CoroutineDelays.matches("6FC07CEC77", CoreHelpers.xorDecode(CoreHelpers.hexToBytes("79C072FC71190B")))) {
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("42CB7DF0740F00E5B74BEC"));
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4DC07FED65180BB18F41F821753A6087B36DD7E73F7CA46BA5D6C8"));
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("278577F7760554B1"));
            Objects.toString(values);
        }

        secondaryEvents.add(new JsonStringList(key, values));
    }

    /**
     * The certificate is wrapped with its path and goes into the primary buffer.
     */
    public final void addCertificateEntry(String path, X509Certificate listener) {
        if (CoroutineDelays.matches("6FC07CEC77", CoreHelpers.xorDecode(CoreHelpers.hexToBytes("79C072FC71190B")))) {
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("42CB7DF0740F00E5B74BEC"));
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("48CD7BFA7B240FFC9E1EAB"));
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("278577F7760554B1"));
            listener.toString();
        }

        primaryEvents.add(new CertificateEntry(path, listener));
    }

    /**
     * The unit of work that timedRun measures.
     */
    public interface ScanTask {
        CheckResult run();
    }

}
