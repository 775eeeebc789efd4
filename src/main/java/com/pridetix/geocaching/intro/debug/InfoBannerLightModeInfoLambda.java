/*
 * Renders a Text with the light_mode_info string and default styling, as a composable body shared
 * through InfoBannerComposableSingletons.
 */
package com.pridetix.geocaching.intro.debug;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.pridetix.geocaching.intro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: InfoBannerDebugFragment.kt */
final class InfoBannerLightModeInfoLambda implements Function2<Composer, Integer, Unit> {
    public static final InfoBannerLightModeInfoLambda INSTANCE = new InfoBannerLightModeInfoLambda();

    InfoBannerLightModeInfoLambda() {
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    /**
     * Skips only when the low two bits of changed equal 2 and the composer permits it. For
     * example, changed = 1 gives low bits 1, so the text is drawn even while skipping is on.
     */
    public final void invoke(Composer composer, int changed) {
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // Trace calls run only while a trace is in progress, and they use the same key this
            // lambda was registered with in InfoBannerComposableSingletons.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(719150235, changed, -1, "com.pridetix.geocaching.intro.debug.ComposableSingletons$InfoBannerDebugFragmentKt.lambda-3.<anonymous> (InfoBannerDebugFragment.kt:157)");
            }
            TextKt.Text(StringResources_androidKt.stringResource(R.string.light_mode_info, composer, 6), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
