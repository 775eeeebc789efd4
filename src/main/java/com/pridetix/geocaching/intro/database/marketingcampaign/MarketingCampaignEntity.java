/*
 * Immutable value holding one marketing_campaigns row. The DAO writes rows by reading the getters
 * and rebuilds each row through the ten-argument constructor. equals and hashCode cover all ten
 * fields, so two instances read from the same row compare equal.
 */
package com.pridetix.geocaching.intro.database.marketingcampaign;

import kotlin.jvm.internal.Intrinsics;

/**
 * MarketingCampaignEntity domain entity for marketing_campaigns table.
 */
public final class MarketingCampaignEntity {
   /**
    * Key used by the DAO's delete and update statements to match a row.
    */
   private final int campaignId;
   private final String iconData;
   private final String linkSubText;
   private final String linkText;
   /**
    * Visibility dates are kept as text; isActive and isActiveWhen parse them to instants on every
    * call.
    */
   private final String linkVisibleEndDateUtc;
   private final String linkVisibleStartDateUtc;
   /**
    * Stored with the row, but the DAO's read does not sort by it.
    */
   private final int ordinal;
   private final String pageTitle;
   private final String relativeUrl;
   private final String trackingTagValue;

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
    * No checks are made: any string argument may be null and is stored as given.
    */
   public MarketingCampaignEntity(int campaignId, String iconData, String linkSubText, String linkText, String linkVisibleEndDateUtc, String linkVisibleStartDateUtc, int ordinal, String pageTitle, String relativeUrl, String trackingTagValue) {
      this.campaignId = campaignId;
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

   /**
    * Two entities are equal when every field matches; Intrinsics.areEqual treats two nulls as
    * equal and never calls equals on a null.
    */
   @Override
   public boolean equals(Object other) {
      boolean result;
      done: {
         // The same reference skips the field checks and is equal at once.
         if (this != other) {
            same: {
               boolean isEntity;
               if (other instanceof MarketingCampaignEntity) {
                  isEntity = true;
               } else {
                  isEntity = false;
               }

               if (isEntity) {
                  // int fields compare with ==, and the string fields compare by content.
                  if (this.campaignId == ((MarketingCampaignEntity)other).campaignId && Intrinsics.areEqual(this.iconData, ((MarketingCampaignEntity)other).iconData) && Intrinsics.areEqual(this.linkSubText, ((MarketingCampaignEntity)other).linkSubText) && Intrinsics.areEqual(this.linkText, ((MarketingCampaignEntity)other).linkText) && Intrinsics.areEqual(this.linkVisibleEndDateUtc, ((MarketingCampaignEntity)other).linkVisibleEndDateUtc) && Intrinsics.areEqual(this.linkVisibleStartDateUtc, ((MarketingCampaignEntity)other).linkVisibleStartDateUtc) && this.ordinal == ((MarketingCampaignEntity)other).ordinal && Intrinsics.areEqual(this.pageTitle, ((MarketingCampaignEntity)other).pageTitle) && Intrinsics.areEqual(this.relativeUrl, ((MarketingCampaignEntity)other).relativeUrl) && Intrinsics.areEqual(this.trackingTagValue, ((MarketingCampaignEntity)other).trackingTagValue)) {
                     break same;
                  }
               }

               // Reached for a non-entity, a null argument, or any field that differs.
               result = false;
               break done;
            }
         }

         result = true;
      }

      return result;
   }

   /**
    * Uses the same fields as equals, so equal entities always hash alike; each null string counts
    * as 0.
    */
   @Override
   public int hashCode() {
      int campaignIdValue = this.campaignId;
      String value = this.iconData;
      // Set up front so that only the non-null branch at the end needs to assign it.
      int trackingTagValueHash = 0;
      int iconDataHash;
      if (value != null) {
         iconDataHash = value.hashCode();
      } else {
         iconDataHash = 0;
      }

      value = this.linkSubText;
      int linkSubTextHash;
      if (value != null) {
         linkSubTextHash = value.hashCode();
      } else {
         linkSubTextHash = 0;
      }

      value = this.linkText;
      int linkTextHash;
      if (value != null) {
         linkTextHash = value.hashCode();
      } else {
         linkTextHash = 0;
      }

      value = this.linkVisibleEndDateUtc;
      int linkVisibleEndDateUtcHash;
      if (value != null) {
         linkVisibleEndDateUtcHash = value.hashCode();
      } else {
         linkVisibleEndDateUtcHash = 0;
      }

      value = this.linkVisibleStartDateUtc;
      int linkVisibleStartDateUtcHash;
      if (value != null) {
         linkVisibleStartDateUtcHash = value.hashCode();
      } else {
         linkVisibleStartDateUtcHash = 0;
      }

      value = this.pageTitle;
      int pageTitleHash;
      if (value != null) {
         pageTitleHash = value.hashCode();
      } else {
         pageTitleHash = 0;
      }

      value = this.relativeUrl;
      int relativeUrlHash;
      if (value != null) {
         relativeUrlHash = value.hashCode();
      } else {
         relativeUrlHash = 0;
      }

      value = this.trackingTagValue;
      if (value != null) {
         trackingTagValueHash = value.hashCode();
      }

      // Each step multiplies by 31 and adds the next field in declaration order; with campaignId 1
      // and every other field null or 0 the result is 31 to the ninth power, which wraps in int
      // arithmetic to -196513505.
      return ((((((((campaignIdValue * 31 + iconDataHash) * 31 + linkSubTextHash) * 31 + linkTextHash) * 31 + linkVisibleEndDateUtcHash) * 31 + linkVisibleStartDateUtcHash) * 31 + this.ordinal) * 31 + pageTitleHash) * 31 + relativeUrlHash) * 31 + trackingTagValueHash;
   }

   @Override
   public String toString() {
      // Prints every field, including the full iconData string.
      return "MarketingCampaignEntity(campaignId=" + this.campaignId + ", iconData=" + this.iconData + ", linkSubText=" + this.linkSubText + ", linkText=" + this.linkText + ", linkVisibleEndDateUtc=" + this.linkVisibleEndDateUtc + ", linkVisibleStartDateUtc=" + this.linkVisibleStartDateUtc + ", ordinal=" + this.ordinal + ", pageTitle=" + this.pageTitle + ", relativeUrl=" + this.relativeUrl + ", trackingTagValue=" + this.trackingTagValue + ")";
   }
}
