/*
 * Marker interface that adds no members of its own and only inherits UserMarker.
 */
package com.pridetix.geocaching.intro.createaccount;

import com.welviro.ktor.user.UserMarker;

public interface CreateAccountContract extends UserMarker {}
