/*
 * Stateless Function2 singleton taking a Composer and a change mask and returning Unit;
 * ProfileComposableSingletons hands it to k_2.c.
 */
package com.pridetix.geocaching.intro.profile;

import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ProfileComposableLambda implements Function2 {
    public static final ProfileComposableLambda instance = new ProfileComposableLambda();

    public final void render(Composer composer, int $changed) {
        // The else branch runs only when the low two bits of $changed equal 2 (for example 6 & 3 =
        // 2) and composer.k() is true; a mask of 0 or 1 goes straight to the body.
        if (($changed & 3) != 2 || !composer.k()) {
            if (ComposerKt.m()) {
                ComposerKt.q(-280600201, $changed, -1, "com.pridetix.geocaching.intro.profile.ComposableSingletons$ProfileComposablesKt.lambda-1.<anonymous> (ProfileComposables.kt:135)");
            }
            if (ComposerKt.m()) {
                ComposerKt.p();
            }
        } else {
            composer.O();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        render((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
