/*
 * Static provider that resolves the tile configuration through the navigation-map module, which
 * delegates to TileConfigResolver, and throws a NullPointerException if the result is null.
 */
package com.pridetix.geocaching.intro.navigationmap;

import android.content.Context;

import com.pridetix.geocaching.intro.map.tiles.TileConfig;

public final class TileConfigFactory implements g.a.a {
    public static TileConfig provideTileConfig(NavigationMapSubcomponent.NavigationMapModule navigationMapModule, Context context) {
        final TileConfig tileConfig = navigationMapModule.provideTileConfig(context);
        dagger.internal.Preconditions.checkNotNull(tileConfig, "Cannot return null from a non-@Nullable @Provides method");
        return tileConfig;
    }
}
