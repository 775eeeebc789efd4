/*
 * Decides cache ownership by exact, case-sensitive equality of the current user's username with
 * the geocache owner's username.
 */
package com.pridetix.geocaching.intro.types

import com.pridetix.geocaching.intro.model.CurrentUser

fun CurrentUser.isCacheOwner(geocache: LegacyGeocache) =
    username == geocache.owner.username
