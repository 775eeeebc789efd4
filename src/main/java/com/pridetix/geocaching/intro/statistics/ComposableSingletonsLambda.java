/*
 * Composable body that shows the generic offline title string as text. The boxed invoke unpacks
 * the Composer and the change flags and forwards them to the typed invoke, which either renders or
 * takes the other branch.
 */
package com.pridetix.geocaching.intro.statistics;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;

import c2.StringResources_androidKt;

import com.pridetix.geocaching.intro.R;

import gi.Unit;

import ri.Function2;

final class ComposableSingletonsLambda implements Function2 {
    public static final ComposableSingletonsLambda INSTANCE = new ComposableSingletonsLambda();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer $composer, int $changed) {
        // The body runs unless the low two bits of $changed equal 2 and $composer.k() returns
        // true; in that case only $composer.O() is called.
        if (($changed & 3) != 2 || !$composer.k()) {
            // Trace start and trace end are guarded by the same ComposerKt.m() check, so they stay
            // paired.
            if (ComposerKt.m()) {
                ComposerKt.traceEventStart(561073863, $changed, -1, "com.pridetix.geocaching.intro.statistics.ComposableSingletons$MilestonesFragmentKt.lambda-1.<anonymous> (MilestonesFragment.kt:275)");
            }
            TextKt.j(StringResources_androidKt.stringResource(R.string.generic_offline_title, $composer, 6), null, 0L, null, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 262142);
            if (ComposerKt.m()) {
                ComposerKt.p();
            }
        } else {
            $composer.O();
        }
    }
}
