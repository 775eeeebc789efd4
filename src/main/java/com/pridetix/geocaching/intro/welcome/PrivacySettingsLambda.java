/*
 * Renders the privacy-settings label as a Compose text element with optional trace markers. invoke
 * adapts the generic two-argument p_2 call to renderPrivacySettings.
 */
package com.pridetix.geocaching.intro.welcome;

import androidx.compose.material3.cf_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import c2.g_2;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.compose.Style;

import gi.u_2;

import ri.p_2;

final class PrivacySettingsLambda implements p_2 {
    public static final PrivacySettingsLambda INSTANCE = new PrivacySettingsLambda();

    PrivacySettingsLambda() {
    }

    public final void renderPrivacySettings(Composer composer, int changed) {
        // Work is skipped only when the low two bits of changed equal 2 and the composer allows
        // skipping; otherwise the text is emitted again.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1456964912, changed, -1, "com.pridetix.geocaching.intro.welcome.ComposableSingletons$WelcomeFragmentKt.lambda-1.<anonymous> (WelcomeFragment.kt:314)");
            }
            // The label text comes from R.string.app_privacy_settings and its style from
            // Style.getBody.
            cf_2.j(g_2.c(R.string.app_privacy_settings, composer, 6), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, Style.INSTANCE.getBody(composer, 6), composer, 0, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }

    @Override
    public Object invoke(Object o1, Object o2) {
        // The first argument must be a Composer and the second a Number, or the casts throw
        // ClassCastException.
        renderPrivacySettings((Composer) o1, ((Number) o2).intValue());
        return u_2.a;
    }
}
