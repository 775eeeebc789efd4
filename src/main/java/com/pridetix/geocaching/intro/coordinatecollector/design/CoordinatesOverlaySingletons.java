/*
 * Holds two composable lambdas that are built once when the class loads, so callers get the same
 * instances on every call rather than new ones.
 */
package com.pridetix.geocaching.intro.coordinatecollector.design;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CoordinatesOverlaySingletons {
    public static final CoordinatesOverlaySingletons INSTANCE = new CoordinatesOverlaySingletons();

    /**
     * The key -1254813181 matches the one CopyCoordinatesLambda passes to traceEventStart, and
     * false marks the lambda untracked.
     */
    private static Function2<Composer, Integer, Unit> copyCoordinatesContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1254813181, false, CopyCoordinatesLambda.INSTANCE);

    /**
     * Paired the same way with DeleteLambda through the key 1854955116.
     */
    private static Function2<Composer, Integer, Unit> deleteContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1854955116, false, DeleteLambda.INSTANCE);

    public final Function2<Composer, Integer, Unit> getCopyCoordinatesContent() {
        return copyCoordinatesContent;
    }

    public final Function2<Composer, Integer, Unit> getDeleteContent() {
        return deleteContent;
    }
}
