/*
 * Holds one marketing campaign entry of eleven fields and converts it to and from a
 * kotlinx.serialization format. Decoding runs through the nested $serializer. Its deserialize
 * reads the elements either in declared order or by index, records each one in a bit mask, and
 * passes the mask and values to the marker constructor, which rejects any record missing a field.
 * Encoding goes the other way: serialize opens a structure and hands the field writes to the
 * static writeSelf. The element order 0 to 10 is shared by the descriptor, writeSelf, both
 * decoding paths and childSerializers, so it must stay the same across all five.
 */
package com.pridetix.geocaching.intro.network.api.campaigns;

import serializers.GeneratedSerializer;
import serializers.IntSerializer;
import serializers.PluginExceptionsKt;
import serializers.PluginGeneratedSerialDescriptor;
import serializers.SerializationConstructorMarker;
import serializers.StringSerializer;

import intrinsics.DefaultConstructorMarker;
import intrinsics.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import annotations.Deprecated;

import serialization.Serializable;

import encoding.CompositeDecoder;
import encoding.CompositeEncoder;

@Serializable
public final class MarketingCampaign {
   /**
    * Fields are final and set only in the marker constructor. Their declaration order matches the
    * serial indices, from campaignId at 0 to trackingTagValue at 10.
    */
   private final int campaignId;
   private final int campaignType;
   private final String iconData;
   private final String linkSubText;
   private final String linkText;
   /**
    * Both visibility dates are kept as plain strings. Nothing here parses them or checks that
    * start comes before end.
    */
   private final String linkVisibleEndDateUtc;
   private final String linkVisibleStartDateUtc;
   private final int ordinal;
   private final String pageTitle;
   private final String relativeUrl;
   private final String trackingTagValue;
   /**
    * Created once at class load. Its serializer() gives callers the same singleton that the
    * constructor uses for its descriptor.
    */
   public static final MarketingCampaign.Companion Companion = new MarketingCampaign.Companion((DefaultConstructorMarker)null);

   /**
    * Only deserialize calls this here. Bit n of seen is set when element n was decoded, and the
    * marker parameter only separates this signature from others and is passed as null.
    */
   public MarketingCampaign(int seen, int campaignId, int campaignType, String iconData, String linkSubText, String linkText, String linkVisibleEndDateUtc, String linkVisibleStartDateUtc, int ordinal, String pageTitle, String relativeUrl, String trackingTagValue, SerializationConstructorMarker serializationConstructorMarker) {
      // every one of the 11 fields is required
      if (2047 != (seen & 2047)) {
         // Example: if pageTitle (element 8, bit 256) never arrives, seen is 2047 - 256 = 1791.
         // Masked with 2047 that is still 1791, so the call throws before any field is assigned.
         PluginExceptionsKt.throwMissingFieldException(seen, 2047, $serializer.INSTANCE.getDescriptor());
      }

      // These assignments run only after the mask check has passed, so every field comes from
      // decoded input.
      this.campaignId = campaignId;
      this.campaignType = campaignType;
      this.iconData = iconData;
      this.linkSubText = linkSubText;
      this.linkText = linkText;
      this.linkVisibleEndDateUtc = linkVisibleEndDateUtc;
      this.linkVisibleStartDateUtc = linkVisibleStartDateUtc;
      this.ordinal = ordinal;
      this.pageTitle = pageTitle;
      this.relativeUrl = relativeUrl;
      this.trackingTagValue = trackingTagValue;
   }

   public final int getCampaignId() {
      return this.campaignId;
   }

   public final String getIconData() {
      return this.iconData;
   }

   public final String getLinkSubText() {
      return this.linkSubText;
   }

   public final String getLinkText() {
      return this.linkText;
   }

   public final String getLinkVisibleEndDateUtc() {
      return this.linkVisibleEndDateUtc;
   }

   public final String getLinkVisibleStartDateUtc() {
      return this.linkVisibleStartDateUtc;
   }

   public final int getOrdinal() {
      return this.ordinal;
   }

   public final String getPageTitle() {
      return this.pageTitle;
   }

   public final String getRelativeUrl() {
      return this.relativeUrl;
   }

   public final String getTrackingTagValue() {
      return this.trackingTagValue;
   }

   /**
    * Writes all eleven elements without condition, in index order 0 to 10, into an output opened
    * with the same descriptor. Calling endStructure is left to the caller. Each index must match
    * the descriptor position, or decoders will put values into the wrong fields.
    */
   public static final void writeSelf(MarketingCampaign self, CompositeEncoder output, SerialDescriptor serialDesc) {
      output.encodeIntElement(serialDesc, 0, self.campaignId);
      output.encodeIntElement(serialDesc, 1, self.campaignType);
      output.encodeStringElement(serialDesc, 2, self.iconData);
      output.encodeStringElement(serialDesc, 3, self.linkSubText);
      output.encodeStringElement(serialDesc, 4, self.linkText);
      output.encodeStringElement(serialDesc, 5, self.linkVisibleEndDateUtc);
      output.encodeStringElement(serialDesc, 6, self.linkVisibleStartDateUtc);
      output.encodeIntElement(serialDesc, 7, self.ordinal);
      output.encodeStringElement(serialDesc, 8, self.pageTitle);
      output.encodeStringElement(serialDesc, 9, self.relativeUrl);
      output.encodeStringElement(serialDesc, 10, self.trackingTagValue);
   }

   /**
    * Two instances are equal only when all eleven fields match, compared in declaration order and
    * stopping at the first mismatch. Ints use ==, and strings go through Intrinsics.areEqual,
    * which compares with equals and accepts nulls on either side.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MarketingCampaign)) {
         return false;
      } else {
         MarketingCampaign campaign = (MarketingCampaign)other;
         if (this.campaignId != campaign.campaignId) {
            return false;
         } else if (this.campaignType != campaign.campaignType) {
            return false;
         } else if (!Intrinsics.areEqual(this.iconData, campaign.iconData)) {
            return false;
         } else if (!Intrinsics.areEqual(this.linkSubText, campaign.linkSubText)) {
            return false;
         } else if (!Intrinsics.areEqual(this.linkText, campaign.linkText)) {
            return false;
         } else if (!Intrinsics.areEqual(this.linkVisibleEndDateUtc, campaign.linkVisibleEndDateUtc)) {
            return false;
         } else if (!Intrinsics.areEqual(this.linkVisibleStartDateUtc, campaign.linkVisibleStartDateUtc)) {
            return false;
         } else if (this.ordinal != campaign.ordinal) {
            return false;
         } else if (!Intrinsics.areEqual(this.pageTitle, campaign.pageTitle)) {
            return false;
         } else if (!Intrinsics.areEqual(this.relativeUrl, campaign.relativeUrl)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.trackingTagValue, campaign.trackingTagValue);
         }
      }
   }

   public int hashCode() {
      // Folds the eleven hashes left to right with multiplier 31, so the same values in different
      // fields give different results. Example: for just the two ints 1 and 2 the first step is
      // 1*31+2 = 33. Int overflow wraps silently. Strings are hashed directly, which needs them
      // non-null; that holds for objects from deserialize, because a missing string fails the mask
      // check.
      return (((((((((Integer.hashCode(this.campaignId) * 31 + Integer.hashCode(this.campaignType)) * 31 + this.iconData.hashCode()) * 31 + this.linkSubText.hashCode()) * 31 + this.linkText.hashCode()) * 31 + this.linkVisibleEndDateUtc.hashCode()) * 31 + this.linkVisibleStartDateUtc.hashCode()) * 31 + Integer.hashCode(this.ordinal)) * 31 + this.pageTitle.hashCode()) * 31 + this.relativeUrl.hashCode()) * 31 + this.trackingTagValue.hashCode();
   }

   /**
    * Copies each field into a local, then builds "MarketingCampaign(campaignId=…, …)" with all
    * eleven fields in declaration order. A null string would show as "null" through
    * StringBuilder.append.
    */
   public String toString() {
      int campaignId = this.campaignId;
      int campaignType = this.campaignType;
      String iconData = this.iconData;
      String linkSubText = this.linkSubText;
      String linkText = this.linkText;
      String linkVisibleEndDateUtc = this.linkVisibleEndDateUtc;
      String linkVisibleStartDateUtc = this.linkVisibleStartDateUtc;
      int ordinal = this.ordinal;
      String pageTitle = this.pageTitle;
      String relativeUrl = this.relativeUrl;
      String trackingTagValue = this.trackingTagValue;
      StringBuilder builder = new StringBuilder()
         .append("MarketingCampaign(campaignId=")
         .append(campaignId)
         .append(", campaignType=")
         .append(campaignType)
         .append(", iconData=")
         .append(iconData)
         .append(", linkSubText=")
         .append(linkSubText)
         .append(", linkText=")
         .append(linkText)
         .append(", linkVisibleEndDateUtc=")
         .append(linkVisibleEndDateUtc)
         .append(", linkVisibleStartDateUtc=")
         .append(linkVisibleStartDateUtc)
         .append(", ordinal=")
         .append(ordinal)
         .append(", pageTitle=")
         .append(pageTitle)
         .append(", relativeUrl=")
         .append(relativeUrl)
         .append(", trackingTagValue=")
         .append(trackingTagValue)
         .append(")");
      return builder.toString();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Entry point for code that asks the class for its KSerializer. It returns the stateless
       * singleton rather than a new instance.
       */
      public final KSerializer<MarketingCampaign> serializer() {
         return MarketingCampaign.$serializer.INSTANCE;
      }
   }

   @Deprecated
   public static final class $serializer implements GeneratedSerializer<MarketingCampaign> {
      public static final MarketingCampaign.$serializer INSTANCE = new MarketingCampaign.$serializer();
      public static final int $stable;
      private static final SerialDescriptor descriptor;

      static {
         $stable = 8;
         // Takes the serial name, the owning serializer and the element count 11. Each addElement
         // appends the next index, so this call order fixes indices 0 to 10, and false marks each
         // element as not optional.
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.pridetix.geocaching.intro.network.api.campaigns.MarketingCampaign", INSTANCE, 11);
         serialDescriptor.addElement("campaignId", false);
         serialDescriptor.addElement("campaignType", false);
         serialDescriptor.addElement("iconData", false);
         serialDescriptor.addElement("linkSubText", false);
         serialDescriptor.addElement("linkText", false);
         serialDescriptor.addElement("linkVisibleEndDateUtc", false);
         serialDescriptor.addElement("linkVisibleStartDateUtc", false);
         serialDescriptor.addElement("ordinal", false);
         serialDescriptor.addElement("pageTitle", false);
         serialDescriptor.addElement("relativeUrl", false);
         serialDescriptor.addElement("trackingTagValue", false);
         descriptor = serialDescriptor;
      }

      private $serializer() {
      }

      /**
       * Opens the structure, fills the locals by one of two paths, closes the structure, then
       * builds the object. Missing-field checking is left to the constructor.
       */
      public MarketingCampaign deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor desc = this.getDescriptor();
         CompositeDecoder input = decoder.beginStructure(desc);
         // Starts empty. Each decoded element ORs in bit 1 << index.
         int seen = 0;
         int campaignId;
         int campaignType;
         String iconData;
         String linkSubText;
         String linkText;
         String linkVisibleEndDateUtc;
         String linkVisibleStartDateUtc;
         int ordinal;
         String pageTitle;
         String relativeUrl;
         String trackingTagValue;
         // The decoder returns true only when it promises every element in declared order. In that
         // case all eleven are read straight through and seen becomes the full mask 2047, bits 0
         // to 10.
         if (input.decodeSequentially()) {
            campaignId = input.decodeIntElement(desc, 0);
            campaignType = input.decodeIntElement(desc, 1);
            iconData = input.decodeStringElement(desc, 2);
            linkSubText = input.decodeStringElement(desc, 3);
            linkText = input.decodeStringElement(desc, 4);
            linkVisibleEndDateUtc = input.decodeStringElement(desc, 5);
            linkVisibleStartDateUtc = input.decodeStringElement(desc, 6);
            ordinal = input.decodeIntElement(desc, 7);
            pageTitle = input.decodeStringElement(desc, 8);
            relativeUrl = input.decodeStringElement(desc, 9);
            trackingTagValue = input.decodeStringElement(desc, 10);
            seen = 2047;
         } else {
            // Strings start as null and ints as 0 only so the locals are definitely assigned. Any
            // that stays unset leaves its bit clear and is caught by the constructor.
            iconData = null;
            linkSubText = null;
            linkText = null;
            linkVisibleEndDateUtc = null;
            linkVisibleStartDateUtc = null;
            pageTitle = null;
            relativeUrl = null;
            trackingTagValue = null;
            boolean reading = true;
            campaignId = 0;
            campaignType = 0;
            ordinal = 0;

            while (reading) {
               // Returns the index of the next element found in the input, in any order, or -1
               // once the structure is exhausted.
               int index = input.decodeElementIndex(desc);
               switch(index) {
               case -1:
                  reading = false;
                  break;
               case 0:
                  // If an index repeats, the later value overwrites the earlier one and the same
                  // bit is set again, so the last occurrence wins.
                  campaignId = input.decodeIntElement(desc, 0);
                  seen |= 1;
                  break;
               case 1:
                  campaignType = input.decodeIntElement(desc, 1);
                  seen |= 2;
                  break;
               case 2:
                  iconData = input.decodeStringElement(desc, 2);
                  seen |= 4;
                  break;
               case 3:
                  linkSubText = input.decodeStringElement(desc, 3);
                  seen |= 8;
                  break;
               case 4:
                  linkText = input.decodeStringElement(desc, 4);
                  seen |= 16;
                  break;
               case 5:
                  linkVisibleEndDateUtc = input.decodeStringElement(desc, 5);
                  seen |= 32;
                  break;
               case 6:
                  linkVisibleStartDateUtc = input.decodeStringElement(desc, 6);
                  seen |= 64;
                  break;
               case 7:
                  ordinal = input.decodeIntElement(desc, 7);
                  seen |= 128;
                  break;
               case 8:
                  pageTitle = input.decodeStringElement(desc, 8);
                  seen |= 256;
                  break;
               case 9:
                  relativeUrl = input.decodeStringElement(desc, 9);
                  seen |= 512;
                  break;
               case 10:
                  trackingTagValue = input.decodeStringElement(desc, 10);
                  seen |= 1024;
                  break;
               default:
                  // Any index outside 0 to 10 stops decoding with UnknownFieldException carrying
                  // that index.
                  throw new UnknownFieldException(index);
               }
            }
         }

         // The structure is closed before the object is built. The constructor may still throw
         // afterwards if seen lacks a bit.
         input.endStructure(desc);
         return new MarketingCampaign(seen, campaignId, campaignType, iconData, linkSubText, linkText, linkVisibleEndDateUtc, linkVisibleStartDateUtc, ordinal, pageTitle, relativeUrl, trackingTagValue, null);
      }

      /**
       * Opens a structure for the descriptor, lets writeSelf emit the elements, then closes it.
       * Both arguments are checked for null first.
       */
      public void serialize(Encoder encoder, MarketingCampaign value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor desc = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(desc);
         MarketingCampaign.writeSelf(value, output, desc);
         output.endStructure(desc);
      }

      /**
       * Returns one serializer per element in index order: the int serializer for 0, 1 and 7, and
       * the string serializer for the rest. The same two singletons are reused across the slots.
       */
      public KSerializer<?>[] childSerializers() {
         IntSerializer intSerializer = IntSerializer.INSTANCE;
         StringSerializer stringSerializer = StringSerializer.INSTANCE;
         return new KSerializer[]{intSerializer, intSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, intSerializer, stringSerializer, stringSerializer, stringSerializer};
      }

      public SerialDescriptor getDescriptor() {
         return descriptor;
      }
   }
}
