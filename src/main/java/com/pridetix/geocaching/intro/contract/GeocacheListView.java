/*
 * Callbacks for the states of a geocache list: loading, refreshing, one item, empty or error.
 * GeocacheListPresenter drives this view and reports the list's state as a ListLoadStatus.
 */
package com.pridetix.geocaching.intro.contract;

import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

public interface GeocacheListView {

    void showListLoading();

    void showListRefresh();

    void showListItem(String code,
                      LegacyGeocache.GeocacheType type,
                      OnboardingStore onboarding);

    void showListEmpty();

    void showListError();
}
