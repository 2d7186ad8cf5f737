/*
 * Wraps a raw HashMap with initial capacity 10, reached directly through the public entries field.
 */
package com.zallador.talsec.security;

import java.util.HashMap;

public final class ValueMapHolder {
    public final HashMap entries = new HashMap(10);
}
