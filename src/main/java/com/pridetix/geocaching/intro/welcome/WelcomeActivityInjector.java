/*
 * Static helpers that write dependencies straight into WelcomeActivity's fields, so those fields
 * must be at least package-visible. Each method overwrites whatever value the field held before.
 */
package com.pridetix.geocaching.intro.welcome;

import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.model.CurrentUser;

import app.push.h_2;

public final class WelcomeActivityInjector {
    public static void injectAnalyticsRepo(WelcomeActivity welcomeActivity, AnalyticsRepo analyticsRepo) {
        welcomeActivity.analyticsRepo = analyticsRepo;
    }

    /**
     * Stores the h_2 argument in the pushRegistrationManager field.
     */
    public static void injectTrackingHelper(WelcomeActivity welcomeActivity, h_2 pushRegistrationManager) {
        welcomeActivity.pushRegistrationManager = pushRegistrationManager;
    }

    public static void injectUserSettings(WelcomeActivity welcomeActivity, CurrentUser currentUser) {
        welcomeActivity.user = currentUser;
    }

    /**
     * Only the factory is stored; no view model is created here.
     */
    public static void injectViewModelFactory(WelcomeActivity welcomeActivity, ViewModelProvider.Factory viewModelProviderFactory) {
        welcomeActivity.vmFactory = viewModelProviderFactory;
    }
}
