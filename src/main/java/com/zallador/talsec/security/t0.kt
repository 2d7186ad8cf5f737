package com.zallador.talsec.security

import android.content.Context
import com.fingerprintjs.android.fingerprint.Fingerprinter
import unnamed.CoreHelpers
import unnamed.DeviceIdTask
import unnamed.DeviceIdentityProvider
import unnamed.DeviceSignal
import unnamed.jf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/**
 * Starts device-id and fingerprint collection on a background thread at construction. The getters
 * and toString block until results arrive.
 */
class t0(context: Context) : DeviceIdentityProvider {

    // Counted down once when the device ids arrive and once when the fingerprint is computed.
    @JvmField
    val c = CountDownLatch(2)

    @JvmField
    val d = Executors.newSingleThreadExecutor()

    @JvmField
    var a: jf? = null

    @JvmField
    var b: String? = null

    companion object {

        @Volatile
        @JvmField
        var f: t0? = null
    }

    init {
        // The Fingerprinter is built and both requests are started on executor d, so the
        // constructor returns without waiting.
        d.execute {
            Fingerprinter(context).apply {
                this@t0.b(this)
                this@t0.d(this)
            }
        }
        // The one task still runs; the worker thread ends after it.
        d.shutdown()
    }

    fun a(): String? {
        if (a == null) {
            // Waits for both countdowns, the fingerprint's included, not just the ids. If either
            // never happens, this blocks forever.
            c.await() //early call
        }
        return a?.c
    }

    fun c(): String? {
        if (a == null) {
            c.await() //early call
        }
        return a?.d
    }

    fun b(fingerprinter: Fingerprinter) {
        // The callback writes a before counting down, so a thread released from await sees the new
        // value.
        val callback = { data: jf ->
            a = data
            c.countDown()
        }

        val fingerprinterVersion = Fingerprinter.Version.V_3
        fingerprinter.c.execute(DeviceIdTask(callback, fingerprinter, fingerprinterVersion))
    }

    fun d(fingerprinter: Fingerprinter) {
        val providers = fingerprinter.a

        val listString = arrayListOf<DeviceSignal>(
            providers.o.value,
            providers.p.value,
            providers.q.value,
            providers.r.value,
            providers.s.value,
            providers.u.value,
            providers.v.value,
            providers.y.value,
            providers.x.value,
            providers.A.value,
            providers.B.value,
            providers.C.value,
            providers.z.value,
            providers.E.value,
            providers.F.value,
            providers.G.value,
            providers.H.value,
            providers.J.value,
            providers.I.value,
            providers.M.value,
            providers.N.value,
            providers.P.value,
            providers.Q.value,
            providers.S.value,
            providers.T.value,
            providers.V.value,
            providers.W.value,
            providers.X.value,
            providers.Y.value,
            providers.Z.value,
            providers.a0.value,
            providers.d0.value,
            providers.e0.value,
            providers.f0.value,
            providers.g0.value,
            providers.h0.value,
            providers.i0.value,
            providers.k0.value,
            providers.j0.value,
        )

        listString.add(providers.L.value)

        // b is assigned before the countdown for the same visibility reason as a.
        b = Fingerprinter.a(fingerprinter, listString)
        c.countDown()
    }

    /**
     * This may block the calling thread until both background results are in.
     */
    override fun toString(): String {
        val builder = StringBuilder()
            .append(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("29C17BEF79090BD89F06B12E16742787F02592A6355CA174AF858C2A5E788F60")))
            .append(if (a() == null) CoreHelpers.xorDecode(CoreHelpers.hexToBytes("26")) else a())
            .append(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("298914B9304A4EB1DB06E630783D66E3A26890BE76")))
            .append(if (c() == null) CoreHelpers.xorDecode(CoreHelpers.hexToBytes("26")) else c())
            .append(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("298914B9304A4EB1DB06ED3C723362D5A077DBEA2064F624FACE")))
        // a() and c() above already waited if a was null. This wait covers the case where a was
        // set but the fingerprint was not yet computed.
        if (b == null) {
            c.await() //early call
        }
        return builder
            .append(if (b == null) CoreHelpers.xorDecode(CoreHelpers.hexToBytes("26")) else b)
            .append(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("29AF")))
            .toString()
    }
}
