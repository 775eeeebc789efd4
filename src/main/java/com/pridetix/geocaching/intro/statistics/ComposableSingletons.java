/*
 * Holds one shared composable lambda, created once at class load from
 * ComposableSingletonsLambda.INSTANCE, and hands out that same instance through getLambda1.
 */
package com.pridetix.geocaching.intro.statistics;

import androidx.compose.runtime.Composer;

import c1.ComposableLambdaKt;

import gi.Unit;

import ri.Function2;

public final class ComposableSingletons {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();
    private static Function2<Composer, Integer, Unit> lambda1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(561073863, false, ComposableSingletonsLambda.INSTANCE);

    public final Function2<Composer, Integer, Unit> getLambda1() {
        return lambda1;
    }
}
