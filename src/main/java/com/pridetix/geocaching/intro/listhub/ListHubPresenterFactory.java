/*
 * Builds the list hub presenter by handing the database helper, list service, user profile, toggle
 * status, download progress and onboarding preferences to the module's provideListHubPresenter.
 * The result is then passed through v5.f_2.d.
 */
package com.pridetix.geocaching.intro.listhub;

import com.welviro.api.list.ListService;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.services.ListDownloadService;
import com.pridetix.geocaching.intro.util.ToggleStatus;

import app.database.GeocacheDatabaseHelper;
import app.database.OnboardingPreferences;

import rx.d_2;

public final class ListHubPresenterFactory implements z6.a_2 {

    public static ListHubPresenter2 providePresenter(ListHubComponent.ListHubModule module, GeocacheDatabaseHelper geocacheDatabaseHelper, ListService listService, UserProfile userProfile, ToggleStatus toggleStatus, d_2<ListDownloadService.DownloadProgress> downloadProgress, OnboardingPreferences onboardingPreferences) {
        // What v5.f_2.d returns is what callers receive, so the module's own result does not reach
        // them directly.
        return v5.f_2.d(module.provideListHubPresenter(geocacheDatabaseHelper, listService, userProfile, toggleStatus, downloadProgress, onboardingPreferences));
    }
}
