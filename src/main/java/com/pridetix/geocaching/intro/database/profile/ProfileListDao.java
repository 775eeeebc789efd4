/*
 * Reads all UserMilestoneEntity rows through one coroutine method, extending BaseDao typed to that
 * entity.
 */
package com.pridetix.geocaching.intro.database.profile;

import com.pridetix.geocaching.intro.database.BaseDao;

import kotlin.coroutines.Continuation;

import java.util.List;

public abstract class ProfileListDao extends BaseDao<UserMilestoneEntity> {
    public abstract Object getProfileList(Continuation<? super List<UserMilestoneEntity>> continuation);
}
