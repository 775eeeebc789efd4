/*
 * Writes a UserProfile straight into the user field of a CampaignWebViewActivity, so that field
 * must be reachable from this package.
 */
package com.pridetix.geocaching.intro.promo;

import com.pridetix.geocaching.intro.model.UserProfile;

public final class CampaignWebViewActivityMembersInjector {
    public static void injectUser(CampaignWebViewActivity campaignWebViewActivity, UserProfile user) {
        campaignWebViewActivity.user = user;
    }
}
