/*
 * Creates three composable lambdas once, when the class loads, and hands the same instances out
 * through its getters. Each one wraps the singleton of an icon lambda under a fixed key:
 * WaitingIconLambda, RetryIconLambda or OfflineIconLambda.
 */
package com.pridetix.geocaching.intro.ui.compose.listhub;

import androidx.compose.runtime.Composer;

import c1.ComposableLambdaKt;

import gi.Unit;

import ri.Function2;

public final class ListDownloadIndicatorSingletons {

    public final static ListDownloadIndicatorSingletons INSTANCE = new ListDownloadIndicatorSingletons();

    /**
     * Each key here is the same number that the wrapped lambda passes to traceEventStart, so a
     * wrapper and its trace events share one key.
     */
    private static Function2<Composer, Integer, Unit> waitingIcon =
            (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-841902163, false, WaitingIconLambda.INSTANCE);
    private static Function2<Composer, Integer, Unit> retryIcon =
            (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-578205138, false, RetryIconLambda.INSTANCE);
    private static Function2<Composer, Integer, Unit> offlineIcon =
            (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-314508113, false, OfflineIconLambda.INSTANCE);

    /**
     * This getter and the other two return the static instances, so every caller reuses one lambda
     * per icon.
     */
    public final Function2<Composer, Integer, Unit> getWaitingIcon() {
        return waitingIcon;
    }

    public final Function2<Composer, Integer, Unit> getRetryIcon() {
        return retryIcon;
    }

    public final Function2<Composer, Integer, Unit> getOfflineIcon() {
        return offlineIcon;
    }
}
