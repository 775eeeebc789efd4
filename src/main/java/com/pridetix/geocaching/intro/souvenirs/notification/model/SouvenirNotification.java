/*
 * Immutable value for one souvenir notification row: id, title, discovery time, thumbnail path and
 * a shown flag. Equality, hashing and the text form all use the same five fields, so two instances
 * built from the same values compare equal and hash alike.
 */
package com.pridetix.geocaching.intro.souvenirs.notification.model;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SouvenirNotification {
   private final int id;
   private final String title;
   private final Date discoveredUtc;
   private final String thumbPath;
   private final boolean shown;

   public final int getId() {
      return this.id;
   }

   public final String getTitle() {
      return this.title;
   }

   /**
    * Returns the stored Date itself, so a caller that changes it also changes what equals and
    * hashCode see.
    */
   public final Date getDiscoveredUtc() {
      return this.discoveredUtc;
   }

   public final String getThumbPath() {
      return this.thumbPath;
   }

   public final boolean isShown() {
      return this.shown;
   }

   public SouvenirNotification(int id, String title, Date discoveredUtc, String thumbPath, boolean shown) {
      this.id = id;
      this.title = title;
      this.discoveredUtc = discoveredUtc;
      this.thumbPath = thumbPath;
      this.shown = shown;
   }

   // Default-argument constructor: bit 16 of the mask makes shown default to false
   public SouvenirNotification(int id, String title, Date discoveredUtc, String thumbPath, boolean shown, int mask, DefaultConstructorMarker marker) {
      // With mask 16, shown is false whatever value was passed. With mask 0, the passed value is
      // kept.
      this(id, title, discoveredUtc, thumbPath, (mask & 16) != 0 ? false : shown);
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof SouvenirNotification) {
            SouvenirNotification that = (SouvenirNotification)other;
            // Title, date and path use a null-tolerant comparison, so two null fields count as
            // equal.
            if(this.id == that.id && Intrinsics.areEqual(this.title, that.title) && Intrinsics.areEqual(this.discoveredUtc, that.discoveredUtc) && Intrinsics.areEqual(this.thumbPath, that.thumbPath) && this.shown == that.shown) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Folds the fields in declaration order with the multiplier 31, and a null field adds 0. For
      // example, id 2, null title, date and path, and shown true gives 2*31^4+1 = 1847043.
      int result = this.id * 31;
      String text = this.title;
      int withTitle = (text != null ? text.hashCode() : 0) + result;
      withTitle *= 31;
      Date date = this.discoveredUtc;
      int withDate = (date != null ? date.hashCode() : 0) + withTitle;
      withDate *= 31;
      text = this.thumbPath;
      result = (text != null ? text.hashCode() : 0) + withDate;
      result *= 31;
      boolean isShown = this.shown;
      int shownHash = isShown ? 1 : 0;
      if(isShown) {
         shownHash = 1;
      }

      return result + shownHash;
   }

   @Override
   public String toString() {
      // The date appears in Date's default text form, not in the format used for storage.
      return "SouvenirNotification(id=" + this.id + ", title=" + this.title + ", discoveredUtc=" + this.discoveredUtc + ", thumbPath=" + this.thumbPath + ", shown=" + this.shown + ")";
   }
}
