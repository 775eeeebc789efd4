/*
 * Looks up one GeocacheLogLastUpdatedEntity by geocache code through a coroutine, extending
 * BaseDao typed to that entity.
 */
package com.pridetix.geocaching.intro.database.geocaches;

import com.pridetix.geocaching.intro.database.BaseDao;

import kotlin.coroutines.Continuation;

public abstract class GeocacheByCodeDao extends BaseDao<GeocacheLogLastUpdatedEntity> {
    public abstract Object findGeocacheByCode(String geocacheCode, Continuation<? super GeocacheLogLastUpdatedEntity> continuation);
}
