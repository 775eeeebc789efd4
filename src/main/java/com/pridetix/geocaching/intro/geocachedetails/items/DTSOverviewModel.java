/*
 * Immutable model for the difficulty, terrain and size row. It holds two numeric ratings, the
 * container size, and a no-argument Kotlin callback that runs when the row is tapped.
 */
package com.pridetix.geocaching.intro.geocachedetails.items;

import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsCallbacks;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DTSOverviewModel implements GeocacheDetailsCallbacks {
    /**
     * Difficulty and terrain are shown as five bars and a one-decimal number. They are stored as
     * given, with no range check here.
     */
    private final double difficulty;
    private final double terrain;
    private final LegacyGeocache.ContainerSize size;
    private final Function0<Unit> onClick;

    public DTSOverviewModel(double difficultyRating, double terrainRating, LegacyGeocache.ContainerSize containerSize, Function0<Unit> onClickCallback) {
        difficulty = difficultyRating;
        terrain = terrainRating;
        size = containerSize;
        onClick = onClickCallback;
    }

    public final double getDifficulty() {
        return difficulty;
    }

    public final double getTerrain() {
        return terrain;
    }

    public final LegacyGeocache.ContainerSize getSize() {
        return size;
    }

    public final Function0<Unit> getOnClick() {
        return onClick;
    }
}
