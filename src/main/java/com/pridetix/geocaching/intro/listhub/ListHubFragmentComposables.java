/*
 * Holds one prebuilt composable lambda that draws a warning-style info banner from two string
 * resources. The lambda is created once when the class loads and handed out through getLambda1.
 * render picks between a short path through composer.O() and drawing the banner, and invoke adapts
 * the two-argument call to render.
 */
package com.pridetix.geocaching.intro.listhub;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import c1.k_2;

import c2.g_2;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.componentlibrary.BannerType;
import com.pridetix.geocaching.intro.ui.componentlibrary.TextBannerComponentsKt;

import gi.u_2;

import ri.p_2;

public final class ListHubFragmentComposables {

    /**
     * Shared single instance; the lambda itself lives in a static field, so it is not tied to this
     * object.
     */
    public static final ListHubFragmentComposables INSTANCE = new ListHubFragmentComposables();

    /**
     * The integer given to k_2.c is the same one ComposerKt.q receives inside render.
     */
    private static p_2<Composer, Integer, u_2> lambda1 = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(-2000462484, false, new p_2() {
        public final void render(Composer composer, int i) {
            // Worked case: i = 6 gives 6 & 3 = 2, so composer.k() is consulted; i = 7 gives 3, so
            // the banner branch runs regardless of composer.k().
            if ((i & 3) == 2 && composer.k()) {
                composer.O();
            } else {
                if (ComposerKt.m()) {
                    ComposerKt.q(-2000462484, i, -1, "com.pridetix.geocaching.intro.listhub.ComposableSingletons$ListHubFragmentKt.lambda-1.<anonymous> (ListHubFragment.kt:96)");
                }
                // Both strings are resolved through the composer on each render, so the lambda
                // stores no text of its own.
                TextBannerComponentsKt.DrawInfoBanner(BannerType.Warning.INSTANCE, true, g_2.c(R.string.downtime_banner_check_status, composer, 6), g_2.c(R.string.url_twitter_geocaching, composer, 6), false, null, null, composer, 196662, 80);
                if (ComposerKt.m()) {
                    ComposerKt.p();
                }
            }
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            // A second argument that is not a Number throws ClassCastException; otherwise render
            // runs and the constant u_2.a is returned.
            render((Composer) obj, ((Number) obj2).intValue());
            return u_2.a;
        }
    });

    public final p_2<Composer, Integer, u_2> getLambda1() {
        return lambda1;
    }
}
