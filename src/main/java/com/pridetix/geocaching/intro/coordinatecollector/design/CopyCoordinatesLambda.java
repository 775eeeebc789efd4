/*
 * Supplies a composable body that passes the copy_coordinates string and Style's body style to
 * cf_2.j, wrapped in optional tracing. Compose reaches the typed invoke through the generic
 * two-argument bridge.
 */
package com.pridetix.geocaching.intro.coordinatecollector.design;

import androidx.compose.material3.cf_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.compose.Style;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class CopyCoordinatesLambda implements Function2 {
    public static final CopyCoordinatesLambda INSTANCE = new CopyCoordinatesLambda();

    CopyCoordinatesLambda() {
    }

    public final void invoke(Composer composer, int changed) {
        // Skip when nothing changed since the last composition.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            // For changed 6, the low two bits give 2, so a skipping composer jumps past the group;
            // for 7 they give 3 and the body runs.
            composer.skipToGroupEnd();
            return;
        }
        // Start and end are guarded by the same check, so tracing does no work when it is off.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1254813181, changed, -1, "com.pridetix.geocaching.intro.coordinatecollector.design.ComposableSingletons$CoordindatesOverlayKt.lambda-1.<anonymous> (CoordindatesOverlay.kt:51)");
        }
        // The string and style are both resolved through the composer, so this must run inside
        // composition, and the text follows the current resource configuration.
        cf_2.j(StringResources_androidKt.stringResource(R.string.copy_coordinates, composer, 6), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, Style.INSTANCE.getBody(composer, 6), composer, 0, 0, 131070);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // A non-Composer first argument or a non-Number second argument throws ClassCastException,
        // and a null count throws NullPointerException.
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
