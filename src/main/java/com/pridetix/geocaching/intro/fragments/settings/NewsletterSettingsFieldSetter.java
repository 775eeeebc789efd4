/*
 * Assigns the given user profile to the newsletter settings fragment's user field, replacing any
 * earlier value.
 */
package com.pridetix.geocaching.intro.fragments.settings;

import com.pridetix.geocaching.intro.model.UserProfile;

public final class NewsletterSettingsFieldSetter {
    public static void setSettings(NewsletterSettingsFragment newsletterSettingsFragment, UserProfile user) {
        newsletterSettingsFragment.user = user;
    }
}
