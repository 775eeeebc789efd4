/*
 * Builds two composable lambdas once, when the class loads, and each getter returns that same
 * instance on every call. The key passed to each composableLambdaInstance matches the trace key in
 * the wrapped lambda's Content.
 */
package com.pridetix.geocaching.intro.coordinatecollector.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holds the composable lambdas for the save-coordinate screen's title and back icon.
 */
public final class SaveCoordinateComposables {
    public static final SaveCoordinateComposables INSTANCE = new SaveCoordinateComposables();

    private static Function2<Composer, Integer, Unit> saveCoordinateLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-482213021, false, SaveCoordinateTitleLambda.INSTANCE);

    private static Function2<Composer, Integer, Unit> backIconLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-901523773, false, BackIconLambda.INSTANCE);

    /**
     * Returns the shared wrapper around SaveCoordinateTitleLambda rather than creating a new
     * lambda per call.
     */
    public final Function2<Composer, Integer, Unit> getSaveCoordinateLambda() {
        return saveCoordinateLambda;
    }

    public final Function2<Composer, Integer, Unit> getBackIconLambda() {
        return backIconLambda;
    }
}
