/*
 * Subclass of SecurityCheckException with no state of its own; the no-argument form inherits the
 * null message and code -7779.
 */
package com.zallador.talsec.security;

public class WrappedSecurityCheckException extends SecurityCheckException {
    public WrappedSecurityCheckException(String message, int code, Throwable cause) {
        super(message, code, cause);
    }

    public WrappedSecurityCheckException() {
    }
}
