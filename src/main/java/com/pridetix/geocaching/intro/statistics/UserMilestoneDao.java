/*
 * Abstract data access for UserMilestoneEntity rows; it adds a Kotlin-suspend-style read of every
 * milestone to what BaseDao provides.
 */
package com.pridetix.geocaching.intro.statistics;

import com.pridetix.geocaching.intro.database.BaseDao;

import java.util.List;

import kotlin.coroutines.Continuation;

public abstract class UserMilestoneDao extends BaseDao<UserMilestoneEntity> {

	public abstract Object getAllMilestones(Continuation<? super List<UserMilestoneEntity>> continuation);

}
