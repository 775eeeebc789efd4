/*
 * Shows an Info banner with the downtime_banner_check_status text and the url_twitter_geocaching
 * string as its second text. UtilComposables wraps the single INSTANCE under the key traced here,
 * and Compose reaches renderContent through invoke.
 */
package com.pridetix.geocaching.intro.util;

import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;

import com.pridetix.geocaching.intro.ui.componentlibrary.BannerType;
import com.pridetix.geocaching.intro.ui.componentlibrary.TextBannerComponentsKt;

import c2.StringResources_androidKt;

import gi.Unit;

import ri.Function2;

final class DowntimeBannerLambda implements Function2 {

    public static final DowntimeBannerLambda INSTANCE = new DowntimeBannerLambda();

    public final void renderContent(Composer $composer, int $changed) {
        // With change bits of 2 and a skipping composer, the banner from the previous composition
        // is kept and the group is closed.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    -591271283,
                    $changed,
                    -1,
                    "com.pridetix.geocaching.intro.util.ComposableSingletons$UtilKt.lambda-1.<anonymous> (Util.kt:303)"
            );
        }
        // Both strings are looked up through the composer before DrawInfoBanner is called, and the
        // two boolean arguments are passed as true and false.
        TextBannerComponentsKt.DrawInfoBanner(BannerType.Info.INSTANCE, true, StringResources_androidKt.stringResource(com.pridetix.geocaching.intro.R.string.downtime_banner_check_status, $composer, 6), StringResources_androidKt.stringResource(com.pridetix.geocaching.intro.R.string.url_twitter_geocaching, $composer, 6), false, null, null, $composer, 196662, 80);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // The flags arrive boxed and are unboxed through Number; Unit.INSTANCE is returned.
        renderContent((Composer)o, ((Number)o1).intValue());
        return Unit.INSTANCE;
    }
}
