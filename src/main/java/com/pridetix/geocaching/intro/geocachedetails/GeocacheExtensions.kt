/*
 * Helpers that check whether a cache has hint text and whether the current user matches its owner
 * code.
 */
package com.pridetix.geocaching.intro.geocachedetails

import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.getOwnerCode
import com.pridetix.geocaching.intro.util.matchesUsername

/**
 * Both null and empty hints count as having none.
 */
internal fun LegacyGeocache.hasEncodedHints(): Boolean = !this.encodedHints.isNullOrEmpty()

internal fun LegacyGeocache.canUserView(user: CurrentUser): Boolean = user.matchesUsername(this.getOwnerCode())
