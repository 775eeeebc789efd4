/*
 * Composable body for the map settings title. It resolves the map_settings string and passes it to
 * cf_2.j, skips the work when the composer allows it, and wraps the call in trace events while
 * tracing is active.
 */
package com.pridetix.geocaching.intro.map.type;

import androidx.compose.material3.cf_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import c2.g_2;

import com.pridetix.geocaching.intro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class MapSettingsTitleContent implements Function2<Composer, Integer, Unit> {
    public static final MapSettingsTitleContent INSTANCE = new MapSettingsTitleContent();

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1110792490, i, -1, "com.pridetix.geocaching.intro.map.type.ComposableSingletons$MapTypeSelectionFragmentKt.lambda-1.<anonymous> (MapTypeSelectionFragment.kt:114)");
        }
        // Only the title string and the composer carry real values; every other argument is null,
        // zero or false, and the trailing three integers are fixed values for cf_2.j.
        cf_2.j(g_2.c(R.string.map_settings, composer, 6), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
