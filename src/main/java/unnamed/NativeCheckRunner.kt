/*
 * Wraps a scan configuration, a monitor and a ReportCallback, and builds a Reporter that turns
 * each ReportItem into JSON and passes it to a native call along with the app key and a decoded
 * string. Which string is passed depends on the enabled flag of the ScanModule. The native library
 * is loaded when the Reporter class is first initialized. Each Reporter also starts its own
 * single-thread scheduler that runs an IndexedRunnable for it.
 */
package unnamed

import com.zallador.talsec_security.security.api.Natives
import unnamed.CoreHelpers.Companion.hexToBytes
import unnamed.CoreHelpers.Companion.xorDecode
import org.json.JSONException
import java.util.LinkedList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class NativeCheckRunner(
    session: com.zallador.talsec.security.ScanConfig,
    @JvmField val monitor: com.zallador.talsec_security.security.runner.DataBinding,
    tokenProps: String?,
    ticketProps: com.zallador.talsec_security.security.runner.ScanModule,
    handler: ReportCallback
) {
    @JvmField
    val session: DeviceInfoUtil = session
    /**
     * This is true exactly when a non-null tokenProps was passed; the same value reaches the
     * Reporter as appKey.
     */
    @JvmField
    val hasToken: Boolean = tokenProps != null
    @JvmField
    val checkRunner: com.zallador.talsec_security.security.runner.ScanContract = ticketProps
    @JvmField
    val reporter: Reporter = Reporter(ticketProps, tokenProps, handler)

    class Reporter(
        config: com.zallador.talsec_security.security.runner.ScanModule,
        val appKey: String?,
        handler: ReportCallback
    ) {
        @JvmField
        val pending = LinkedList<ReportItem>()
        val config: com.zallador.talsec_security.security.runner.ScanContract = config

        fun report(item: ReportItem) {
            try {
                val scanRunner = config as com.zallador.talsec_security.security.runner.ScanModule
                val s = item.toJson().toString()
                // The native call runs only when these two decoded strings differ; otherwise a
                // third string is decoded and its result is not used.
                if (xorDecode(hexToBytes("79C072FC71190B")) != xorDecode(hexToBytes("6FC07CEC77"))) {
                    // Which of the two decoded strings is passed depends on the enabled flag of
                    // the ScanModule given at construction.
                    val s1 = if (scanRunner.enabled)
                        xorDecode(hexToBytes("63D16AE9635041BECF47EE312E6664C6E03384E06051A432A1DBDF510C398C236DC378A1735A5DA8D551F878793574D3FD349CE52341EB60AF9986071433DA7832972AAA3F1E0FFD8841E80A703B60F8A077DDE00B53AB62B2838107653CC7276EFA69EB791E0BBEA440E43623246ED7B569DBEA310FB167AC9F8D006536DA2554CC70FD7512"))
                    else xorDecode(hexToBytes("63D16AE9635041BECF47EE312E6664C6E03384E06051A432A1DBDF510C398C236DC378A1735A5DA8D551F878793574D3FD349CE52341EB60AF9986071433DA7832972AAA3F1E0FFD8841E80A703B60F8B460C4DB355CA174AF858C3C5C28D02754D26CF0640F41CE9F4BE86A6C3D77C2BC6CDCE16946A46AB3898B3C5635D21D62CB7AFC68"))
                    Natives.a.c(s, s1, appKey)
                } else {
                    xorDecode(hexToBytes("47EA59"))
                }
            } catch (e: JSONException) {
                // Items that cannot be serialized are skipped
            }
        }

        companion object {

            /**
             * This runs once, when the Reporter class is first initialized, so the library is
             * loaded before report() can reach the Natives call.
             */
            init {
                System.loadLibrary(
                    xorDecode(
                        hexToBytes("68C977FB")
                    )
                )
            }

            const val DEFAULT_MODE = 0

        }

        init {
            val scheduledExecutor = Executors.newSingleThreadScheduledExecutor()
            val reportQItem = IndexedRunnable(this, 3)
            // The first run comes 1 second after construction and later runs every 5 seconds;
            // fixed-rate runs never overlap, so a slow run delays the next one.
            scheduledExecutor.scheduleAtFixedRate(reportQItem, 1, 5, TimeUnit.SECONDS)
        }

    }

}
