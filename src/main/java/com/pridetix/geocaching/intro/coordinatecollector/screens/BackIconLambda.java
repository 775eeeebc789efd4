/*
 * Supplies the body of a parameterless composable lambda: unless Compose skips it, it gets an
 * ImageVector from p0.a_2.a and the localized R.string.back text, then hands both to IconKt.e.
 * SaveCoordinateComposables wraps the single INSTANCE under the same key it traces with.
 */
package com.pridetix.geocaching.intro.coordinatecollector.screens;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;

import com.pridetix.geocaching.intro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import o0.a_2;

final class BackIconLambda implements Function2 {
    public static final BackIconLambda INSTANCE = new BackIconLambda();

    BackIconLambda() {
    }

    public final void Content(Composer composer, int changed) {
        // The body runs unless the low two bits of changed equal 2 and the composer is skipping.
        // For example, changed 2 while skipping goes to skipToGroupEnd, while changed 0 always
        // runs.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-901523773, changed, -1, "com.pridetix.geocaching.intro.coordinatecollector.screens.ComposableSingletons$SaveCoordinateScreenKt.lambda-2.<anonymous> (SaveCoordinateScreen.kt:124)");
            }
            ImageVector autoMirror = p0.a_2.a(a_2.a);
            String stringResource = StringResources_androidKt.stringResource(R.string.back, composer, 6);

            IconKt.e(autoMirror, stringResource, null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // A first argument that is not a Composer, or a second that is not a Number, throws
        // ClassCastException.
        Content((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
