/*
 * Stores the onboarding preferences object in a CacheTypeOnboardingActivity's onboardingTracker
 * field.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.storage.OnboardingPrefs;

public final class CacheTypeOnboardingActivityInjector {
  public static void setOnboardingHelper(CacheTypeOnboardingActivity instance,
      OnboardingPrefs onboardingHelper) {
    instance.onboardingTracker = onboardingHelper;
  }
}
