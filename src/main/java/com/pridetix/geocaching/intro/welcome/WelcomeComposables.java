/*
 * Holds one composable wrapper around PrivacySettingsLambda.INSTANCE, built once when the class
 * initializes and shared by every caller of the getter.
 */
package com.pridetix.geocaching.intro.welcome;

import androidx.compose.runtime.Composer;

import c1.k_2;

import gi.u_2;

import ri.p_2;

public final class WelcomeComposables {
    public static final WelcomeComposables INSTANCE = new WelcomeComposables();

    // Composable lambda that renders the privacy settings label
    private static p_2<Composer, Integer, u_2> privacySettingsLambda = (p_2) k_2.c(-1456964912, false, PrivacySettingsLambda.INSTANCE);

    public final p_2<Composer, Integer, u_2> getPrivacySettingsLambda() {
        return privacySettingsLambda;
    }
}
