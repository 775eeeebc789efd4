/*
 * Holds two composable lambdas built once during class initialization by passing
 * ReminderEmailTextLambda and ReminderButtonLambda to k_2.c. Each key matches the one its body
 * passes to ComposerKt.q. The getters return these static values, so every caller shares the same
 * two objects.
 */
package com.pridetix.geocaching.intro.validation;

import c1.k_2;

public final class ValidationReminderComposables {

    public static final ValidationReminderComposables INSTANCE = new ValidationReminderComposables();

    private static ri.p_2<androidx.compose.runtime.Composer, Integer, gi.u_2> emailTextLambda = (ri.p_2<androidx.compose.runtime.Composer, Integer, gi.u_2>) (ri.p_2) k_2.c(1003940961, false, ReminderEmailTextLambda.INSTANCE);

    private static ri.p_2<androidx.compose.runtime.Composer, Integer, gi.u_2> buttonLambda = (ri.p_2<androidx.compose.runtime.Composer, Integer, gi.u_2>) (ri.p_2) k_2.c(658202781, false, ReminderButtonLambda.INSTANCE);

    public final ri.p_2<androidx.compose.runtime.Composer, Integer, gi.u_2> getEmailTextLambda() {
        return emailTextLambda;
    }

    public final ri.p_2<androidx.compose.runtime.Composer, Integer, gi.u_2> getButtonLambda() {
        return buttonLambda;
    }
}
