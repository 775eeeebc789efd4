/*
 * Contract for a geocache log flow: startGeocacheLog opens it for a code, a cache type and
 * onboarding prefs, and the other callbacks report skip, next, submit and dismissal.
 */
package com.pridetix.geocaching.intro.mvp;

import com.pridetix.geocaching.intro.storage.OnboardingPrefs;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

public interface GeocacheLogView {
    void startGeocacheLog(String code, LegacyGeocache.GeocacheType type, OnboardingPrefs prefs);

    void onSkip();

    void onNext();

    void onSubmit();

    void onDismissed();
}
