/*
 * Runs one composable body that passes the check_your_email string resource to cf_2.j. The text's
 * style is the Style page title combined through K with a TextStyle whose one set value is
 * s2.w_2.g(20). ValidationReminderComposables wraps this body as the email text lambda that
 * ReminderButtonLambda consumes.
 */
package com.pridetix.geocaching.intro.validation;

import androidx.compose.material3.cf_2;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;

import c2.g_2;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.compose.Style;

final class ReminderEmailTextLambda implements ri.p_2 {
    public static final ReminderEmailTextLambda INSTANCE = new ReminderEmailTextLambda();

    public final void render(androidx.compose.runtime.Composer $composer, int $changed) {
        // Same skip rule as the other lambda: when the low two bits of $changed are 2 and
        // $composer.k() is true, only $composer.O() runs.
        if ((($changed & 3) != 2) || !$composer.k()) {
            if (ComposerKt.m()) {
                ComposerKt.q(1003940961, $changed, -1, "com.pridetix.geocaching.intro.validation.ComposableSingletons$ValidationReminderActivityKt.lambda-1.<anonymous> (ValidationReminderActivity.kt:141)");
            }
            String stringResource = g_2.c(R.string.check_your_email, $composer, 6);
            TextStyle newStyle = Style.INSTANCE.getPageTitle($composer, 6).K(new TextStyle(0L, s2.w_2.g(20), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777213, null));
            cf_2.j(stringResource, null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, newStyle, $composer, 0, 0, 131070);
            if (ComposerKt.m()) {
                ComposerKt.p();
                return;
            }
            return;
        }
        $composer.O();
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        render((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
        return gi.u_2.a;
    }
}
