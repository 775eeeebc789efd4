/*
 * Composable content that draws nothing. On each invocation it either skips its group or, when
 * tracing is active, opens and closes one trace event. invoke converts the boxed argument and
 * delegates.
 */
package com.pridetix.geocaching.intro.geocachefilter;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import gi.u_2;

import ri.p_2;

final class Lambda2Content implements p_2 {
    public static final Lambda2Content instance = new Lambda2Content();

    Lambda2Content() {
    }

    public final void renderContent(Composer $composer, int $changed) {
        // The guard runs the body unless both conditions hold: (changed & 3) equals 2 and
        // getSkipping() is true. For example, 2 & 3 = 2 can skip, while 0 & 3 = 0 always runs.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-264749848, $changed, -1, "com.pridetix.geocaching.intro.geocachefilter.ComposableSingletons$FilterFragmentKt.lambda-2.<anonymous> (FilterFragment.kt:304)");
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
