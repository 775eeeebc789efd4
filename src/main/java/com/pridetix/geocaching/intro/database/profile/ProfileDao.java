/*
 * Coroutine reads of ProfileCampaignCarouselEntity rows: countProfiles yields an Integer and
 * getProfiles the full list, with BaseDao typed to that entity.
 */
package com.pridetix.geocaching.intro.database.profile;

import com.pridetix.geocaching.intro.database.BaseDao;

import kotlin.coroutines.Continuation;

import java.util.List;

public abstract class ProfileDao extends BaseDao<ProfileCampaignCarouselEntity> {
    public abstract Object countProfiles(Continuation<? super Integer> continuation);

    public abstract Object getProfiles(Continuation<? super List<ProfileCampaignCarouselEntity>> continuation);
}
