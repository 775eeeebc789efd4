/*
 * Sets the fragment's user field to the given UserProfile, so that field must be visible from this
 * package.
 */
package com.pridetix.geocaching.intro.fragments.settings;

import com.pridetix.geocaching.intro.model.UserProfile;

public final class NewsletterSettingsFragmentInjector {
    public static void injectModel(NewsletterSettingsFragment injectable,
                                   UserProfile model) {
        injectable.user = model;
    }
}
