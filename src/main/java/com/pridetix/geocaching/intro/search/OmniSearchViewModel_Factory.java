/*
 * Creates OmniSearchViewModel objects from five stored h_2 values, which hold the search
 * repository, the location flow, the map preferences, the filter preferences and the user
 * preferences. create stores them, get reads one object from each and passes them to newInstance,
 * and newInstance calls the view model constructor directly.
 */
package com.pridetix.geocaching.intro.search;

import bg.d_2;
import bg.h_2;

import com.pridetix.geocaching.intro.location.LocationFlow;

import app.prefs.FilterPreferences;
import app.prefs.UserMapPrefs;
import app.prefs.UserPrefs;

public final class OmniSearchViewModel_Factory implements d_2<OmniSearchViewModel> {
    /**
     * Fields are declared alphabetically, but the constructor, create, get and newInstance all
     * take them in the order repository, location flow, map prefs, filter prefs, user prefs.
     */
    private final h_2<FilterPreferences> filterPrefsProvider;
    private final h_2<LocationFlow> locationFlowProvider;
    private final h_2<SearchRepository> repositoryProvider;
    private final h_2<UserMapPrefs> userMapPrefsProvider;
    private final h_2<UserPrefs> userPrefsProvider;

    private OmniSearchViewModel_Factory(h_2<SearchRepository> repositoryProvider2, h_2<LocationFlow> locationFlowProvider2, h_2<UserMapPrefs> userMapPrefsProvider2, h_2<FilterPreferences> filterPrefsProvider2, h_2<UserPrefs> userPrefsProvider2) {
        this.repositoryProvider = repositoryProvider2;
        this.locationFlowProvider = locationFlowProvider2;
        this.userMapPrefsProvider = userMapPrefsProvider2;
        this.filterPrefsProvider = filterPrefsProvider2;
        this.userPrefsProvider = userPrefsProvider2;
    }

    @Override
    public OmniSearchViewModel get() {
        return newInstance(this.repositoryProvider.get(), this.locationFlowProvider.get(), this.userMapPrefsProvider.get(), this.filterPrefsProvider.get(), this.userPrefsProvider.get());
    }

    public static OmniSearchViewModel_Factory create(h_2<SearchRepository> repositoryProvider2, h_2<LocationFlow> locationFlowProvider2, h_2<UserMapPrefs> userMapPrefsProvider2, h_2<FilterPreferences> filterPrefsProvider2, h_2<UserPrefs> userPrefsProvider2) {
        return new OmniSearchViewModel_Factory(repositoryProvider2, locationFlowProvider2, userMapPrefsProvider2, filterPrefsProvider2, userPrefsProvider2);
    }

    /**
     * Can be called on its own with ready objects, skipping the stored h_2 values entirely.
     */
    public static OmniSearchViewModel newInstance(SearchRepository repository, LocationFlow locationFlow, UserMapPrefs userMapPrefs, FilterPreferences filterPrefs, UserPrefs userPrefs) {
        return new OmniSearchViewModel(repository, locationFlow, userMapPrefs, filterPrefs, userPrefs);
    }
}
