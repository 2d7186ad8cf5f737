/*
 * A contract with no methods; its nested ScanListener type is implemented by
 * ScanModule.ScanChecks.
 */
package com.zallador.talsec_security.security.runner;

public interface ScanContract {

    interface ScanListener {
    }
}
