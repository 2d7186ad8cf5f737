/*
 * One task object serving three interfaces, with target and payload cast according to the entry
 * point called. removeEntryAndReturn drops a key from a RequestCache's pending map under its lock,
 * execute marks a stage done in a BatchProcessor's store, and run performs one of three security
 * checks picked by kind and returns a CheckResult.
 */
package unnamed

import android.content.Context
import android.provider.Settings
import com.zallador.talsec.security.CheckRegistry
import com.zallador.talsec.security.CheckResults
import com.zallador.talsec_security.security.api.Natives

class SecurityCheckTask(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : com.zallador.talsec_security.security.runner.AbstractScanRunner.ScanTask, TaskStage.Continuation, GuardedAction {

    override fun removeEntryAndReturn(f: Task): Any {
        val delegator = target as RequestCache
        val key = payload as String
        // Locking the cache makes the removal exclusive with other code synchronizing on the same
        // cache; f comes back unchanged.
        synchronized(delegator) {
            delegator.pending.remove(key)
            return f
        }
    }

    override fun run(): CheckResult {
        if (kind == 0) {
            val runner: com.zallador.talsec_security.security.runner.AbstractScanRunner = target as DebugChecker
            val context = payload as Context
            var settingEnabled = false
            // Kind 0 reads an integer from secure settings, defaulting to 0; a value of 1 records
            // a primary entry on the runner and turns the first result flag false, while the other
            // two stay true.
            if (Settings.Secure.getInt(
                    context.contentResolver,
                    CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6AC17CC675040FF39741EF")),
                    0
                ) == 1
            ) {
                runner.addPrimaryEntry(
                    CoreHelpers.xorDecode(CoreHelpers.hexToBytes("62D65FFD722F00F09948EE31")),
                    CoreHelpers.xorDecode(CoreHelpers.hexToBytes("7FD76BFC"))
                )
                settingEnabled = true
            }
            return CheckResult(!settingEnabled, true, true)
        }
        if (kind == 1) {
            return SecurityCheck.performChecks(target as SecurityCheck, payload as Context)
        }
        val comparator = target as InstallerCheck
        val context = payload as Context
        // Falls back to a built-in default string when config.value is null.
        val packagePath = comparator.config.value
            ?: CoreHelpers.xorDecode(CoreHelpers.hexToBytes("6AC17C"))
        val matchesFirstPrefix = packagePath.startsWith(
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("68CA73B771040AE3944DEF7B6A3169C3B96BD5"))
        )
        val matchesSecondPrefix = packagePath.startsWith(
            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("68CA73B7781F0FE69E4DA5346C246AC6A26ED7F0"))
        )
        var matchesListedPrefix = false
        for (candidate in comparator.config.prefixes) {
            // Uses a non-short-circuit or, so every listed prefix is tested; an empty list leaves
            // this false.
            matchesListedPrefix = matchesListedPrefix or packagePath.startsWith(candidate)
        }
        // The path passes if it starts with either fixed prefix or any configured one; on failure
        // the path itself is recorded as a primary entry.
        val prefixMatched = matchesSecondPrefix || matchesFirstPrefix || matchesListedPrefix
        if (!prefixMatched) {
            comparator.addPrimaryEntry(
                CoreHelpers.xorDecode(CoreHelpers.hexToBytes("7ECB71FF76030DF89A48C23B6F2066CBBC64C6ED3B5C9669B59E8B06")),
                packagePath
            )
        }
        CheckResults.record(CheckRegistry.CheckType.INSTALLER, prefixMatched)
        // The native check gets the same prefix list; a non-null answer is recorded as an entry
        // and turns the second flag false.
        val detected = Natives.a.e(context, comparator.config.prefixes)
        val nativeCheckPassed = if (detected != null) {
            comparator.addPrimaryEntry(
                CoreHelpers.xorDecode(CoreHelpers.hexToBytes("7ECB71FF76030DF89A48C23B6F2066CBBC64C6ED3B5C9669B59E8B06743BC12B7DC0")),
                detected
            )
            false
        } else {
            true
        }
        return CheckResult(prefixMatched, nativeCheckPassed, true)
    }

    override fun execute(): Any? {
        val control = target as BatchProcessor
        val stage = payload as Iterable<*>
        control.store.markDone(stage)
        return null
    }
}
