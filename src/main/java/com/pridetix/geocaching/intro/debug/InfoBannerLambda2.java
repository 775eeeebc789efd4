/*
 * Renders a single Icon built from the default filled icon, as a composable body shared through
 * InfoBannerComposableSingletons.
 */
package com.pridetix.geocaching.intro.debug;

import androidx.compose.material.icons.Icons;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import icons.FilledIcons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: InfoBannerDebugFragment.kt */
final class InfoBannerLambda2 implements Function2<Composer, Integer, Unit> {
    public static final InfoBannerLambda2 INSTANCE = new InfoBannerLambda2();

    InfoBannerLambda2() {
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    /**
     * The icon is drawn unless the low two bits of changed equal 2 and the composer allows
     * skipping. For instance, changed = 6 has low bits 2, so with skipping on, the group is
     * skipped.
     */
    public final void invoke(Composer composer, int changed) {
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-166947484, changed, -1, "com.pridetix.geocaching.intro.debug.ComposableSingletons$InfoBannerDebugFragmentKt.lambda-2.<anonymous> (InfoBannerDebugFragment.kt:154)");
            }
            // The content description is null, so accessibility services get no label for this
            // icon.
            IconKt.Icon(FilledIcons.getIcon(Icons.INSTANCE.getDefault()), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
