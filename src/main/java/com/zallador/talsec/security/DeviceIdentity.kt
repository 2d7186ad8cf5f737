package com.zallador.talsec.security

import android.content.Context
import com.fingerprintjs.android.fingerprint.Fingerprinter
import unnamed.CoreHelpers
import unnamed.DeviceIdTask
import unnamed.DeviceIdentityProvider
import unnamed.DeviceSignal
import unnamed.DeviceIds
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/**
 * Starts device-id and fingerprint collection on a background thread at construction. The getters
 * and toString block until results arrive.
 */
class DeviceIdentity(context: Context) : DeviceIdentityProvider {

    // Counted down once when the device ids arrive and once when the fingerprint is computed.
    @JvmField
    val latch = CountDownLatch(2)

    @JvmField
    val executor = Executors.newSingleThreadExecutor()

    @JvmField
    var deviceIds: DeviceIds? = null

    @JvmField
    var fingerprint: String? = null

    companion object {

        @Volatile
        @JvmField
        var instance: DeviceIdentity? = null
    }

    init {
        // The Fingerprinter is built and both requests are started on the executor, so the
        // constructor returns without waiting.
        executor.execute {
            Fingerprinter(context).apply {
                this@DeviceIdentity.requestDeviceIds(this)
                this@DeviceIdentity.computeFingerprint(this)
            }
        }
        // The one task still runs; the worker thread ends after it.
        executor.shutdown()
    }

    fun androidId(): String? {
        if (deviceIds == null) {
            // Waits for both countdowns, the fingerprint's included, not just the ids. If either
            // never happens, this blocks forever.
            latch.await() //early call
        }
        return deviceIds?.androidId
    }

    fun mediaDrmId(): String? {
        if (deviceIds == null) {
            latch.await() //early call
        }
        return deviceIds?.mediaDrmId
    }

    fun requestDeviceIds(fingerprinter: Fingerprinter) {
        // The callback writes deviceIds before counting down, so a thread released from await sees
        // the new value.
        val callback = { data: DeviceIds ->
            deviceIds = data
            latch.countDown()
        }

        val fingerprinterVersion = Fingerprinter.Version.V_3
        fingerprinter.c.execute(DeviceIdTask(callback, fingerprinter, fingerprinterVersion))
    }

    fun computeFingerprint(fingerprinter: Fingerprinter) {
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

        // fingerprint is assigned before the countdown for the same visibility reason as deviceIds.
        fingerprint = Fingerprinter.a(fingerprinter, listString)
        latch.countDown()
    }

    /**
     * This may block the calling thread until both background results are in.
     */
    override fun toString(): String {
        val builder = StringBuilder()
            .append(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("29C17BEF79090BD89F06B12E16742787F02592A6355CA174AF858C2A5E788F60")))
            .append(if (androidId() == null) CoreHelpers.xorDecode(CoreHelpers.hexToBytes("26")) else androidId())
            .append(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("298914B9304A4EB1DB06E630783D66E3A26890BE76")))
            .append(if (mediaDrmId() == null) CoreHelpers.xorDecode(CoreHelpers.hexToBytes("26")) else mediaDrmId())
            .append(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("298914B9304A4EB1DB06ED3C723362D5A077DBEA2064F624FACE")))
        // androidId() and mediaDrmId() above already waited if deviceIds was null. This wait
        // covers the case where deviceIds was set but the fingerprint was not yet computed.
        if (fingerprint == null) {
            latch.await() //early call
        }
        return builder
            .append(if (fingerprint == null) CoreHelpers.xorDecode(CoreHelpers.hexToBytes("26")) else fingerprint)
            .append(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("29AF")))
            .toString()
    }
}
