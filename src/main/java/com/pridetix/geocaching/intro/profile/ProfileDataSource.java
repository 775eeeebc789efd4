/*
 * Declares an empty interface that joins ProfileSerializers, CampaignRepository and
 * ImageSerializersModule, so a single implementation can be handed out as all three.
 */
package com.pridetix.geocaching.intro.profile;

import com.pridetix.geocaching.intro.campaigns.CampaignRepository;
import com.pridetix.geocaching.intro.network.api.images.ImageSerializersModule;
import com.pridetix.geocaching.intro.network.api.profile.ProfileSerializers;

public interface ProfileDataSource extends ProfileSerializers, CampaignRepository, ImageSerializersModule {
}
