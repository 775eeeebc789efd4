/*
 * Keeps one Function2 built at class load from ProfileComposableLambda and exposes it through
 * getLambda1.
 */
package com.pridetix.geocaching.intro.profile;

import androidx.compose.runtime.Composer;

import c1.k_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProfileComposableSingletons {
    public static final ProfileComposableSingletons INSTANCE = new ProfileComposableSingletons();

    /**
     * Key -280600201 is the same one ProfileComposableLambda passes to ComposerKt.q.
     */
    private static Function2<Composer, Integer, Unit> lambda1 = (Function2<Composer, Integer, Unit>) (Function2) k_2.c(-280600201, false, ProfileComposableLambda.instance);

    public final Function2<Composer, Integer, Unit> getLambda1() {
        return lambda1;
    }
}
