/*
 * Checked exception carrying an integer error code; the no-argument form has a null message and
 * the code -7779.
 */
package com.zallador.talsec.security;

public class SecurityCheckException extends Exception {
    public final int errorCode;

    public SecurityCheckException() {
        super((String) null);
        this.errorCode = -7779;
    }

    public SecurityCheckException(String message, int code, Throwable cause) {
        super(message, cause);
        this.errorCode = code;
    }
}
