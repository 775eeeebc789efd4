/*
 * Static setters write dependencies straight into a CampaignWebViewActivity's fields, one field
 * per method.
 */
package com.pridetix.geocaching.intro.promo;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.hitstream.BigQueryEventLogger;

public final class CampaignWebViewInjector {
  public static void setCampaignGroup(CampaignWebViewActivity instance,
      BigQueryEventLogger campaignGroup) {
    // Stores the event logger argument in the activity's logger field, with no null check.
    instance.logger = campaignGroup;
  }

  public static void setCampaignModel(CampaignWebViewActivity instance, UserProfile campaignModel) {
    instance.user = campaignModel;
  }
}
