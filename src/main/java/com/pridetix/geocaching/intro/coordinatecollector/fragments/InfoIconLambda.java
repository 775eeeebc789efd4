/*
 * Supplies a composable body that loads the info drawable as a painter, the info string and the
 * theme's icon color, then hands all three to w6_2.d. Its generic bridge unboxes the arguments
 * Compose passes and calls the typed invoke, with tracing around the work only while a trace is
 * running.
 */
package com.pridetix.geocaching.intro.coordinatecollector.fragments;

import androidx.compose.material3.w6_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.CommonComposablesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class InfoIconLambda implements Function2 {
    public static final InfoIconLambda INSTANCE = new InfoIconLambda();

    InfoIconLambda() {
    }

    public final void invoke(Composer composer, int changed) {
        // Skip when nothing changed since the last composition.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            // With changed 6, the result 6 & 3 is 2, so a skipping composer skips; any other
            // low-bit value, such as 3, runs the body.
            composer.skipToGroupEnd();
            return;
        }
        // Begins a trace section only when tracing is active, and the matching end below uses the
        // same test.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1145086227, changed, -1, "com.pridetix.geocaching.intro.coordinatecollector.fragments.ComposableSingletons$CoordinateMapFragmentKt.lambda-1.<anonymous> (CoordinateMapFragment.kt:237)");
        }
        // Each argument is resolved through the composer at call time, so this must run inside
        // composition, and the color comes from whichever AppTheme is current there, converted by
        // asColor.
        w6_2.d(PainterResources_androidKt.painterResource(R.drawable.info, composer, 6), StringResources_androidKt.stringResource(R.string.info, composer, 6), null, CommonComposablesKt.asColor(AppTheme.Companion.current(composer, 6).getIconColor(), composer, 0), composer, Painter.$stable, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Casting fails with ClassCastException if Compose passes anything other than a Composer
        // and a Number.
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
