/*
 * Data access for SouvenirAward records on top of BaseDao, adding a lookup of one record by a long
 * value.
 */
package com.pridetix.geocaching.intro.database.push;

import com.pridetix.geocaching.intro.database.BaseDao;

public abstract class PushSettingsDao extends BaseDao<SouvenirAward> {

    public abstract SouvenirAward findById(long timestamp);
}
