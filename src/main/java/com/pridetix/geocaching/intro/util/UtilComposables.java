/*
 * Holds one composable lambda for the downtime banner, built when the class loads by wrapping
 * DowntimeBannerLambda under the key it traces with. getDowntimeBanner returns that same instance
 * every time.
 */
package com.pridetix.geocaching.intro.util;

import androidx.compose.runtime.Composer;

import c1.ComposableLambdaKt;

import gi.Unit;

import ri.Function2;

public final class UtilComposables {

    public final static UtilComposables INSTANCE = new UtilComposables();

    private static Function2<Composer, Integer, Unit> downtimeBanner =
            (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-591271283, false, DowntimeBannerLambda.INSTANCE);

    public final Function2<Composer, Integer, Unit> getDowntimeBanner() {
        return downtimeBanner;
    }
}
