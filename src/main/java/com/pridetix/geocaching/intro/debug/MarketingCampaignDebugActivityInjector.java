/*
 * Stores the given debug preferences holder into the activity's debugSharedPrefs field, with no
 * null check.
 */
package com.pridetix.geocaching.intro.debug;

import app.prefs.PrefsContextHolder;

public final class MarketingCampaignDebugActivityInjector {
    public static void inject(MarketingCampaignDebugActivity marketingCampaignDebugActivity, PrefsContextHolder debugSharedPrefs) {
        marketingCampaignDebugActivity.debugSharedPrefs = debugSharedPrefs;
    }
}
