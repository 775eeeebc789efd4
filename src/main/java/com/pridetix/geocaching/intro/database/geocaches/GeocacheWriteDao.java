/*
 * Coroutine writes for UserGeocacheDataEntity rows keyed by geocache code: a bulk insert, a
 * location update, a full upsert, and single-field updates of the will-attend, favorite, found and
 * DNF values.
 */
package com.pridetix.geocaching.intro.database.geocaches;

import com.pridetix.geocaching.intro.database.BaseDao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

public abstract class GeocacheWriteDao extends BaseDao<UserGeocacheDataEntity> {
    public abstract Object insertGeocaches(List<UserGeocacheDataEntity> list, Continuation<? super Unit> continuation);

    public abstract Object updateLocation(String geocacheCode, double latitude, double longitude, Continuation<? super Unit> continuation);

    /**
     * Dates and coordinates are boxed so they can be passed as null, while the two flags are
     * primitive and must always be given.
     */
    public abstract Object upsertGeocache(String geocacheCode, Long foundDate, Long dnfDate, Long willAttendDate, Double latitude, Double longitude, boolean isUnlocked, boolean favorited, Continuation<? super Unit> continuation);

    /**
     * Unlike the other methods, this one is synchronous and takes no Continuation, so the caller
     * decides which thread runs it.
     */
    public abstract void clearLocation(String geocacheCode);

    public abstract Object updateWillAttendDate(String geocacheCode, long willAttendDate, Continuation<? super Integer> continuation);

    public abstract Object updateFavorite(String geocacheCode, boolean favorite, Continuation<? super Integer> continuation);

    public abstract Object updateFoundDate(String geocacheCode, long foundDate, Continuation<? super Integer> continuation);

    public abstract Object updateDnfDate(String geocacheCode, long dnfDate, Continuation<? super Integer> continuation);
}
