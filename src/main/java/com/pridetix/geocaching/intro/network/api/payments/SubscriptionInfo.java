/*
 * Carries a subscription's type and group enum values and converts them to and from a
 * kotlinx.serialization format. The nested $serializer builds a two-element descriptor once. Its
 * serialize method opens a structure and hands off to writeSelf, which writes both elements
 * through the shared $childSerializers array. deserialize reads the elements either in order or by
 * index and records the ones it saw in a bitmask. It passes that mask to the marker constructor,
 * which rejects input that lacks either field.
 */
package com.pridetix.geocaching.intro.network.api.payments;

import kotlinruntime.ConstructorMarker;
import kotlinruntime.ParameterChecks;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import serialbuiltins.NullableSerializers;
import serialinternal.EnumSerializers;
import serialinternal.PluginChecks;
import serialinternal.PluginSerializer;
import serialinternal.SerializationMarker;

public final class SubscriptionInfo {

    public static final Companion Companion = new Companion(null);

    /**
     * One enum serializer per element, indexed like the descriptor: slot 0 handles
     * subscriptionType and slot 1 subscriptionGroup. writeSelf, childSerializers and deserialize
     * all rely on these same indices.
     */
    private static final KSerializer<Object>[] $childSerializers = new KSerializer[] {
            EnumSerializers.createEnumSerializer("com.pridetix.geocaching.intro.network.api.payments.SubscriptionType", SubscriptionType.values()),
            EnumSerializers.createEnumSerializer("com.pridetix.geocaching.intro.network.api.payments.SubscriptionGroup", SubscriptionGroup.values())
    };
    private final SubscriptionType subscriptionType;

    private final SubscriptionGroup subscriptionGroup;

    /**
     * Used by the generated serializer; reports missing fields unless both properties were read.
     */
    public SubscriptionInfo(int constructor_marker, SubscriptionType subscriptionType, SubscriptionGroup subscriptionGroup, SerializationMarker serializationConstructorMarker) {
        // Bit 0x1 marks subscriptionType as read and 0x2 marks subscriptionGroup, so any mask
        // lacking either bit fails. For example, input with only subscriptionType gives mask 1; 1
        // & 3 is 1, not 3, so throwMissingFields is called. A field decoded as null still sets its
        // bit, so explicit nulls pass this check.
        if (3 != (constructor_marker & 0x3)) {
            PluginChecks.throwMissingFields(constructor_marker, 3, $serializer.INSTANCE.getDescriptor());
        }
        this.subscriptionType = subscriptionType;
        this.subscriptionGroup = subscriptionGroup;
    }

    /**
     * Direct construction does no presence check; either argument may be null, and writeSelf
     * encodes such fields through the nullable element call.
     */
    public SubscriptionInfo(SubscriptionType subscriptionType, SubscriptionGroup subscriptionGroup) {
        this.subscriptionType = subscriptionType;
        this.subscriptionGroup = subscriptionGroup;
    }

    public final SubscriptionGroup getSubscriptionGroup() {
        return this.subscriptionGroup;
    }

    public final SubscriptionType getSubscriptionType() {
        return this.subscriptionType;
    }

    public static final KSerializer<Object>[] getSerializers() {
        return $childSerializers;
    }

    /**
     * Writes element 0 then element 1 in descriptor order; the caller must already have opened the
     * structure, as serialize does.
     */
    public static final void writeSelf(final SubscriptionInfo self, final CompositeEncoder output, final SerialDescriptor serialDesc) {
        final KSerializer<Object>[] $childSerializers = SubscriptionInfo.$childSerializers;
        output.encodeNullableSerializableElement(serialDesc, 0, $childSerializers[0], self.subscriptionType);
        output.encodeNullableSerializableElement(serialDesc, 1, $childSerializers[1], self.subscriptionGroup);
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SubscriptionInfo)) {
            return false;
        }
        final SubscriptionInfo subscriptionInfo = (SubscriptionInfo) other;
        // Enum values are compared by identity, and two nulls count as equal.
        return this.subscriptionType == subscriptionInfo.subscriptionType && this.subscriptionGroup == subscriptionInfo.subscriptionGroup;
    }

    @Override
    public int hashCode() {
        final SubscriptionType subscriptionType = this.subscriptionType;
        int hashCode = 0;
        // A null field contributes 0, so an instance with both fields null hashes to 0; otherwise
        // the result is 31 * typeHash + groupHash.
        final int hashCode2 = (subscriptionType == null) ? 0 : subscriptionType.hashCode();
        final SubscriptionGroup subscriptionGroup = this.subscriptionGroup;
        if (subscriptionGroup != null) {
            hashCode = subscriptionGroup.hashCode();
        }
        return hashCode2 * 31 + hashCode;
    }

    @Override
    public String toString() {
        return "SubscriptionInfo(subscriptionType=" + this.subscriptionType + ", subscriptionGroup=" + this.subscriptionGroup + ')';
    }

    /**
     * Holder for serializer(); the Companion field is built through the marker constructor with a
     * null argument.
     */
    public static final class Companion
    {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        public final KSerializer<SubscriptionInfo> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Holds no per-call state; every caller shares INSTANCE and the descriptor built once in the
     * static block.
     */
    public static final class $serializer implements PluginSerializer<SubscriptionInfo>
    {
        public static final int $stable = 0;
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // Reserves two elements. The false flag on each addElement call marks the element as
            // not optional, which matches the marker constructor's demand for both mask bits.
            final PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.pridetix.geocaching.intro.network.api.payments.SubscriptionInfo", INSTANCE, 2);
            serialDescriptor.addElement("subscriptionType", false);
            serialDescriptor.addElement("subscriptionGroup", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            final KSerializer[] serializers = SubscriptionInfo.getSerializers();
            // Wraps both enum serializers as nullable, in line with the nullable encode and decode
            // calls used for each property.
            return new KSerializer[] { NullableSerializers.nullable(serializers[0]), NullableSerializers.nullable(serializers[1]) };
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $serializer.descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginSerializer.Defaults.typeParametersSerializers(this);
        }

        @Override
        public SubscriptionInfo deserialize(final Decoder decoder) {
            ParameterChecks.checkParameter(decoder, "decoder");
            final SerialDescriptor descriptor = this.getDescriptor();
            final CompositeDecoder composite = decoder.beginStructure(descriptor);
            final KSerializer[] serializers = SubscriptionInfo.getSerializers();
            Object type;
            Object group;
            int mask;
            // In sequential mode the elements are read directly in order 0 then 1, so the mask is
            // set to 3 without tracking each one.
            if (composite.decodeSequentially()) {
                type = composite.decodeNullableSerializableElement(descriptor, 0, serializers[0], null);
                group = composite.decodeNullableSerializableElement(descriptor, 1, serializers[1], null);
                mask = 3;
            }
            else {
                boolean readMore = true;
                mask = 0;
                type = null;
                group = null;
                while (readMore) {
                    // Otherwise the decoder reports the index of each present element until it
                    // returns -1. Each hit decodes the value and ORs in that element's bit.
                    final int index = composite.decodeElementIndex(descriptor);
                    if (index == -1) {
                        readMore = false;
                    }
                    else if (index == 0) {
                        // The value from any earlier read of the same index is passed back in as
                        // the previous value.
                        type = composite.decodeNullableSerializableElement(descriptor, 0, serializers[0], type);
                        mask |= 0x1;
                    }
                    else {
                        if (index != 1) {
                            // Any index other than 0, 1 or -1 is rejected rather than skipped.
                            throw new UnknownFieldException(index);
                        }
                        group = composite.decodeNullableSerializableElement(descriptor, 1, serializers[1], group);
                        mask |= 0x2;
                    }
                }
            }
            // The structure is closed before construction, so a missing-field error from the
            // constructor is raised only after the whole object has been read.
            composite.endStructure(descriptor);
            return new SubscriptionInfo(mask, (SubscriptionType) type, (SubscriptionGroup) group, null);
        }

        @Override
        public void serialize(final Encoder encoder, final SubscriptionInfo subscriptionInfo) {
            ParameterChecks.checkParameter(encoder, "encoder");
            ParameterChecks.checkParameter(subscriptionInfo, "value");
            final SerialDescriptor descriptor = this.getDescriptor();
            final CompositeEncoder composite = encoder.beginStructure(descriptor);
            SubscriptionInfo.writeSelf(subscriptionInfo, composite, descriptor);
            composite.endStructure(descriptor);
        }
    }
}
