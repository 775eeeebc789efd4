/*
 * Works out which phase a digital treasure campaign is in from its five boundary dates and a time
 * the caller supplies. It also builds the start-date label, which is shown only while the campaign
 * is in preview.
 */
package com.pridetix.geocaching.intro.campaign;

import android.content.Context;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CampaignDatesKt {
   /**
    * Formats the start date as full month name, day and year in the device locale and fills the
    * begins-on string with it. Any phase other than Preview yields an empty string.
    */
   public static final String buildDateRangeString(DigitalTreasureCampaignEntity campaign, Context context, long millis) {
      String startDateString;
      CampaignChronistic chronistic = getChronistic(campaign, millis);
      if (chronistic instanceof CampaignChronistic.Preview) {
         SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
         String date = sdf.format(campaign.getStartDateUtc());
         startDateString = context.getResources().getString(R.string.begins_on_date, date);
      } else {
         startDateString = "";
      }

      return startDateString;
   }

   /**
    * Determines the phase the campaign is in at the given time.
    */
   public static final CampaignChronistic getChronistic(DigitalTreasureCampaignEntity campaign, long millis) {
      // With pre 100, start 200, end 300, grace 400 and post 500 in millis: now 50 gives Inactive,
      // 150 Preview, 250 Active, 350 GracePeriod and 450 ReadOnly, while 600 falls through to
      // Inactive.
      Date now = new Date(millis);
      Date pre = campaign.getPreStartDateUtc();
      Date start = campaign.getStartDateUtc();
      Date end = campaign.getEndDateUtc();
      Date grace = campaign.getGraceEndDateUtc();
      Date post = campaign.getPostEndDateUtc();
      String msg = "Chronistic values: now: " + now + ", pre: " + pre + ", start: " + start + ", end: " + end + ", grace: " + grace + ", post: " + post;
      CampaignChronistic chronistic;
      // Branches are tried in order, and a null date means that boundary is absent. With no pre
      // date, the campaign is Inactive before start. With no end date, it stays Active after
      // start. With no grace date, it stays in GracePeriod after end. With no post date, ReadOnly
      // lasts once past grace.
      if(pre == null && now.compareTo(start) < 0) {
         chronistic = CampaignChronistic.Inactive.INSTANCE;
      } else if(pre != null && now.compareTo(pre) < 0) {
         chronistic = CampaignChronistic.Inactive.INSTANCE;
      } else if(pre != null && now.compareTo(pre) >= 0 && now.compareTo(start) <= 0) {
         chronistic = CampaignChronistic.Preview.INSTANCE;
      } else if(end == null && now.compareTo(start) >= 0) {
         chronistic = CampaignChronistic.Active.INSTANCE;
      } else if(end != null && now.compareTo(start) >= 0 && now.compareTo(end) <= 0) {
         chronistic = CampaignChronistic.Active.INSTANCE;
      } else if(end != null && grace == null && now.compareTo(end) >= 0) {
         chronistic = CampaignChronistic.GracePeriod.INSTANCE;
      } else if(end != null && grace != null && now.compareTo(end) >= 0 && now.compareTo(grace) <= 0) {
         chronistic = CampaignChronistic.GracePeriod.INSTANCE;
      } else if(grace != null && post == null && now.compareTo(end) >= 0) {
         chronistic = CampaignChronistic.ReadOnly.INSTANCE;
      } else if(grace != null && post != null && now.compareTo(grace) >= 0 && now.compareTo(post) <= 0) {
         chronistic = CampaignChronistic.ReadOnly.INSTANCE;
      } else {
         chronistic = CampaignChronistic.Inactive.INSTANCE;
      }

      String msg2 = "Campaign chronistic acquired: " + chronistic;
      return chronistic;
   }

}
