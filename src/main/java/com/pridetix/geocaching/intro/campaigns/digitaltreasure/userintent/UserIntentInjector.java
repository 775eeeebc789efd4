/*
 * Fills a UserIntentFragment's bigQueryUtil and user fields by direct assignment. The two setters
 * are independent, and each can be called without the other.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.userintent;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.hitstream.BigQueryEventLogger;

public final class UserIntentInjector {
    public static void injectDependency(UserIntentFragment frag, BigQueryEventLogger bigQueryUtil) {
        frag.bigQueryUtil = bigQueryUtil;
    }

    public static void injectUser(UserIntentFragment frag, UserProfile user) {
        frag.user = user;
    }
}
