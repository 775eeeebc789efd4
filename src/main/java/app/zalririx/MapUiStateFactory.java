/*
 * Builds a MainMapViewModel from three providers. create stores the providers, and each get reads
 * all three afresh and passes them to newInstance, which calls the constructor.
 */
package app.zalririx;

import app.inject.Factory;
import app.inject.Provider;
import app.prefs.UserMapPrefs;
import app.remoteconfig.RemoteConfigDebugPrefs;
import app.response.ApiEnvironment;

import com.pridetix.geocaching.intro.mainmap.map.MainMapViewModel;

public final class MapUiStateFactory implements Factory<MainMapViewModel> {
    /**
     * Per the constructor, ApiEnvironment fills mapStateSource, UserMapPrefs fills preferences,
     * and RemoteConfigDebugPrefs fills dispatcher.
     */
    private final Provider<RemoteConfigDebugPrefs> dispatcher;
    private final Provider<ApiEnvironment> mapStateSource;
    private final Provider<UserMapPrefs> preferences;

    /**
     * Private, so instances come only through create.
     */
    private MapUiStateFactory(Provider<ApiEnvironment> provider, Provider<UserMapPrefs> provider2, Provider<RemoteConfigDebugPrefs> provider3) {
        this.mapStateSource = provider;
        this.preferences = provider2;
        this.dispatcher = provider3;
    }

    public static MapUiStateFactory create(Provider<ApiEnvironment> provider, Provider<UserMapPrefs> provider2, Provider<RemoteConfigDebugPrefs> provider3) {
        return new MapUiStateFactory(provider, provider2, provider3);
    }

    public static MainMapViewModel newInstance(ApiEnvironment apiEnvironment, UserMapPrefs userMapPrefs, RemoteConfigDebugPrefs remoteConfigDebugPrefs) {
        return new MainMapViewModel(apiEnvironment, userMapPrefs, remoteConfigDebugPrefs);
    }

    @Override
    public MainMapViewModel get() {
        // The provider calls run left to right, so an exception from one leaves the later
        // providers unread and builds no view model.
        return newInstance(this.mapStateSource.get(), this.preferences.get(), this.dispatcher.get());
    }
}
