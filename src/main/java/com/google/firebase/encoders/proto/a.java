package com.google.firebase.encoders.proto;

import java.lang.annotation.Annotation;

/** A Protobuf field annotation made at run time (the library's own is package-private). */
public final class a implements Protobuf {
    private final int tag;
    private final Protobuf.IntEncoding intEncoding;

    public a(int tag, Protobuf.IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public Protobuf.IntEncoding intEncoding() {
        return intEncoding;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return Protobuf.class;
    }
}
