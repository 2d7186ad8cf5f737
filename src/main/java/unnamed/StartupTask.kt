/*
 * Runs a one-time setup on whatever thread executes it. Under the lock of
 * SecurityBootstrap.noopInstance it checks SecurityBootstrap.initialized and, if it is false,
 * builds three Localization objects. Each gets the context, one decoded string and an array of 32
 * decoded strings, and then the flag is set. Because the check and the set happen inside the same
 * lock, repeated or concurrent runs build the objects only once, provided every other writer of
 * the flag holds the same lock.
 */
package unnamed

import android.content.Context

class StartupTask : Runnable {
    @JvmField
    val runner: com.zallador.talsec_security.security.runner.TalsecRunner
    @JvmField
    val context: Context
    @JvmField
    val callback: ApiConfig

    override fun run() {
        // The shared monitor keeps the read of initialized and its later assignment from
        // interleaving between threads.
        synchronized(SecurityBootstrap.noopInstance) {
            if (!SecurityBootstrap.initialized) {
                // Every string comes from CoreHelpers.decode, so xorKey must be set before this
                // runs. The constructed objects are not stored here.
                Localization(
                    context,
                    CoreHelpers.decode(""),
                    arrayOf(
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode("")
                    )
                )
                Localization(
                    context,
                    CoreHelpers.decode(""),
                    arrayOf(
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode("")
                    )
                )
                Localization(
                    context,
                    CoreHelpers.decode(""),
                    arrayOf(
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""),
                        CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode(""), CoreHelpers.decode("")
                    )
                )
                // Set only after all three constructions finish. If one throws, the flag stays
                // false and a later run repeats the whole setup.
                SecurityBootstrap.initialized = true
            }
        }
    }

    /**
     * Stores the arguments as given; nothing runs until run is called.
     */
    constructor(
        runnerParam: com.zallador.talsec_security.security.runner.TalsecRunner,
        context: Context,
        callback: ApiConfig
    ) {
        this.runner = runnerParam
        this.context = context
        this.callback = callback
    }
}
