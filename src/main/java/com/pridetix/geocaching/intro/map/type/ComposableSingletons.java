/*
 * Holds two composable lambdas that are each created once, when the class loads. One wraps the
 * MapSettingsTitleContent singleton and the other the GoBackIconContent singleton, and each getter
 * returns the same instance on every call.
 */
package com.pridetix.geocaching.intro.map.type;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();
    /**
     * The key 1110792490 is the one MapSettingsTitleContent passes to traceEventStart, and the
     * goBackIcon key below matches GoBackIconContent in the same way.
     */
    private static Function2<Composer, Integer, Unit> mapSettingsTitleLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1110792490, false, MapSettingsTitleContent.INSTANCE);
    private static Function2<Composer, Integer, Unit> goBackIconLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-2011776566, false, GoBackIconContent.INSTANCE);

    public final Function2<Composer, Integer, Unit> getMapSettingsTitleLambda() {
        return mapSettingsTitleLambda;
    }

    public final Function2<Composer, Integer, Unit> getGoBackIconLambda() {
        return goBackIconLambda;
    }
}
