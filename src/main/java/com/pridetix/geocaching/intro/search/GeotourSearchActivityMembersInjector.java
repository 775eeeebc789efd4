/*
 * Writes the current user into a GeotourSearchActivity's user field, overwriting any earlier
 * value.
 */
package com.pridetix.geocaching.intro.search;

import com.pridetix.geocaching.intro.model.CurrentUser;

public final class GeotourSearchActivityMembersInjector {
    public static void injectUser(GeotourSearchActivity instance, CurrentUser user) {
        instance.user = user;
    }
}
