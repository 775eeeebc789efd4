/*
 * Assigns the given user profile to the email preferences fragment's user field, replacing any
 * earlier value.
 */
package com.pridetix.geocaching.intro.fragments.settings;

import com.pridetix.geocaching.intro.model.UserProfile;

public final class EmailPreferencesFieldSetter {
    public static void setSettings(EmailPreferencesFragment emailPreferencesFragment, UserProfile user) {
        emailPreferencesFragment.user = user;
    }
}
