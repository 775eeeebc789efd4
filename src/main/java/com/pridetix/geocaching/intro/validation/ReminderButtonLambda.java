/*
 * Runs one composable body. When the change flags and composer allow it, the body takes the email
 * text lambda from ValidationReminderComposables and passes it to t_2.o, along with a vf_2.a.e
 * value built from two theme colors: header background and header text. When they don't, it calls
 * $composer.O() instead. invoke casts its two generic arguments to a Composer and an int, and
 * returns gi.u_2.a.
 */
package com.pridetix.geocaching.intro.validation;

import androidx.compose.material3.t_2;
import androidx.compose.material3.vf_2;
import androidx.compose.runtime.ComposerKt;

import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.CommonComposablesKt;

final class ReminderButtonLambda implements ri.p_2 {
    public static final ReminderButtonLambda INSTANCE = new ReminderButtonLambda();

    public final void render(androidx.compose.runtime.Composer $composer, int $changed) {
        // The body is skipped only when the low two bits of $changed equal 2 and $composer.k()
        // returns true.
        if ((($changed & 3) != 2) || !$composer.k()) {
            // q before the body and p after it are both gated on the same ComposerKt.m() check, so
            // they are called as a pair.
            if (ComposerKt.m()) {
                ComposerKt.q(658202781, $changed, -1, "com.pridetix.geocaching.intro.validation.ComposableSingletons$ValidationReminderActivityKt.lambda-2.<anonymous> (ValidationReminderActivity.kt:139)");
            }
            ri.p_2<androidx.compose.runtime.Composer, Integer, gi.u_2> emailTextLambda = ValidationReminderComposables.INSTANCE.getEmailTextLambda();
            long contentColor = CommonComposablesKt.resolveColor(AppTheme.Companion.getColors($composer, 6).getHeaderBackground(), $composer, 0);
            t_2.o(emailTextLambda, null, null, null, 0.0f, null, vf_2.a.e(contentColor, 0L, 0L, CommonComposablesKt.resolveColor(AppTheme.Companion.getColors($composer, 6).getHeaderText(), $composer, 0), 0L, 0L, $composer, vf_2.k << 18, 54), null, $composer, 6, 190);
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
