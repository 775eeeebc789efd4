/*
 * Assigns an OnboardingPrefs instance to the dialog's package-private prefs field, which is why
 * this class shares that package.
 */
package com.pridetix.geocaching.intro.fragments.dialogs;

import com.pridetix.geocaching.intro.storage.OnboardingPrefs;

public final class SpoilerDialogFragmentInjector {
    public static void injectPrefs(SpoilerDialogFragment injectable,
                                   OnboardingPrefs prefs) {
        injectable.prefs = prefs;
    }
}
