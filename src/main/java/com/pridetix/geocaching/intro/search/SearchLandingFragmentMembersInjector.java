/*
 * Assigns the current user and the context preferences to a SearchLandingFragment through two
 * independent static setters, each of which overwrites the matching field.
 */
package com.pridetix.geocaching.intro.search;

import com.pridetix.geocaching.intro.model.CurrentUser;

import app.prefs.ContextPrefs;

public final class SearchLandingFragmentMembersInjector {
    public static void injectUser(SearchLandingFragment instance, CurrentUser user) {
        instance.user = user;
    }

    public static void injectPrefs(SearchLandingFragment instance, ContextPrefs prefs) {
        instance.prefs = prefs;
    }
}
