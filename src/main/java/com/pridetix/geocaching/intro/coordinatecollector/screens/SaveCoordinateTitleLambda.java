/*
 * Supplies the body of the save-coordinates title lambda: unless Compose skips it, it loads
 * R.string.save_coordinates in the current locale and passes it with a page-title style to
 * TextKt.j, wrapped in trace events under key -482213021.
 */
package com.pridetix.geocaching.intro.coordinatecollector.screens;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.TextUnitKt;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.compose.Style;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class SaveCoordinateTitleLambda implements Function2 {
    public static final SaveCoordinateTitleLambda INSTANCE = new SaveCoordinateTitleLambda();

    SaveCoordinateTitleLambda() {
    }

    public final void Content(Composer composer, int changed) {
        // Goes to skipToGroupEnd only when the low two bits of changed are 2 and the composer is
        // skipping.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-482213021, changed, -1, "com.pridetix.geocaching.intro.coordinatecollector.screens.ComposableSingletons$SaveCoordinateScreenKt.lambda-1.<anonymous> (SaveCoordinateScreen.kt:114)");
            }
            int titleRes = R.string.save_coordinates;
            // The style starts from Style.INSTANCE.getPageTitle and merges in a TextStyle built
            // with a 20 sp font size. Because merge gives the other style's specified values
            // precedence, 20 sp replaces the page title's size and its other settings remain.
            TextKt.j(StringResources_androidKt.stringResource(titleRes, composer, 6), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, Style.INSTANCE.getPageTitle(composer, 6).merge(new TextStyle(0L, TextUnitKt.getSp(20), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777213, null)), composer, 0, 0, 131070);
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
        Content((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
