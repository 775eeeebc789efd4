/*
 * Builds SouvenirsViewModel instances from two stored h_2 values: create wraps them, and each get
 * call reads one repository and one preferences object from them and passes both to newInstance.
 */
package com.pridetix.geocaching.intro.profile.souvenirs;

import bg.d_2;
import bg.h_2;

import app.prefs.ExperimentalFeaturePrefs;

public final class SouvenirsViewModel_Factory implements d_2<SouvenirsViewModel> {
    private final h_2<SouvenirsRepo> repositoryProvider;
    private final h_2<ExperimentalFeaturePrefs> prefsProvider;

    private SouvenirsViewModel_Factory(h_2<SouvenirsRepo> repositoryProvider, h_2<ExperimentalFeaturePrefs> prefsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.prefsProvider = prefsProvider;
    }

    @Override
    public SouvenirsViewModel get() {
        return newInstance(this.repositoryProvider.get(), this.prefsProvider.get());
    }

    public static SouvenirsViewModel_Factory create(h_2<SouvenirsRepo> repositoryProvider, h_2<ExperimentalFeaturePrefs> prefsProvider) {
        return new SouvenirsViewModel_Factory(repositoryProvider, prefsProvider);
    }

    /**
     * Builds the view model directly from objects that are already available, without going
     * through the stored h_2 values.
     */
    public static SouvenirsViewModel newInstance(SouvenirsRepo repository, ExperimentalFeaturePrefs prefs) {
        return new SouvenirsViewModel(repository, prefs);
    }
}
