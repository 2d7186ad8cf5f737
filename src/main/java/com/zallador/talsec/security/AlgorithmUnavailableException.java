/*
 * Signals a missing cryptographic algorithm, keeping the NoSuchAlgorithmException as its cause
 * under the fixed error code -8884.
 */
package com.zallador.talsec.security;

import java.security.NoSuchAlgorithmException;

public class AlgorithmUnavailableException extends SecurityCheckException {
    public AlgorithmUnavailableException(String message, NoSuchAlgorithmException noSuchAlgorithmException) {
        super(message, -8884, noSuchAlgorithmException);
    }
}
