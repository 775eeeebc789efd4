/*
 * Holds a single required int, requestId, and serializes it with kotlinx.serialization. The nested
 * $serializer describes one non-optional int element. deserialize reads it and records which
 * elements arrived in a bitmask, and the marker constructor throws if bit 0 is unset, so a payload
 * without requestId never yields an object. serialize goes through writeSelf between
 * beginStructure and endStructure, and Companion.serializer() hands out the shared $serializer
 * instance.
 */
package com.pridetix.geocaching.intro.network.api.friends;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

final class FriendAcceptance {
    /**
     * Static entry point standing in for a Kotlin companion; its serializer() returns
     * $serializer.INSTANCE.
     */
    public static final FriendAcceptance.Companion Companion = new FriendAcceptance.Companion((DefaultConstructorMarker)null);
    private final int requestId;

    public FriendAcceptance(int requestId) {
        this.requestId = requestId;
    }

    /**
     * Called by deserialize with seen0 holding one bit per element, bit 0 for requestId. A mask of
     * 0 fails the check and throws the missing-field exception, while a mask of 1 passes and the
     * value is stored.
     */
    public FriendAcceptance(int seen0, int requestId, SerializationConstructorMarker serializationConstructorMarker) {
        if (1 != (seen0 & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 1, $serializer.INSTANCE.getDescriptor());
        }

        this.requestId = requestId;
    }

    /**
     * Writes requestId as element 0 every time; no default is skipped, since the field is
     * required.
     */
    public static final void writeSelf(FriendAcceptance self, CompositeEncoder output, SerialDescriptor serialDesc) {
        output.encodeIntElement(serialDesc, 0, self.requestId);
    }

    /**
     * Equality and hashCode depend only on requestId, so two instances with the same id compare
     * equal and hash alike.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FriendAcceptance)) {
            return false;
        } else {
            FriendAcceptance acceptance = (FriendAcceptance)other;
            return this.requestId == acceptance.requestId;
        }
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.requestId);
    }

    @Override
    public String toString() {
        return "FriendAcceptance(requestId=" + this.requestId + ")";
    }

    public static final class $serializer implements GeneratedSerializer<FriendAcceptance> {
        public static final int $stable = 0;
        public static final FriendAcceptance.$serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            INSTANCE = new FriendAcceptance.$serializer();
            // The serial name is the fully qualified class name, and false marks requestId as
            // non-optional, which is what makes a missing value an error.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.pridetix.geocaching.intro.network.api.friends.FriendAcceptance",
                    INSTANCE, 1);
            serialDescriptor.addElement("requestId", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Holds one serializer per element in element-index order, so index 0 is the int
            // serializer.
            return new KSerializer[]{IntSerializer.INSTANCE};
        }

        @Override
        public FriendAcceptance deserialize(Decoder decoder) {
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            // 0 is only a placeholder: if requestId never arrives, the constructor throws, so this
            // value never ends up in a result.
            int requestId = 0;
            int seenMask;
            // In sequential mode the format supplies elements in declared order, so element 0 is
            // read directly and marked as seen.
            if (input.decodeSequentially()) {
                requestId = input.decodeIntElement(serialDesc, 0);
                seenMask = 1;
            } else {
                boolean reading = true;
                seenMask = 0;

                // Reads elements in any order until decodeElementIndex returns -1. Index 0 is
                // requestId, and a repeated index overwrites the earlier value; any other index
                // throws UnknownFieldException.
                while(reading) {
                    int index = input.decodeElementIndex(serialDesc);
                    switch(index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            requestId = input.decodeIntElement(serialDesc, 0);
                            seenMask |= 1;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // The structure is closed before the object is built, so the missing-field check runs
            // only after all input is consumed.
            input.endStructure(serialDesc);
            return new FriendAcceptance(seenMask, requestId, (SerializationConstructorMarker)null);
        }

        @Override
        public void serialize(Encoder encoder, FriendAcceptance value) {
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            FriendAcceptance.writeSelf(value, output, serialDesc);
            output.endStructure(serialDesc);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final KSerializer<FriendAcceptance> serializer() {
            return FriendAcceptance.$serializer.INSTANCE;
        }
    }
}
