/*
 * Static setters that each write one dependency into a GeocacheDetailsActivity field, with no
 * checks. They are independent of one another, so call order does not matter, but the activity
 * sees each field only after its setter has run.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.model.UserProfile;

import app.prefs.ContextPrefs;
import app.prefs.ExperimentalFeaturePrefs;
import app.prefs.UserMapPrefs;
import app.prefs.UserPrefs;
import app.remoteconfig.RemoteConfigDebugPrefs;
import app.state.ItemsStateHolder;

public final class GeocacheDetailsActivity_MembersInjector {
    public static void setAnalyticsRepo(GeocacheDetailsActivity instance, AnalyticsRepo analyticsRepo) {
        instance.analyticsRepo = analyticsRepo;
    }

    /**
     * The presenter is typed as the abstract base that GeocacheDetailsInjector's module provides
     * through createPresenter, so the activity relies only on handleEvent and the BasePresenter
     * API.
     */
    public static void setPresenter(GeocacheDetailsActivity instance, GeocacheDetailsPresenterBase geocacheDetailsPresenterBase) {
        instance.presenter = geocacheDetailsPresenterBase;
    }

    public static void setUser(GeocacheDetailsActivity instance, UserProfile userProfile) {
        instance.user = userProfile;
    }

    public static void setUserPrefs(GeocacheDetailsActivity instance, UserPrefs userPrefs) {
        instance.userPrefs = userPrefs;
    }

    public static void setRemoteConfigPrefs(GeocacheDetailsActivity instance, RemoteConfigDebugPrefs remoteConfigDebugPrefs) {
        instance.remoteConfigPrefs = remoteConfigDebugPrefs;
    }

    public static void setUserMapPrefs(GeocacheDetailsActivity instance, UserMapPrefs userMapPrefs) {
        instance.userMapPrefs = userMapPrefs;
    }

    public static void setExperimentalSharedPrefs(GeocacheDetailsActivity instance, ExperimentalFeaturePrefs experimentalFeaturePrefs) {
        instance.experimentalSharedPrefs = experimentalFeaturePrefs;
    }

    /**
     * A ContextPrefs instance goes into the field named deepLinkSharedPrefs; the parameter type,
     * not the field name, decides what is injected.
     */
    public static void setDeepLinkSharedPrefs(GeocacheDetailsActivity instance, ContextPrefs contextPrefs) {
        instance.deepLinkSharedPrefs = contextPrefs;
    }

    /**
     * An ItemsStateHolder is stored in forYouPinsFlow; it is the same holder type the presenter
     * module also receives.
     */
    public static void setForYouPinsFlow(GeocacheDetailsActivity instance, ItemsStateHolder itemsStateHolder) {
        instance.forYouPinsFlow = itemsStateHolder;
    }
}
