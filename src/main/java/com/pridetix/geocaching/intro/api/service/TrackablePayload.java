/*
 * Holds a count and a list of TrackableData items and converts them to and from any
 * kotlinx.serialization format. Decoding runs through $serializer.deserialize, which reads
 * elements either in order or by index and records which ones arrived in a bit mask. It passes
 * that mask to the marker constructor, which rejects incomplete input. Encoding runs through
 * serialize, which opens a structure and hands the two element writes to writeSelf. The shared
 * serializers array supplies the list serializer to both paths, and Companion.serializer exposes
 * the single $serializer instance.
 */
package com.pridetix.geocaching.intro.api.service;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import od.c_2;

@kotlinx.serialization.Serializable
final class TrackablePayload {
    public static final Companion Companion = new Companion(null);
    private final int total;
    private final List<TrackableData> data;
    /**
     * Slots match descriptor element indices. Slot 0 is null because total is an int handled by
     * the int element calls, and slot 1 wraps TrackableData's serializer in a list serializer.
     */
    private static final KSerializer<Object>[] serializers = new KSerializer[]{null, new ArrayListSerializer(TrackableData.$serializer.INSTANCE)};

    /**
     * Bit 0 of seen stands for total and bit 1 for data. For example, a mask of 1 (only total
     * read) gives 1 & 3 = 1, which is not 3, so construction fails and reports data as missing.
     */
    public TrackablePayload(int seen, int total, List data, SerializationConstructorMarker marker) {
        // Both properties are required: bits 0 and 1 of the seen mask must be set.
        if (3 != (seen & 3)) {
            // This call always throws, so on incomplete input the field assignments below are
            // never reached and no half-built object escapes.
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
        }
        this.total = total;
        this.data = data;
    }

    public static final KSerializer[] getSerializers() {
        return serializers;
    }

    /**
     * Writes both elements in descriptor order, 0 then 1, since neither is optional. The caller
     * must open the structure before this call and end it after, as serialize does.
     */
    public static final void writeSelf(TrackablePayload self, CompositeEncoder output, SerialDescriptor serialDesc) {
        KSerializer<Object>[] elementSerializers = serializers;
        output.encodeIntElement(serialDesc, 0, self.total);
        output.encodeSerializableElement(serialDesc, 1, elementSerializers[1], self.data);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrackablePayload)) {
            return false;
        }
        TrackablePayload trackablePayload = (TrackablePayload) other;
        if (this.total != trackablePayload.total) {
            return false;
        }
        // Lists compare element by element in order, so two payloads with equal totals and equal
        // items in the same order are equal.
        return Intrinsics.areEqual(this.data, trackablePayload.data);
    }

    @Override
    public int hashCode() {
        // For example, total 2 with an empty list gives 2 * 31 + 1 = 63, because an empty List
        // hashes to 1.
        return (Integer.hashCode(this.total) * 31) + this.data.hashCode();
    }

    @Override
    public String toString() {
        return "TrackablePayload(total=" + this.total + ", data=" + this.data + ')';
    }

    @c_2
    public static final class $serializer implements GeneratedSerializer<TrackablePayload> {
        public static final int $stable;
        public static final $serializer INSTANCE;
        private static final SerialDescriptor descriptor;

        static {
            final $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The serial name is the fully qualified class name, and the count 2 must match the
            // addElement calls below. Their order fixes the indices, total = 0 and data = 1, which
            // every decode and encode call uses; false marks neither element optional.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.pridetix.geocaching.intro.api.service.TrackablePayload", serializer, 2);
            serialDescriptor.addElement("total", false);
            serialDescriptor.addElement("data", false);
            descriptor = serialDescriptor;
            $stable = 8;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Reuses the same list serializer from the shared array, so encode and decode agree on
            // the list format.
            KSerializer serializer1 = TrackablePayload.getSerializers()[1];
            return new KSerializer[]{IntSerializer.INSTANCE, serializer1};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public TrackablePayload deserialize(Decoder decoder) {
            int seen;
            int total;
            Object data;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
            KSerializer[] serializers = TrackablePayload.getSerializers();
            // A sequential decoder delivers every element in declaration order, so both are read
            // directly and the mask is set to 3 without tracking.
            if (composite.decodeSequentially()) {
                total = composite.decodeIntElement(serialDescriptor, 0);
                data = composite.decodeSerializableElement(serialDescriptor, 1, serializers[1], null);
                seen = 3;
            } else {
                seen = 0;
                int decodedTotal = 0;
                boolean reading = true;
                Object decodedData = null;
                while (reading) {
                    // Other formats may deliver elements in any order or leave some out. A return
                    // of -1 ends the loop, and any index other than 0 or 1 raises
                    // UnknownFieldException.
                    int index = composite.decodeElementIndex(serialDescriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index != 0) {
                        if (index != 1) {
                            throw new UnknownFieldException(index);
                        }
                        decodedData = composite.decodeSerializableElement(serialDescriptor, 1, serializers[1], decodedData);
                        seen |= 2;
                    } else {
                        decodedTotal = composite.decodeIntElement(serialDescriptor, 0);
                        seen |= 1;
                    }
                }
                total = decodedTotal;
                data = decodedData;
            }
            composite.endStructure(serialDescriptor);
            // If data never arrived, seen is 1 and the constructor throws. The default total of 0
            // or the null list therefore never reaches a built object.
            return new TrackablePayload(seen, total, (List) data, null);
        }

        @Override
        public void serialize(Encoder encoder, TrackablePayload value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            // writeSelf must sit between beginStructure and endStructure for the format to frame
            // the object correctly.
            TrackablePayload.writeSelf(value, output, serialDescriptor);
            output.endStructure(serialDescriptor);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<TrackablePayload> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
