/*
 * Declares suspend-style access to filter preferences: each method takes a Continuation and
 * returns Object, so the result may arrive later through the continuation rather than as the
 * return value.
 */
package com.pridetix.geocaching.intro.database.campaign.treasureids;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface UserDigitalTreasureFilterPrefDao {

    Object insert(UserDigitalTreasureFilterPref digitalTreasureFilterPref, Continuation<? super Long> continuation);

    Object update(List<UserDigitalTreasureFilterPref> digitalTreasureFilterPrefList, Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<UserDigitalTreasureFilterPref>> continuation);

    Object deleteById(int treasureId, Continuation<? super Unit> continuation);
}
