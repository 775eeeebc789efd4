/*
 * Holds shared composable values for the tab group. At class load each is built by passing a
 * lambda singleton (first, second or third) with a fixed key to k_2.c. Each key equals the one
 * that lambda passes to ComposerKt.q, and the getters return stored values unchanged.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

import androidx.compose.runtime.Composer;

import c1.k_2;

import gi.u_2;

import ri.p_2;

public final class TabGroupComposables {
    public static final TabGroupComposables INSTANCE = new TabGroupComposables();

    private static p_2<Composer, Integer, u_2> firstLambda = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(-1677196890, false, TabGroupFirstLambda.INSTANCE);
    private static p_2<Composer, Integer, u_2> secondLambda = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(1901118481, false, TabGroupSecondLambda.INSTANCE);
    private static p_2<Composer, Integer, u_2> thirdLambda = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(403682958, false, TabGroupThirdLambda.INSTANCE);

    public final p_2<Composer, Integer, u_2> getFirstLambda() {
        return firstLambda;
    }

    public final p_2<Composer, Integer, u_2> getSecondLambda() {
        return secondLambda;
    }
}
