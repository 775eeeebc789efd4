/*
 * Draws one image from drawable retry, labelled with the retry_download string and passed the
 * theme's alert icon colour. ListDownloadIndicatorSingletons exposes the single INSTANCE as
 * getRetryIcon under the key this class traces with. Compose calls invoke, which casts its two
 * arguments and forwards them to renderContent.
 */
package com.pridetix.geocaching.intro.ui.compose.listhub;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.painter.Painter;

import c2.PainterResources_androidKt;
import c2.StringResources_androidKt;

import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.CommonComposablesKt;

import gi.Unit;

import ri.Function2;

import s2.Dp;

final class RetryIconLambda implements Function2 {

    public static final RetryIconLambda INSTANCE = new RetryIconLambda();

    public final void renderContent(Composer $composer, int $changed) {
        // If the change bits read 2 and the composer is skipping, the group is closed without
        // drawing, so the previous image stays.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        // Tracing is optional, and the trace events must open and close as a pair.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    -578205138,
                    $changed,
                    -1,
                    "com.pridetix.geocaching.intro.ui.compose.listhub.ComposableSingletons$ListDownloadIndicatorKt.lambda-2.<anonymous> (ListDownloadIndicator.kt:72)"
            );
        }
        Modifier modifier = SizeKt.r(Modifier.Companion, Dp.g((float) 20));
        // The alert icon colour is read from AppTheme through the composer and converted by
        // asColor. The drawable and the string are looked up from Android resources in the same
        // composition.
        ImageKt.Image(PainterResources_androidKt.painterResource(com.pridetix.geocaching.intro.R.drawable.retry, $composer, 6), StringResources_androidKt.stringResource(com.pridetix.geocaching.intro.R.string.retry_download, $composer, 6), modifier, null, null, 0.0f, ColorFilter.Companion.c(ColorFilter.Companion, CommonComposablesKt.asColor(AppTheme.Companion.getColors($composer, 6).getAlertIconColor(), $composer, 0), 0, 2, null), $composer, Painter.$stable | 384, 56);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // The second argument is unboxed through Number before the call; the result is always
        // Unit.INSTANCE.
        renderContent((Composer)o, ((Number)o1).intValue());
        return Unit.INSTANCE;
    }
}
