/*
 * Holds three integers, ordinal, previousLevelId and souvenirId, and converts them to and from
 * kotlinx.serialization form. The nested $serializer decodes the three int elements either in
 * fixed order or by reported index, setting a bit per element read. The mask-taking constructor
 * requires all three bits. Every element is a plain int, so no child serializer array is kept, and
 * write emits the three values directly in descriptor order.
 */
package com.pridetix.geocaching.intro.network.api.campaigns;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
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

import od.c_2;

@Serializable
public final class CompletionSouvenir {
    private final int ordinal, previousLevelId, souvenirId;

    public static final Companion Companion = new Companion(null);

    public final int getOrdinal() {
        return ordinal;
    }

    public final int getPreviousLevelId() {
        return previousLevelId;
    }

    public final int getSouvenirId() {
        return souvenirId;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the single shared instance, so every caller uses the same descriptor.
         */
        public final KSerializer<CompletionSouvenir> serializer() {
            return $serializer.INSTANCE;
        }
    }

    @c_2
    public static final class $serializer implements GeneratedSerializer<CompletionSouvenir> {
        public static final $serializer INSTANCE = new $serializer();

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public static final int $stable = 8;

        /**
         * Filled once in the static block below, and its order fixes the indices 0 to 2 used by
         * both encoding and decoding.
         */
        private static final SerialDescriptor descriptor;

        @Override
        public final void serialize(Encoder encoder, CompletionSouvenir completionSouvenir) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(completionSouvenir, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            write(completionSouvenir, output, desc);
            output.endStructure(desc);
        }

        @Override
        public final CompletionSouvenir deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            CompositeDecoder compositeDecoder = decoder.beginStructure(desc);
            // The mask collects one bit per element read. The ints start at 0, but any element
            // left unread makes the constructor throw, so those defaults never reach a built
            // object.
            int mask = 0;
            int souvenirId = 0;
            int ordinal = 0;
            int previousLevelId = 0;
            // Sequential decoders deliver all three elements in order, so the mask becomes 7 (1 |
            // 2 | 4) directly.
            if (compositeDecoder.decodeSequentially()) {
                ordinal = compositeDecoder.decodeIntElement(desc, 0);
                previousLevelId = compositeDecoder.decodeIntElement(desc, 1);
                souvenirId = compositeDecoder.decodeIntElement(desc, 2);
                mask = 7;
            } else {
                boolean reading = true;
                while (reading) {
                    // -1 (DECODE_DONE) ends the loop, and each other index sets bit 1 shifted by
                    // that index.
                    int index = compositeDecoder.decodeElementIndex(desc);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        ordinal = compositeDecoder.decodeIntElement(desc, 0);
                        mask |= 1;
                    } else if (index == 1) {
                        previousLevelId = compositeDecoder.decodeIntElement(desc, 1);
                        mask |= 2;
                    } else if (index != 2) {
                        throw new UnknownFieldException(index);
                    } else {
                        souvenirId = compositeDecoder.decodeIntElement(desc, 2);
                        mask |= 4;
                    }
                }
            }
            compositeDecoder.endStructure(desc);
            // The constructor receives the raw mask and performs the presence check itself.
            return new CompletionSouvenir(mask, ordinal, previousLevelId, souvenirId, null);
        }

        private $serializer() {
        }

        static {
            // All three elements are declared non-optional, matching the required mask of 7 in the
            // constructor.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.pridetix.geocaching.intro.network.api.campaigns.CompletionSouvenir", INSTANCE, 3);
            pluginGeneratedSerialDescriptor.addElement("ordinal", false);
            pluginGeneratedSerialDescriptor.addElement("previousLevelId", false);
            pluginGeneratedSerialDescriptor.addElement("souvenirId", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            // Three IntSerializer entries in index order, one per element.
            return new KSerializer[] {
                IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE
            };
        }
    }

    /**
     * Input missing previousLevelId gives mask 5, and 5 & 7 = 5, which is not 7. A missing-field
     * exception is thrown instead of building an object holding a 0 id.
     */
    public CompletionSouvenir(int seenMask, int ordinal, int previousLevelId, int souvenirId, SerializationConstructorMarker serializationConstructorMarker) {
        // All three fields are required.
        if (7 != (seenMask & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 7, $serializer.INSTANCE.getDescriptor());
        }
        this.ordinal = ordinal;
        this.previousLevelId = previousLevelId;
        this.souvenirId = souvenirId;
    }

    /**
     * Writes unconditionally, since none of the elements is optional, in the same 0 to 2 order the
     * deserializer expects.
     */
    public static final void write(CompletionSouvenir completionSouvenir, CompositeEncoder output, SerialDescriptor serialDescriptor) {
        output.encodeIntElement(serialDescriptor, 0, completionSouvenir.ordinal);
        output.encodeIntElement(serialDescriptor, 1, completionSouvenir.previousLevelId);
        output.encodeIntElement(serialDescriptor, 2, completionSouvenir.souvenirId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletionSouvenir)) {
            return false;
        }
        CompletionSouvenir completionSouvenir = (CompletionSouvenir) obj;
        // Equality is a plain int comparison of all three fields.
        return this.ordinal == completionSouvenir.ordinal && this.previousLevelId == completionSouvenir.previousLevelId && this.souvenirId == completionSouvenir.souvenirId;
    }

    @Override
    public int hashCode() {
        // Folds the three ints in declaration order with multiplier 31. For example, ordinal 1,
        // previousLevelId 2 and souvenirId 3 give (1*31+2)*31+3 = 1026.
        return (((Integer.hashCode(this.ordinal) * 31) + Integer.hashCode(this.previousLevelId)) * 31) + Integer.hashCode(this.souvenirId);
    }

    @Override
    public String toString() {
        // Lists all three fields by property name in declaration order.
        return "CompletionSouvenir(ordinal=" + this.ordinal + ", previousLevelId=" + this.previousLevelId + ", souvenirId=" + this.souvenirId + ')';
    }
}
