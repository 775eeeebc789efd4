/*
 * Combines ProfileApi, Base and CampaignRepository into one type, adding no members.
 */
package com.pridetix.geocaching.intro.profile;

import com.pridetix.geocaching.intro.campaign.CampaignRepository;

import geocaching.ktor.images.Base;
import app.profile.ProfileApi;

public interface ProfileView extends ProfileApi, Base, CampaignRepository {

}
