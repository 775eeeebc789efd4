/*
 * Static setters that put injected dependencies into OnboardingMapActivity fields: the presenter,
 * a MapTileStore and an OkHttpClient.
 */
package com.pridetix.geocaching.intro.onboarding;

import app.database.MapTileStore;

import com.squareup.okhttp.OkHttpClient;

public final class OnboardingMapInjector
{
    public static void injectPresenter(OnboardingMapActivity activity, OnboardingMapPresenterBase onboardingMapPresenter)
    {
        activity.presenter = onboardingMapPresenter;
    }

    /**
     * Despite its name, this sets the activity's tileManager field to the given MapTileStore.
     */
    public static void injectLocationSource(OnboardingMapActivity activity, MapTileStore mapTileStore)
    {
        activity.tileManager = mapTileStore;
    }

    public static void injectClient(OnboardingMapActivity activity, OkHttpClient client)
    {
        activity.client = client;
    }
}
