/*
 * Builds DebugSettingsViewModel instances from two injected sources, one for
 * RemoteConfigDebugPrefs and one for CurrentUser. create only stores the sources. Each get call
 * asks both sources for a value at that moment and passes the values to newInstance, so every call
 * returns a new view model.
 */
package com.pridetix.geocaching.intro.debug;

import bg.d_2;
import bg.h_2;

import app.remoteconfig.RemoteConfigDebugPrefs;

import com.pridetix.geocaching.intro.model.CurrentUser;

public final class DebugMenuViewModelFactory implements d_2<DebugSettingsViewModel> {
    private final h_2<RemoteConfigDebugPrefs> appSettingsProvider;
    private final h_2<CurrentUser> userProvider;

    /**
     * Private, so instances come only through create.
     */
    private DebugMenuViewModelFactory(h_2<RemoteConfigDebugPrefs> provider, h_2<CurrentUser> provider2) {
        this.appSettingsProvider = provider;
        this.userProvider = provider2;
    }

    public static DebugMenuViewModelFactory create(h_2<RemoteConfigDebugPrefs> provider, h_2<CurrentUser> provider2) {
        return new DebugMenuViewModelFactory(provider, provider2);
    }

    public static DebugSettingsViewModel newInstance(RemoteConfigDebugPrefs remoteConfigDebugPrefs, CurrentUser currentUser) {
        return new DebugSettingsViewModel(remoteConfigDebugPrefs, currentUser);
    }

    @Override
    public DebugSettingsViewModel get() {
        return newInstance(this.appSettingsProvider.get(), this.userProvider.get());
    }
}
