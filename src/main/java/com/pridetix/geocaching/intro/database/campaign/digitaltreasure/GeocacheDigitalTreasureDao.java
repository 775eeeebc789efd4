/*
 * Declares suspend-style operations on rows tying a geocache reference code to a campaign and
 * treasure: insert one, list or delete all rows for a code, set the purgeable flag for a code, and
 * bulk-delete by flag and age.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface GeocacheDigitalTreasureDao {

     Object insertGeocacheTreasure(
             GeocacheDigitalTreasureEntity treasure, Continuation<? super Long> $completion);

    Object deleteByGeocacheRefCode(String geocacheRefCode, Continuation<?super Integer> $completion);

    Object getByGeocacheRefCode(String refCode,
                                Continuation<?super List<GeocacheDigitalTreasureEntity>> $completion);

    Object setPurgeable(
            String refCode, boolean purgeable, Continuation<?super Unit> $completion);

    Object deletePurgeableBefore(boolean purgeable, long olderThan, Continuation<?super Integer> $completion);
}
