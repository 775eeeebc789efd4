/*
 * Supplies a MapTypeSelectionPresenter by resolving a Context, a UserProfile and a UserPreferences
 * from providers. It passes them, in that order, to MapTypeSelectionModule.providePresenter. The
 * module fetches its DebugSharedPrefs instance itself, so this factory has no provider for it.
 * Providers are stored at construction and only called inside get(), and a null presenter is
 * rejected with a NullPointerException.
 */
package com.pridetix.geocaching.intro.subcomponents;

import android.content.Context;

import com.pridetix.geocaching.intro.contract.MapTypeSelectionPresenter;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.storage.UserPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MapTypeSelectionPresenterFactory implements Factory<MapTypeSelectionPresenter> {
    private final MapTypeSelectionComponent.MapTypeSelectionModule module;
    private final Provider<Context> context;
    private final Provider<UserProfile> user;
    private final Provider<UserPreferences> prefs;

    public MapTypeSelectionPresenterFactory(MapTypeSelectionComponent.MapTypeSelectionModule mapTypeSelectionModule, Provider<Context> context, Provider<UserProfile> user, Provider<UserPreferences> prefs) {
        this.module = mapTypeSelectionModule;
        this.context = context;
        this.user = user;
        this.prefs = prefs;
    }

    public static Factory<MapTypeSelectionPresenter> create(MapTypeSelectionComponent.MapTypeSelectionModule mapTypeSelectionModule, Provider<Context> context, Provider<UserProfile> user, Provider<UserPreferences> prefs) {
        return new MapTypeSelectionPresenterFactory(mapTypeSelectionModule, context, user, prefs);
    }

    @Override
    public MapTypeSelectionPresenter get() {
        // Each get() resolves all three providers again and, through the module, builds a new
        // MapTypePresenter.
        MapTypeSelectionPresenter presenter = this.module.providePresenter(this.context.get(), this.user.get(), this.prefs.get());
        if (presenter != null) {
            return presenter;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
