/*
 * Declares the two lookups for treasure rows beside what BaseDao supplies; each takes a
 * Continuation and returns Object, the Java shape of a Kotlin suspend function.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure;

import com.pridetix.geocaching.intro.database.BaseDao;

import java.util.List;

import kotlin.coroutines.Continuation;

public abstract class DigitalTreasureDao extends BaseDao<DigitalTreasureEntity> {

    public abstract Object findTreasuresBySetId(int parentSetId,
                                                Continuation<?super List<DigitalTreasureEntity>> $completion);

    public abstract Object findTreasureById(int treasureId,
                                                         Continuation<? super DigitalTreasureEntity> $completion);


}
