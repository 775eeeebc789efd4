/*
 * Dagger factory that supplies a TileConfig by asking the NavigationMapModule's createMapComponent
 * method for one, built from the Context currently returned by its Provider. Nothing is cached
 * here, so every get call resolves the Context and invokes the module again.
 */
package com.pridetix.geocaching.intro.navigationmap;

import android.content.Context;

import com.pridetix.geocaching.intro.map.tiles.TileConfig;
import com.pridetix.geocaching.intro.navigationmap.NavigationMapComponent.NavigationMapModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NavigationMapComponentProvider_Factory implements Factory<TileConfig> {
    private final Provider<Context> context;
    private final NavigationMapModule module;

    public NavigationMapComponentProvider_Factory(NavigationMapModule navigationMapModule, Provider<Context> contextProvider) {
        this.module = navigationMapModule;
        this.context = contextProvider;
    }

    @Override
    public TileConfig get() {
        TileConfig tileConfig = this.module.createMapComponent(this.context.get());
        // A null result from the module makes Preconditions throw a NullPointerException with this
        // message rather than letting null reach injection sites.
        Preconditions.checkNotNull(tileConfig, "Cannot return null from a non-@Nullable @Provides method");
        return tileConfig;
    }

    public static Factory<TileConfig> create(NavigationMapModule navigationMapModule, Provider<Context> contextProvider) {
        return new NavigationMapComponentProvider_Factory(navigationMapModule, contextProvider);
    }
}
