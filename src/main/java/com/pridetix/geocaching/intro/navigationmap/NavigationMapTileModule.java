/*
 * Supplies a TileConfig by having the factory build one from the given Context, returned through
 * f_2.d.
 */
package com.pridetix.geocaching.intro.navigationmap;

import android.content.Context;

import com.pridetix.geocaching.intro.map.tiles.TileConfig;

import v5.f_2;

import z6.a_2;

public final class NavigationMapTileModule implements a_2
{
    public static TileConfig provideTileConfig(NavigationMapComponent.NavigationMapFactory instance, Context context)
    {
        return f_2.d(instance.createTileConfig(context));
    }
}
