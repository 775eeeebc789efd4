/*
 * Keeps one info icon lambda, built when the class loads, so every getInfoIconContent call returns
 * the same instance.
 */
package com.pridetix.geocaching.intro.coordinatecollector.fragments;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CoordinateMapFragmentSingletons {
    public static final CoordinateMapFragmentSingletons INSTANCE = new CoordinateMapFragmentSingletons();

    /**
     * The key 1145086227 equals the trace key inside InfoIconLambda, and false marks the lambda
     * untracked.
     */
    private static Function2<Composer, Integer, Unit> infoIconContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1145086227, false, InfoIconLambda.INSTANCE);

    public final Function2<Composer, Integer, Unit> getInfoIconContent() {
        return infoIconContent;
    }
}
