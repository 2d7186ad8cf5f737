/*
 * A marker interface with no methods; BroadcastReporter implements it.
 */
package com.zallador.talsec_security.security.runner;

public interface EventSink {
}
