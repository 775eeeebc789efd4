/*
 * Maps API campaigns to database entities and tests whether an entity's visibility window covers a
 * given moment, parsing the stored UTC date strings through DateUtilsKt.toUTCDate.
 */
package com.pridetix.geocaching.intro.database.marketingcampaign;

import com.pridetix.geocaching.intro.util.DateUtilsKt;

import app.api.models.campaign.Campaign;

public final class MarketingCampaignKt {
   /**
    * Copies every field across; a null iconData or trackingTagValue becomes an empty string, while
    * the other strings are passed through and may stay null.
    */
   public static final MarketingCampaignEntity toDBEntity(Campaign $this$toDBEntity) {
      int campaignId = $this$toDBEntity.getCampaignId();
      String iconData;
      String rawIconData;
      if ((rawIconData = $this$toDBEntity.getIconData()) != null) {
         iconData = rawIconData;
      } else {
         iconData = "";
      }

      String linkSubText = $this$toDBEntity.getLinkSubText();
      String linkText = $this$toDBEntity.getLinkText();
      String linkVisibleEndDateUtc = $this$toDBEntity.getLinkVisibleEndDateUtc();
      String linkVisibleStartDateUtc = $this$toDBEntity.getLinkVisibleStartDateUtc();
      int ordinal = $this$toDBEntity.getOrdinal();
      String pageTitle = $this$toDBEntity.getPageTitle();
      String relativeUrl = $this$toDBEntity.getRelativeUrl();
      String trackingTagValue;
      String rawTrackingTagValue;
      if ((rawTrackingTagValue = $this$toDBEntity.getTrackingTagValue()) != null) {
         trackingTagValue = rawTrackingTagValue;
      } else {
         trackingTagValue = "";
      }

      return new MarketingCampaignEntity(campaignId, iconData, linkSubText, linkText, linkVisibleEndDateUtc, linkVisibleStartDateUtc, ordinal, pageTitle, relativeUrl, trackingTagValue);
   }

   /**
    * Active means start <= now <= end, inclusive at both ends; with start 1000, end 2000 and now
    * 2000 it returns true, and at now 2001 it returns false.
    */
   public static final boolean isActive(MarketingCampaignEntity $this$isActive) {
      long startTime = DateUtilsKt.toUTCDate($this$isActive.getLinkVisibleStartDateUtc()).getTime();
      long endTime = DateUtilsKt.toUTCDate($this$isActive.getLinkVisibleEndDateUtc()).getTime();
      // The clock is read once, after both dates are parsed, so both comparisons use the same
      // instant.
      long now = System.currentTimeMillis();
      boolean notEnded = false;
      boolean inRange;
      if (startTime <= now) {
         inRange = true;
      } else {
         inRange = false;
      }

      if (inRange) {
         inRange = notEnded;
         if (endTime >= now) {
            inRange = true;
         }

         if (inRange) {
            return true;
         }
      }

      return false;
   }

   /**
    * Runs the same inclusive window check as isActive, but against the caller's epoch-millisecond
    * time instead of the system clock.
    */
   public static final boolean isActiveWhen(MarketingCampaignEntity $this$isActiveWhen, long timeMillis) {
      long startTime = DateUtilsKt.toUTCDate($this$isActiveWhen.getLinkVisibleStartDateUtc()).getTime();
      long endTime = DateUtilsKt.toUTCDate($this$isActiveWhen.getLinkVisibleEndDateUtc()).getTime();
      boolean notEnded = false;
      boolean inRange;
      if (startTime <= timeMillis) {
         inRange = true;
      } else {
         inRange = false;
      }

      if (inRange) {
         inRange = notEnded;
         if (endTime >= timeMillis) {
            inRange = true;
         }

         if (inRange) {
            return true;
         }
      }

      return false;
   }
}
