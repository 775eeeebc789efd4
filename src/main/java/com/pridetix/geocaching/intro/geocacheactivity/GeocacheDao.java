/*
 * Adds to BaseDao's operations a lookup of one geocache entity by its code, written as a Kotlin
 * suspend-style call taking a Continuation.
 */
package com.pridetix.geocaching.intro.geocacheactivity;

import com.pridetix.geocaching.intro.database.BaseDao;

import kotlin.coroutines.Continuation;

public abstract class GeocacheDao extends BaseDao<GeocacheEntity> {
   public abstract Object findByCode(String code, Continuation<? super GeocacheEntity> continuation);
}
