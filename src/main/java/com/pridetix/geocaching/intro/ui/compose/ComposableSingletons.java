/*
 * Holds one wrapped copy of AttributeInfoLambda.INSTANCE, which k_2.c builds under key -769032903
 * when the class initializes. getLambda_1 hands back that same object on every call.
 */
package com.pridetix.geocaching.intro.ui.compose;

import androidx.compose.runtime.Composer;

import c1.k_2;

import gi.u_2;

import ri.p_2;

public final class ComposableSingletons {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();
    private static p_2<Composer, Integer, u_2> lambda_1 = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(-769032903, false, AttributeInfoLambda.INSTANCE);

    public final p_2<Composer, Integer, u_2> getLambda_1() {
        return lambda_1;
    }
}
