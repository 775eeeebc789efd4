/*
 * Data access for DigitalTreasureAward records on top of BaseDao, plus a lookup of one record by a
 * long value.
 */
package com.pridetix.geocaching.intro.database.push;

import com.pridetix.geocaching.intro.database.BaseDao;

public abstract class PushRecordDao extends BaseDao<DigitalTreasureAward> {

    public abstract DigitalTreasureAward findById(long timestamp);
}
