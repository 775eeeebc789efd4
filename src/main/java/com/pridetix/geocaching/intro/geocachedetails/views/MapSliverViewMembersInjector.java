/*
 * Fills MapSliverView's three public dependency fields from providers. MapSliverView's getters
 * need these, since they end in a throw while a field is still null. Each injectMembers call asks
 * every provider again, so whether views share instances depends on the providers.
 */
package com.pridetix.geocaching.intro.geocachedetails.views;

import com.pridetix.geocaching.intro.db.TileDatabaseManager;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MapSliverViewMembersInjector implements MembersInjector<MapSliverView> {
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<TileDatabaseManager> tileManagerProvider;
    private final Provider<UserPreferences> userPreferencesProvider;

    /**
     * Parameter order is preferences, tile manager, client, the same order create takes.
     */
    public MapSliverViewMembersInjector(Provider<UserPreferences> userPreferencesProvider, Provider<TileDatabaseManager> tileManagerProvider, Provider<OkHttpClient> clientProvider) {
        this.userPreferencesProvider = userPreferencesProvider;
        this.tileManagerProvider = tileManagerProvider;
        this.clientProvider = clientProvider;
    }

    public static MembersInjector<MapSliverView> create(Provider<UserPreferences> userPreferencesProvider, Provider<TileDatabaseManager> tileManagerProvider, Provider<OkHttpClient> clientProvider) {
        return new MapSliverViewMembersInjector(userPreferencesProvider, tileManagerProvider, clientProvider);
    }

    @Override
    public void injectMembers(MapSliverView mapSliverView) {
        // A null target is rejected with a NullPointerException before any provider is asked.
        if (mapSliverView != null) {
            // Fields are written directly, so they must stay accessible from this class.
            mapSliverView.userPreferences = this.userPreferencesProvider.get();
            mapSliverView.tileManager = this.tileManagerProvider.get();
            mapSliverView.client = this.clientProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
