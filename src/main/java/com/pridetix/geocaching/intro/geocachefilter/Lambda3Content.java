/*
 * An empty composable lambda. It skips its group when allowed to; otherwise it only brackets
 * itself with trace start and end calls. invoke casts the composer, unboxes the int and delegates
 * to renderContent.
 */
package com.pridetix.geocaching.intro.geocachefilter;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import gi.u_2;

import ri.p_2;

final class Lambda3Content implements p_2 {
    public static final Lambda3Content instance = new Lambda3Content();

    Lambda3Content() {
    }

    public final void renderContent(Composer $composer, int $changed) {
        // The early return applies the same rule as the other lambdas: skip only if (changed & 3)
        // equals 2 and getSkipping() is true. For example, 10 & 3 = 2 qualifies, while 3 & 3 = 3
        // does not.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1207528745, $changed, -1, "com.pridetix.geocaching.intro.geocachefilter.ComposableSingletons$FilterFragmentKt.lambda-3.<anonymous> (FilterFragment.kt:307)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        renderContent((Composer) p1, ((Number) p2).intValue());
        return u_2.a;
    }
}
