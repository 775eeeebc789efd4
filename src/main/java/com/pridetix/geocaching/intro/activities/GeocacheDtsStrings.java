/*
 * Turns a difficulty or terrain rating into a label from a string-array resource, and a cache type
 * into its onboarding metadata, within a Compose composer. Each private lookup runs between
 * composer.Y with its own fixed key and composer.S. It calls the ComposerKt helpers only when
 * ComposerKt.m() is true.
 */
package com.pridetix.geocaching.intro.activities;

import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;

import c2.g_2;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.geocache.model.CacheType;
import com.pridetix.geocaching.intro.util.GeocacheTypeOnboardingMetadata;

public final class GeocacheDtsStrings {

    /**
     * The public entry points forward to the private lookups with the same three arguments, so
     * they throw whatever those throw.
     */
    public static final String accessDifficultyString(double difficulty, Composer composer, int changed) {
        return difficultyString(difficulty, composer, changed);
    }

    public static final GeocacheTypeOnboardingMetadata accessGeocacheTypeOnboardingMetaData(CacheType cacheType, Composer composer, int changed) {
        return getGeocacheTypeOnboardingMetaData(cacheType, composer, changed);
    }

    public static final String accessTerrainString(double terrain, Composer composer, int changed) {
        return terrainString(terrain, composer, changed);
    }

    private static final String difficultyString(double difficulty, Composer composer, int changed) {
        composer.Y(1545592508);
        if (ComposerKt.m()) {
            ComposerKt.q(1545592508, changed, -1, "com.pridetix.geocaching.intro.activities.getDifficultyString (GeocacheDTSActivity.kt:408)");
        }
        // Maps ratings in half steps onto array slots: 1.0 gives 0, 1.5 gives 1 and 5.0 gives 8.
        // The int cast truncates toward zero, so 0.75 gives −0.5 and then 0, landing on the first
        // slot instead of failing.
        int index = (int) ((difficulty - 1) * (double) 2);
        String[] stringArray = g_2.b(R.array.specs_difficulty_array, composer, 6);
        // Any index outside the array throws IllegalArgumentException carrying the raw value.
        // Examples are a rating of 0.5, which gives −1, or a rating past the array's end.
        if (index < 0 || index >= stringArray.length) {
            throw new IllegalArgumentException(("Invalid Difficulty: " + difficulty).toString());
        }
        String string = stringArray[index];
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
        composer.S();
        return string;
    }

    private static final GeocacheTypeOnboardingMetadata getGeocacheTypeOnboardingMetaData(CacheType cacheType, Composer composer, int changed) {
        composer.Y(2117647444);
        if (ComposerKt.m()) {
            ComposerKt.q(2117647444, changed, -1, "com.pridetix.geocaching.intro.activities.getGeocacheTypeOnboardingMetaData (GeocacheDTSActivity.kt:405)");
        }
        // A null cacheType throws NullPointerException when getId is called.
        GeocacheTypeOnboardingMetadata geocacheTypeOnboardingMetadata = GeocacheTypeOnboardingMetadata.Companion.fromId(cacheType.getId());
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
        composer.S();
        return geocacheTypeOnboardingMetadata;
    }

    private static final String terrainString(double terrain, Composer composer, int changed) {
        composer.Y(-1064117530);
        if (ComposerKt.m()) {
            ComposerKt.q(-1064117530, changed, -1, "com.pridetix.geocaching.intro.activities.getTerrainString (GeocacheDTSActivity.kt:416)");
        }
        // Uses the same half-step mapping as difficulty, but over the terrain array: terrain 2.5
        // gives (1.5 × 2) = index 3.
        int index = (int) ((terrain - 1) * (double) 2);
        String[] stringArray = g_2.b(R.array.specs_terrain_array, composer, 6);
        if (index < 0 || index >= stringArray.length) {
            throw new IllegalArgumentException(("Invalid Terrain: " + terrain).toString());
        }
        String string = stringArray[index];
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
        composer.S();
        return string;
    }
}
