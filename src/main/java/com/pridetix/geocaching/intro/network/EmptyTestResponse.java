/*
 * Singleton payload for a server reply that carries no body, serialized with the
 * kotlinx.serialization ObjectSerializer. serializer() returns a lazily built serializer that
 * wraps INSTANCE, so decoding always yields that same object.
 */
package com.pridetix.geocaching.intro.network;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ObjectSerializer;

@Serializable
public final class EmptyTestResponse {

    public static final EmptyTestResponse INSTANCE = new EmptyTestResponse();

    /**
     * PUBLICATION mode lets racing threads each run createSerializer, but only the first stored
     * value is ever returned.
     */
    private static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
        return createSerializer();
    });

    private EmptyTestResponse() {
    }

    private final KSerializer getSerializerInstance() {
        return serializerLazy.getValue();
    }

    private static final KSerializer createSerializer() {
        return new ObjectSerializer<>("com.pridetix.geocaching.intro.network.EmptyTestResponse", INSTANCE, new Annotation[0]);
    }

    public final KSerializer<EmptyTestResponse> serializer() {
        return getSerializerInstance();
    }

    @Override
    public String toString() {
        // Returns a fixed label rather than field values, because the object holds no state.
        return "Successful Empty Server Response";
    }
}
