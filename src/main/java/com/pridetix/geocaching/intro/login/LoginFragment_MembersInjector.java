/*
 * Static setters that write a ViewModelProvider.Factory and an AnalyticsRepo into a
 * LoginFragment's fields. Each assigns a separate field, so they can be called in either order.
 */
package com.pridetix.geocaching.intro.login;

import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;

public final class LoginFragment_MembersInjector
{
    public static void injectViewModelFactory(LoginFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectAnalyticsRepo(LoginFragment instance, AnalyticsRepo analyticsRepo) {
        instance.analyticsRepo = analyticsRepo;
    }
}
