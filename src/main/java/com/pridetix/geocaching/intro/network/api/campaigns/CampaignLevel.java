/*
 * Holds one campaign level and converts it to and from kotlinx.serialization encoders and
 * decoders. The nested $serializer reads the eight elements either in fixed order or by reported
 * index. It records each element it sees as a bit in a mask and hands the values plus the mask to
 * the mask-taking constructor. That constructor rejects input lacking a required element and nulls
 * the two optional ones when they are absent. Writing goes through the static write method in the
 * same index order the descriptor declares, and equality, hashing and the string form cover all
 * eight fields.
 */
package com.pridetix.geocaching.intro.network.api.campaigns;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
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
public final class CampaignLevel {
    private final int levelId, levelNumber;
    private final boolean isUnlocked, isComplete;
    /**
     * Null when the encoded input omitted this element or carried an explicit null for it.
     */
    private final Integer completionSouvenirId;
    /**
     * startDateUtc is required, while endDateUtc may be null, matching the optional flags set in
     * the descriptor.
     */
    private final String startDateUtc, endDateUtc;
    private final List<CampaignSet> sets;

    public static final Companion Companion = new Companion(null);

    public static final int stable = 8;

    /**
     * Indexed by element position. Only index 7 (sets) needs its own list serializer, built from
     * CampaignSet's serializer. The other slots stay null because those elements are read with
     * primitive or built-in calls.
     */
    private static final KSerializer<Object>[] serializers =
        new KSerializer[] {
            null, null, null, null, null, null, null, new ArrayListSerializer<>(CampaignSet.$serializer.INSTANCE)
        };

    public static final KSerializer[] getSerializers() {
        return serializers;
    }

    public final int getLevelId() {
        return levelId;
    }

    public final int getLevelNumber() {
        return levelNumber;
    }

    public final boolean isUnlocked() {
        return isUnlocked;
    }

    public final Integer getCompletionSouvenirId() {
        return completionSouvenirId;
    }

    public final String getStartDateUtc() {
        return startDateUtc;
    }

    public final String getEndDateUtc() {
        return endDateUtc;
    }

    public final List<CampaignSet> getSets() {
        return sets;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the single shared instance, so every caller uses the same descriptor and child
         * serializers.
         */
        public final KSerializer<CampaignLevel> serializer() {
            return $serializer.INSTANCE;
        }
    }

    @c_2
    public static final class $serializer implements GeneratedSerializer<CampaignLevel> {
        public static final $serializer INSTANCE = new $serializer();

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public static final int $stable = 8;

        /**
         * Filled once in the static block below, and its element order fixes the indices 0 to 7
         * used by every encode and decode call in this class.
         */
        private static final SerialDescriptor descriptor;

        @Override
        public final void serialize(Encoder encoder, CampaignLevel campaignLevel) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(campaignLevel, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            write(campaignLevel, output, desc);
            output.endStructure(desc);
        }

        @Override
        public final CampaignLevel deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            // The structure opened here is closed by the endStructure call after both decoding
            // branches.
            CompositeDecoder compositeDecoder = decoder.beginStructure(desc);
            KSerializer[] serializers = getSerializers();
            String startDate = null;
            List list = null;
            int levelNumber = 0;
            int levelId = 0;
            boolean complete = false;
            boolean unlocked = false;
            Integer souvenirId = null;
            String endDate = null;
            int seenMask;
            // Sequential mode is offered by decoders that deliver every element in declaration
            // order. Each index is therefore read exactly once, and the mask is set to 255, all
            // eight bits.
            if (compositeDecoder.decodeSequentially()) {
                int decodedLevelId = compositeDecoder.decodeIntElement(desc, 0);
                int decodedLevelNumber = compositeDecoder.decodeIntElement(desc, 1);
                boolean decodedUnlocked = compositeDecoder.decodeBooleanElement(desc, 2);
                boolean decodedComplete = compositeDecoder.decodeBooleanElement(desc, 3);
                Integer decodedSouvenirId = (Integer) compositeDecoder.decodeNullableSerializableElement(desc, 4, IntSerializer.INSTANCE, null);
                String decodedStartDate = compositeDecoder.decodeStringElement(desc, 5);
                String decodedEndDate = (String) compositeDecoder.decodeNullableSerializableElement(desc, 6, StringSerializer.INSTANCE, null);
                List decodedSets = (List) compositeDecoder.decodeSerializableElement(desc, 7, serializers[7], null);
                seenMask = 255;
                startDate = decodedStartDate;
                complete = decodedComplete;
                souvenirId = decodedSouvenirId;
                levelNumber = decodedLevelNumber;
                levelId = decodedLevelId;
                unlocked = decodedUnlocked;
                endDate = decodedEndDate;
                list = decodedSets;
            } else {
                // Otherwise the decoder reports element indices in whatever order the input holds
                // them. Each case sets its own bit (1 shifted left by the index) so the
                // constructor can tell which elements appeared.
                boolean reading = true;
                int mask = 0;
                while (reading) {
                    int index = compositeDecoder.decodeElementIndex(desc);
                    switch (index) {
                        // -1 is CompositeDecoder.DECODE_DONE and ends the loop.
                        case -1:
                            reading = false;
                            continue;
                        case 0:
                            levelId = compositeDecoder.decodeIntElement(desc, 0);
                            mask |= 1;
                            continue;
                        case 1:
                            levelNumber = compositeDecoder.decodeIntElement(desc, 1);
                            mask |= 2;
                            continue;
                        case 2:
                            unlocked = compositeDecoder.decodeBooleanElement(desc, 2);
                            mask |= 4;
                            continue;
                        case 3:
                            complete = compositeDecoder.decodeBooleanElement(desc, 3);
                            mask |= 8;
                            continue;
                        case 4:
                            // The value decoded so far is passed as the old value, so a repeated
                            // key is handed the earlier result instead of null.
                            souvenirId = (Integer) compositeDecoder.decodeNullableSerializableElement(desc, 4, IntSerializer.INSTANCE, souvenirId);
                            mask |= 16;
                            continue;
                        case 5:
                            startDate = compositeDecoder.decodeStringElement(desc, 5);
                            mask |= 32;
                            continue;
                        case 6:
                            endDate = (String) compositeDecoder.decodeNullableSerializableElement(desc, 6, StringSerializer.INSTANCE, endDate);
                            mask |= 64;
                            continue;
                        case 7:
                            list = (List) compositeDecoder.decodeSerializableElement(desc, 7, serializers[7], list);
                            mask |= 128;
                            continue;
                        // An index outside 0 to 7 is an element this descriptor does not declare,
                        // so decoding fails.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
                seenMask = mask;
            }
            compositeDecoder.endStructure(desc);
            // The mask is passed on unchecked, and the constructor performs the required-field
            // check. For example, input lacking only endDateUtc arrives here with mask 191.
            return new CampaignLevel(seenMask, levelId, levelNumber, unlocked, complete, souvenirId, startDate, endDate, list, null);
        }

        private $serializer() {
        }

        static {
            // Element names must match the encoded keys. The true flag marks completionSouvenirId
            // and endDateUtc as optional, the same two bits (16 and 64) that the constructor
            // allows to be missing.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.pridetix.geocaching.intro.network.api.campaigns.CampaignLevel", INSTANCE, 8);
            pluginGeneratedSerialDescriptor.addElement("levelId", false);
            pluginGeneratedSerialDescriptor.addElement("levelNumber", false);
            pluginGeneratedSerialDescriptor.addElement("isUnlocked", false);
            pluginGeneratedSerialDescriptor.addElement("isComplete", false);
            pluginGeneratedSerialDescriptor.addElement("completionSouvenirId", true);
            pluginGeneratedSerialDescriptor.addElement("startDateUtc", false);
            pluginGeneratedSerialDescriptor.addElement("endDateUtc", true);
            pluginGeneratedSerialDescriptor.addElement("sets", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            KSerializer[] serializers = CampaignLevel.getSerializers();
            KSerializer nullableInt = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
            KSerializer nullableString = BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE);
            KSerializer setsSerializer = serializers[7];
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            return new KSerializer[] {
                IntSerializer.INSTANCE, IntSerializer.INSTANCE, booleanSerializer, booleanSerializer, nullableInt, StringSerializer.INSTANCE, nullableString, setsSerializer
            };
        }
    }

    /**
     * Called by deserialize with the bit mask of elements seen. 175 is 1+2+4+8+32+128, the six
     * required elements. Input missing sets gives mask 127, and 127 & 175 = 47, which is not 175,
     * so the exception is thrown.
     */
    public CampaignLevel(int seenMask, int levelId, int levelNumber, boolean isUnlocked, boolean isComplete, Integer completionSouvenirId, String startDateUtc, String endDateUtc, List sets, SerializationConstructorMarker serializationConstructorMarker) {
        // Every field except completionSouvenirId and endDateUtc is required.
        if (175 != (seenMask & 175)) {
            // The seen mask, required mask and descriptor together let the exception name each
            // absent element.
            PluginExceptionsKt.throwMissingFieldException(seenMask, 175, $serializer.INSTANCE.getDescriptor());
        }
        this.levelId = levelId;
        this.levelNumber = levelNumber;
        this.isUnlocked = isUnlocked;
        this.isComplete = isComplete;
        // A clear bit 16 means the element never appeared, so the field is null whatever argument
        // was passed in.
        if ((seenMask & 16) == 0) {
            this.completionSouvenirId = null;
        } else {
            this.completionSouvenirId = completionSouvenirId;
        }
        this.startDateUtc = startDateUtc;
        if ((seenMask & 64) == 0) {
            this.endDateUtc = null;
        } else {
            this.endDateUtc = endDateUtc;
        }
        this.sets = sets;
    }

    /**
     * Writes all fields; the optional ones are skipped while null unless defaults are to be encoded.
     */
    public static final void write(CampaignLevel campaignLevel, CompositeEncoder output, SerialDescriptor serialDescriptor) {
        KSerializer[] serializers = getSerializers();
        // Elements go out by descriptor index 0 through 7. Changing an index here without changing
        // the descriptor and deserialize would make the two directions disagree.
        output.encodeIntElement(serialDescriptor, 0, campaignLevel.levelId);
        output.encodeIntElement(serialDescriptor, 1, campaignLevel.levelNumber);
        output.encodeBooleanElement(serialDescriptor, 2, campaignLevel.isUnlocked);
        output.encodeBooleanElement(serialDescriptor, 3, campaignLevel.isComplete);
        // With default encoding off and a null souvenir id, the key is left out entirely.
        // deserialize later sees bit 16 clear and restores the field as null.
        if (output.shouldEncodeElementDefault(serialDescriptor, 4) || campaignLevel.completionSouvenirId != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 4, IntSerializer.INSTANCE, campaignLevel.completionSouvenirId);
        }
        output.encodeStringElement(serialDescriptor, 5, campaignLevel.startDateUtc);
        if (output.shouldEncodeElementDefault(serialDescriptor, 6) || campaignLevel.endDateUtc != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, campaignLevel.endDateUtc);
        }
        // Uses the same list serializer from getSerializers that deserialize uses for index 7.
        output.encodeSerializableElement(serialDescriptor, 7, serializers[7], campaignLevel.sets);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CampaignLevel)) {
            return false;
        }
        CampaignLevel campaignLevel = (CampaignLevel) obj;
        // Compares all eight fields. The nullable and reference fields go through
        // Intrinsics.areEqual, which treats two nulls as equal.
        return this.levelId == campaignLevel.levelId && this.levelNumber == campaignLevel.levelNumber && this.isUnlocked == campaignLevel.isUnlocked && this.isComplete == campaignLevel.isComplete && Intrinsics.areEqual(this.completionSouvenirId, campaignLevel.completionSouvenirId) && Intrinsics.areEqual(this.startDateUtc, campaignLevel.startDateUtc) && Intrinsics.areEqual(this.endDateUtc, campaignLevel.endDateUtc) && Intrinsics.areEqual(this.sets, campaignLevel.sets);
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, and a null
        // completionSouvenirId or endDateUtc contributes 0. Objects equal under equals therefore
        // hash alike.
        int head = ((((((((Integer.hashCode(this.levelId) * 31) + Integer.hashCode(this.levelNumber)) * 31) + Boolean.hashCode(this.isUnlocked)) * 31) + Boolean.hashCode(this.isComplete)) * 31) + (this.completionSouvenirId == null ? 0 : this.completionSouvenirId.hashCode())) * 31;
        int withDates = (((head + this.startDateUtc.hashCode()) * 31) + (this.endDateUtc != null ? this.endDateUtc.hashCode() : 0)) * 31;
        return withDates + this.sets.hashCode();
    }

    @Override
    public String toString() {
        // Lists every field by its property name in declaration order.
        return "CampaignLevel(levelId=" + this.levelId + ", levelNumber=" + this.levelNumber + ", isUnlocked=" + this.isUnlocked + ", isComplete=" + this.isComplete + ", completionSouvenirId=" + this.completionSouvenirId + ", startDateUtc=" + this.startDateUtc + ", endDateUtc=" + this.endDateUtc + ", sets=" + this.sets + ')';
    }
}
