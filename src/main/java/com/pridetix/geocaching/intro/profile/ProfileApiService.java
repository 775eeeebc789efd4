/*
 * Declares an empty interface that only inherits the ProfileSerializers contract.
 */
package com.pridetix.geocaching.intro.profile;

import com.pridetix.geocaching.intro.network.api.profile.ProfileSerializers;

public interface ProfileApiService extends ProfileSerializers {
}
