/*
 * Holds one p_2 wrapper, built once at class load by k_2.c from key -329892503 and
 * CloseIconContent.INSTANCE. Every call to the getter returns that same object.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache;

import androidx.compose.runtime.Composer;

import c1.k_2;

import gi.u_2;

import ri.p_2;

public final class HideCacheComposables {
public static final HideCacheComposables INSTANCE = new HideCacheComposables();
private static p_2<Composer, Integer, u_2> lambda1 = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(-329892503, false, CloseIconContent.INSTANCE);

    public final p_2<Composer, Integer, u_2> getLambda_1$app_googleRelease() {
        return lambda1;
    }
}
