/*
 * Holds one image record of seven fields, six strings plus the int orderId, and converts it to and
 * from a kotlinx.serialization format. The nested $serializer's deserialize reads the elements and
 * tracks which ones arrived in a 7-bit mask. It passes that mask to the marker constructor, which
 * throws if any bit is clear. serialize opens a structure and lets writeSelf emit the elements.
 * The descriptor, writeSelf, both decode paths and childSerializers all rely on the same element
 * order 0 to 6.
 */
package com.pridetix.geocaching.intro.network.api.lists;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;


import kotlinx.serialization.Serializable;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

@Serializable
public final class GeocacheLogImage {
   /**
    * Declaration order gives the serial indices: name is 0, orderId is 5 and ownerReferenceCode is
    * 6.
    */
   private final String name;
   private final String description;
   private final String guid;
   private final String url;
   private final String parentReferenceCode;
   private final int orderId;
   private final String ownerReferenceCode;
   public static final GeocacheLogImage.Companion Companion = new GeocacheLogImage.Companion((DefaultConstructorMarker)null);

   /**
    * Called by deserialize with bit n of seen set for each decoded element n. The marker argument
    * only separates this signature and is passed as null.
    */
   public GeocacheLogImage(int seen, String name, String description, String guid, String url, String parentReferenceCode, int orderId, String ownerReferenceCode, SerializationConstructorMarker serializationConstructorMarker) {
      // every one of the 7 fields is required
      if (127 != (seen & 127)) {
         // Example: if orderId (element 5, bit 32) is absent, seen is 127 - 32 = 95. Since 95
         // differs from 127, this throws and no object is built.
         PluginExceptionsKt.throwMissingFieldException(seen, 127, $serializer.INSTANCE.getDescriptor());
      }

      this.name = name;
      this.description = description;
      this.guid = guid;
      this.url = url;
      this.parentReferenceCode = parentReferenceCode;
      this.orderId = orderId;
      this.ownerReferenceCode = ownerReferenceCode;
   }

   /**
    * Emits all seven elements in index order, including orderId as an int at index 5. Opening and
    * closing the structure is done by serialize.
    */
   public static final void writeSelf(GeocacheLogImage self, CompositeEncoder output, SerialDescriptor serialDesc) {
      output.encodeStringElement(serialDesc, 0, self.name);
      output.encodeStringElement(serialDesc, 1, self.description);
      output.encodeStringElement(serialDesc, 2, self.guid);
      output.encodeStringElement(serialDesc, 3, self.url);
      output.encodeStringElement(serialDesc, 4, self.parentReferenceCode);
      output.encodeIntElement(serialDesc, 5, self.orderId);
      output.encodeStringElement(serialDesc, 6, self.ownerReferenceCode);
   }

   /**
    * Equal only when all seven fields match, checked in declaration order with an early return.
    * Intrinsics.areEqual compares the strings and accepts nulls.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof GeocacheLogImage)) {
         return false;
      } else {
         GeocacheLogImage image = (GeocacheLogImage)other;
         if (!Intrinsics.areEqual(this.name, image.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.description, image.description)) {
            return false;
         } else if (!Intrinsics.areEqual(this.guid, image.guid)) {
            return false;
         } else if (!Intrinsics.areEqual(this.url, image.url)) {
            return false;
         } else if (!Intrinsics.areEqual(this.parentReferenceCode, image.parentReferenceCode)) {
            return false;
         } else if (this.orderId != image.orderId) {
            return false;
         } else {
            return Intrinsics.areEqual(this.ownerReferenceCode, image.ownerReferenceCode);
         }
      }
   }

   public int hashCode() {
      // Hashes the fields left to right with multiplier 31, letting int overflow wrap. Each string
      // is hashed directly, which relies on it being non-null; a deserialized object meets this,
      // because a missing string fails the mask check.
      return (((((this.name.hashCode() * 31 + this.description.hashCode()) * 31 + this.guid.hashCode()) * 31 + this.url.hashCode()) * 31 + this.parentReferenceCode.hashCode()) * 31 + Integer.hashCode(this.orderId)) * 31 + this.ownerReferenceCode.hashCode();
   }

   /**
    * Builds "GeocacheLogImage(name=…, …)" listing all seven fields in declaration order.
    */
   public String toString() {
      String name = this.name;
      String description = this.description;
      String guid = this.guid;
      String url = this.url;
      String parentReferenceCode = this.parentReferenceCode;
      int orderId = this.orderId;
      String ownerReferenceCode = this.ownerReferenceCode;
      StringBuilder builder = new StringBuilder()
         .append("GeocacheLogImage(name=")
         .append(name)
         .append(", description=")
         .append(description)
         .append(", guid=")
         .append(guid)
         .append(", url=")
         .append(url)
         .append(", parentReferenceCode=")
         .append(parentReferenceCode)
         .append(", orderId=")
         .append(orderId)
         .append(", ownerReferenceCode=")
         .append(ownerReferenceCode)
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
       * Returns the shared serializer singleton rather than creating a new one.
       */
      public final KSerializer<GeocacheLogImage> serializer() {
         return GeocacheLogImage.$serializer.INSTANCE;
      }
   }

   @Deprecated
   public static final class $serializer implements GeneratedSerializer<GeocacheLogImage> {
      public static final GeocacheLogImage.$serializer INSTANCE = new GeocacheLogImage.$serializer();
      public static final int $stable;
      private static final SerialDescriptor descriptor;

      static {
         $stable = 8;
         // Takes the serial name, the owning serializer and the element count 7. The addElement
         // order below fixes indices 0 to 6, and false marks each element as required.
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.pridetix.geocaching.intro.network.api.lists.GeocacheLogImage", INSTANCE, 7);
         serialDescriptor.addElement("name", false);
         serialDescriptor.addElement("description", false);
         serialDescriptor.addElement("guid", false);
         serialDescriptor.addElement("url", false);
         serialDescriptor.addElement("parentReferenceCode", false);
         serialDescriptor.addElement("orderId", false);
         serialDescriptor.addElement("ownerReferenceCode", false);
         descriptor = serialDescriptor;
      }

      private $serializer() {
      }

      public GeocacheLogImage deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor desc = this.getDescriptor();
         CompositeDecoder input = decoder.beginStructure(desc);
         String name;
         String ownerReferenceCode;
         int orderId;
         String url;
         String parentReferenceCode;
         String guid;
         String description;
         int seen;
         // True only when the decoder guarantees all elements in declared order. Then each is read
         // once and seen is set to the full mask 127, bits 0 to 6.
         if (input.decodeSequentially()) {
            name = input.decodeStringElement(desc, 0);
            description = input.decodeStringElement(desc, 1);
            guid = input.decodeStringElement(desc, 2);
            url = input.decodeStringElement(desc, 3);
            parentReferenceCode = input.decodeStringElement(desc, 4);
            orderId = input.decodeIntElement(desc, 5);
            ownerReferenceCode = input.decodeStringElement(desc, 6);
            seen = 127;
         } else {
            // Null and 0 here are placeholders that keep the locals assigned. A field that never
            // arrives leaves its bit clear, and the constructor rejects it.
            name = null;
            ownerReferenceCode = null;
            url = null;
            parentReferenceCode = null;
            guid = null;
            description = null;
            boolean reading = true;
            orderId = 0;
            seen = 0;

            while (reading) {
               // Gives the next element index present in the input, in any order, or -1 when the
               // structure ends.
               int index = input.decodeElementIndex(desc);
               switch(index) {
               case -1:
                  reading = false;
                  break;
               case 0:
                  name = input.decodeStringElement(desc, 0);
                  seen |= 1;
                  break;
               case 1:
                  description = input.decodeStringElement(desc, 1);
                  seen |= 2;
                  break;
               case 2:
                  guid = input.decodeStringElement(desc, 2);
                  seen |= 4;
                  break;
               case 3:
                  url = input.decodeStringElement(desc, 3);
                  seen |= 8;
                  break;
               case 4:
                  parentReferenceCode = input.decodeStringElement(desc, 4);
                  seen |= 16;
                  break;
               case 5:
                  // orderId is the only int element, so it uses decodeIntElement and bit 32. If it
                  // repeats, the last value wins.
                  orderId = input.decodeIntElement(desc, 5);
                  seen |= 32;
                  break;
               case 6:
                  ownerReferenceCode = input.decodeStringElement(desc, 6);
                  seen |= 64;
                  break;
               default:
                  // An index outside 0 to 6 aborts decoding with UnknownFieldException.
                  throw new UnknownFieldException(index);
               }
            }
         }

         // The structure is closed before construction. The constructor's mask check can still
         // throw after this.
         input.endStructure(desc);
         return new GeocacheLogImage(seen, name, description, guid, url, parentReferenceCode, orderId, ownerReferenceCode, null);
      }

      /**
       * Checks both arguments for null, opens a structure, writes through writeSelf, then closes
       * it.
       */
      public void serialize(Encoder encoder, GeocacheLogImage value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor desc = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(desc);
         GeocacheLogImage.writeSelf(value, output, desc);
         output.endStructure(desc);
      }

      public KSerializer<?>[] childSerializers() {
         // One serializer per element in index order: strings everywhere except the int serializer
         // at index 5.
         KSerializer stringElement = StringSerializer.INSTANCE;
         return new KSerializer[]{stringElement, stringElement, stringElement, stringElement, stringElement, IntSerializer.INSTANCE, stringElement};
      }

      /**
       * This class has no type parameters, so it hands the call to the GeneratedSerializer default
       * implementation.
       */
      public KSerializer<?>[] typeParametersSerializers() {
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }

      public SerialDescriptor getDescriptor() {
         return descriptor;
      }
   }
}
