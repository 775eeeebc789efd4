/*
 * Holds one set listed inside a campaign level: an id, a name, a completion flag and a list of
 * DigitalTreasure values. Decoding reads the four elements either in fixed order or by reported
 * index and tracks one bit per element in a mask. The mask-taking constructor rejects the input
 * unless all four bits are set. The static write method emits the elements in descriptor order,
 * and equality, hashing and the string form cover all four fields.
 */
package com.pridetix.geocaching.intro.network.api.campaigns;

import java.util.List;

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
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import od.c_2;

@Serializable
public final class CampaignSet {
    private final int setId;
    private final String name;
    private final boolean isComplete;
    private final List<DigitalTreasure> treasures;

    public static final Companion Companion = new Companion(null);

    public static final int stable = 8;

    /**
     * Only index 3 (treasures) needs its own serializer, a list serializer over DigitalTreasure's
     * serializer. The null slots are elements read with primitive calls.
     */
    private static final KSerializer<Object>[] serializers =
        new KSerializer[] {
            null, null, null, new ArrayListSerializer<>(DigitalTreasure.$serializer.INSTANCE)
        };

    public static final KSerializer[] getSerializers() {
        return serializers;
    }

    public final int getSetId() {
        return setId;
    }

    public final String getName() {
        return name;
    }

    public final List<DigitalTreasure> getTreasures() {
        return treasures;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the single shared instance, so all callers share one descriptor.
         */
        public final KSerializer<CampaignSet> serializer() {
            return $serializer.INSTANCE;
        }
    }

    @c_2
    public static final class $serializer implements GeneratedSerializer<CampaignSet> {
        public static final $serializer INSTANCE = new $serializer();

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public static final int $stable = 8;

        /**
         * Filled once in the static block below, and its order fixes the indices 0 to 3 used when
         * encoding and decoding.
         */
        private static final SerialDescriptor descriptor;

        @Override
        public final void serialize(Encoder encoder, CampaignSet campaignSet) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(campaignSet, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            write(campaignSet, output, desc);
            output.endStructure(desc);
        }

        @Override
        public final CampaignSet deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            CompositeDecoder compositeDecoder = decoder.beginStructure(desc);
            KSerializer[] serializers = getSerializers();
            List list = null;
            String name = null;
            int setId = 0;
            int mask = 0;
            boolean complete = false;
            int seenMask;
            // Sequential decoders deliver all four elements in order, so the mask is set to 15
            // (bits 1, 2, 4 and 8) without tracking each read.
            if (compositeDecoder.decodeSequentially()) {
                int decodedSetId = compositeDecoder.decodeIntElement(desc, 0);
                String decodedName = compositeDecoder.decodeStringElement(desc, 1);
                boolean decodedComplete = compositeDecoder.decodeBooleanElement(desc, 2);
                list = (List) compositeDecoder.decodeSerializableElement(desc, 3, serializers[3], null);
                seenMask = 15;
                name = decodedName;
                complete = decodedComplete;
                setId = decodedSetId;
            } else {
                boolean reading = true;
                // The index-driven loop sets bit 1 shifted by the index for each element read. The
                // previous list is passed as the old value, so a repeated treasures key receives
                // the earlier result.
                while (reading) {
                    int index = compositeDecoder.decodeElementIndex(desc);
                    // -1 is CompositeDecoder.DECODE_DONE and ends the loop.
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        setId = compositeDecoder.decodeIntElement(desc, 0);
                        mask |= 1;
                    } else if (index == 1) {
                        name = compositeDecoder.decodeStringElement(desc, 1);
                        mask |= 2;
                    } else if (index == 2) {
                        complete = compositeDecoder.decodeBooleanElement(desc, 2);
                        mask |= 4;
                    } else if (index != 3) {
                        throw new UnknownFieldException(index);
                    } else {
                        list = (List) compositeDecoder.decodeSerializableElement(desc, 3, serializers[3], list);
                        mask |= 8;
                    }
                }
                seenMask = mask;
            }
            // Closes the structure opened above; the constructor then validates the mask.
            compositeDecoder.endStructure(desc);
            return new CampaignSet(seenMask, setId, name, complete, list, null);
        }

        private $serializer() {
        }

        static {
            // All four elements are declared non-optional, matching the required mask of 15 in the
            // constructor.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.pridetix.geocaching.intro.network.api.campaigns.CampaignSet", INSTANCE, 4);
            pluginGeneratedSerialDescriptor.addElement("setId", false);
            pluginGeneratedSerialDescriptor.addElement("name", false);
            pluginGeneratedSerialDescriptor.addElement("isComplete", false);
            pluginGeneratedSerialDescriptor.addElement("treasures", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            // The order matches the descriptor indices. The treasures slot reuses the list
            // serializer from getSerializers, so encoding and decoding share one instance.
            return new KSerializer[] {
                IntSerializer.INSTANCE, StringSerializer.INSTANCE, BooleanSerializer.INSTANCE, CampaignSet.getSerializers()[3]
            };
        }
    }

    /**
     * For example, input without name yields mask 13, and 13 & 15 = 13, which is not 15. The
     * constructor then throws instead of building a set with a null name.
     */
    public CampaignSet(int seenMask, int setId, String name, boolean isComplete, List treasures, SerializationConstructorMarker serializationConstructorMarker) {
        // All four fields are required.
        if (15 != (seenMask & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 15, $serializer.INSTANCE.getDescriptor());
        }
        this.setId = setId;
        this.name = name;
        this.isComplete = isComplete;
        this.treasures = treasures;
    }

    /**
     * Writes every element unconditionally in index order 0 to 3, since none is optional. Index 3
     * uses the same list serializer as decoding.
     */
    public static final void write(CampaignSet campaignSet, CompositeEncoder output, SerialDescriptor serialDescriptor) {
        KSerializer[] serializers = getSerializers();
        output.encodeIntElement(serialDescriptor, 0, campaignSet.setId);
        output.encodeStringElement(serialDescriptor, 1, campaignSet.name);
        output.encodeBooleanElement(serialDescriptor, 2, campaignSet.isComplete);
        output.encodeSerializableElement(serialDescriptor, 3, serializers[3], campaignSet.treasures);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CampaignSet)) {
            return false;
        }
        CampaignSet campaignSet = (CampaignSet) obj;
        // name and treasures are compared with Intrinsics.areEqual, which handles nulls without
        // throwing.
        return this.setId == campaignSet.setId && Intrinsics.areEqual(this.name, campaignSet.name) && this.isComplete == campaignSet.isComplete && Intrinsics.areEqual(this.treasures, campaignSet.treasures);
    }

    @Override
    public int hashCode() {
        // Folds the four fields in declaration order with multiplier 31. name and treasures are
        // hashed directly, so a null in either would throw NullPointerException here.
        return (((((Integer.hashCode(this.setId) * 31) + this.name.hashCode()) * 31) + Boolean.hashCode(this.isComplete)) * 31) + this.treasures.hashCode();
    }

    @Override
    public String toString() {
        // Lists every field by its property name in declaration order.
        return "CampaignSet(setId=" + this.setId + ", name=" + this.name + ", isComplete=" + this.isComplete + ", treasures=" + this.treasures + ')';
    }
}
