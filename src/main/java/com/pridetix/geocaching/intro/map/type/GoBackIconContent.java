/*
 * Composable body for the back arrow. It loads the arrow_back_white drawable and the go_back
 * string, takes the theme's primary colour through asColor, and passes all three to w6_2.d. When
 * tracing is on, trace events are reported around that call.
 */
package com.pridetix.geocaching.intro.map.type;

import androidx.compose.material3.w6_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.painter.Painter;

import c2.d_2;
import c2.g_2;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.CommonComposablesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class GoBackIconContent implements Function2<Composer, Integer, Unit> {
    public static final GoBackIconContent INSTANCE = new GoBackIconContent();

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        // Unboxes the change flags, so a null num throws; returning Unit meets the Function2
        // contract.
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // When the low two bits of the flags equal 2 and the composer is skipping, the composer
        // can reuse its earlier output, so the whole group is skipped and nothing is loaded.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2011776566, i, -1, "com.pridetix.geocaching.intro.map.type.ComposableSingletons$MapTypeSelectionFragmentKt.lambda-2.<anonymous> (MapTypeSelectionFragment.kt:117)");
        }
        w6_2.d(d_2.c(R.drawable.arrow_back_white, composer, 6), g_2.c(R.string.go_back, composer, 6), null, CommonComposablesKt.asColor(AppTheme.Companion.getColors(composer, 6).getPrimary(), composer, 0), composer, Painter.$stable, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
