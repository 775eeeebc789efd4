/*
 * Renders one Text showing the change_text string, colored from the current AppTheme color as
 * converted by CommonComposablesKt.asColor. It is a composable body reached through
 * InfoBannerComposableSingletons.
 */
package com.pridetix.geocaching.intro.debug;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.CommonComposablesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: InfoBannerDebugFragment.kt */
final class InfoBannerLambda1 implements Function2<Composer, Integer, Unit> {
    public static final InfoBannerLambda1 INSTANCE = new InfoBannerLambda1();

    InfoBannerLambda1() {
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    /**
     * Runs the body unless the low two bits of changed equal 2 and the composer says it may skip.
     * For example, changed = 2 with skipping on jumps to skipToGroupEnd, while changed = 0 always
     * draws.
     */
    public final void invoke(Composer composer, int changed) {
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // Trace start and trace end are both gated on isTraceInProgress, so they stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(425102589, changed, -1, "com.pridetix.geocaching.intro.debug.ComposableSingletons$InfoBannerDebugFragmentKt.lambda-1.<anonymous> (InfoBannerDebugFragment.kt:128)");
            }
            // Unlike the other banner texts, the color argument is filled here instead of being
            // left as 0L.
            TextKt.Text(StringResources_androidKt.stringResource(R.string.change_text, composer, 6), null, CommonComposablesKt.asColor(AppTheme.Companion.getCurrent(composer, 6).getColor(), composer, 0), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262138);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
