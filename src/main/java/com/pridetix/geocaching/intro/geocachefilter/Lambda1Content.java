/*
 * A composable body that emits no UI. Each invocation either skips its group or records a matched
 * trace start and end. invoke unboxes the Number argument for renderContent.
 */
package com.pridetix.geocaching.intro.geocachefilter;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import gi.u_2;

import ri.p_2;

final class Lambda1Content implements p_2 {
    public static final Lambda1Content instance = new Lambda1Content();

    Lambda1Content() {
    }

    public final void renderContent(Composer $composer, int $changed) {
        // The body is skipped only when the low two bits of $changed equal 2 and the composer
        // allows skipping. For example, $changed 6 gives 6 & 3 = 2, which may skip, while 1 gives
        // 1, which always runs.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1882994257, $changed, -1, "com.pridetix.geocaching.intro.geocachefilter.ComposableSingletons$FilterFragmentKt.lambda-1.<anonymous> (FilterFragment.kt:300)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        renderContent((Composer) p1, ((Number) p2).intValue());
        return u_2.a;
    }
}
