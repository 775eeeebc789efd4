/*
 * Shows a screen that explains a geocache's difficulty, terrain, size, type and premium status.
 * Callers build the launch Intent with createIntent or createIntentFromGeocache, which pack the
 * values as extras. onCreate reads them back under the same keys, turns the size and type ids into
 * CacheSize and CacheType, and fills the bound views with formatted scores and descriptive text.
 * The rating text comes from string arrays indexed by half-step, so a rating outside an array's
 * range makes onCreate throw.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.geocache.model.CacheIds;
import com.pridetix.geocaching.intro.geocache.model.CacheSize;
import com.pridetix.geocaching.intro.geocache.model.CacheType;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.util.GeocacheTypeOnboardingMetadata;

import java.util.Locale;

import databinding.ActivityGeocacheSpecsBinding;
import presentation.CacheTypeIcons;

public class GeocacheSpecsActivity extends Activity {
    private static final String EXTRA_DIFFICULTY = "GeocacheSpecsActivity.EXTRA_DIFFICULTY";
    private static final String EXTRA_TERRAIN = "GeocacheSpecsActivity.EXTRA_TERRAIN";
    private static final String EXTRA_SIZE = "GeocacheSpecsActivity.EXTRA_SIZE";
    private static final String EXTRA_TYPE = "GeocacheSpecsActivity.EXTRA_TYPE";
    private static final String EXTRA_PREMIUM = "GeocacheSpecsActivity.EXTRA_PREMIUM";
    private static final String LYTICS_SRC = "GeocacheSpecsActivity.LYTICS_SRC";

    /**
     * Packs every value the screen reads into extras under class-prefixed keys. Size and type
     * travel as int ids and are turned back into CacheSize and CacheType through CacheIds in
     * onCreate.
     */
    public static Intent createIntent(Context context, double difficulty, double terrain, int size, int type, boolean isPremium, String lyticsSrc) {
        Intent intent = new Intent(context, GeocacheSpecsActivity.class);
        intent.putExtra(EXTRA_DIFFICULTY, difficulty);
        intent.putExtra(EXTRA_TERRAIN, terrain);
        intent.putExtra(EXTRA_SIZE, size);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_PREMIUM, isPremium);
        intent.putExtra(LYTICS_SRC, lyticsSrc);
        return intent;
    }

    /**
     * Maps a rating to an entry of specs_difficulty_array: 1.0 gives index 0, 2.5 gives 1.5*2 = 3,
     * and 5.0 gives 8. The cast drops any fraction toward zero, so 1.7 gives 1.4 and index 1, and
     * 0.9 gives -0.2 and still index 0.
     */
    private static String getDifficultyText(Context context, double difficulty) {
        // Ratings run from 1 to 5 in half steps, one array entry per step
        int adjustedDiff = (int) ((difficulty - 1) * 2);
        String[] difficultyValues = context.getResources().getStringArray(R.array.specs_difficulty_array);
        // Any index outside the array, such as -2 from a rating of 0.0 or one past the array's
        // end, throws instead of returning text, which ends onCreate.
        if (adjustedDiff >= 0 && adjustedDiff < difficultyValues.length) {
            return difficultyValues[adjustedDiff];
        }
        throw new IllegalArgumentException("Invalid Difficulty: " + difficulty);
    }

    /**
     * Uses the same half-step mapping as getDifficultyText, against specs_terrain_array; terrain
     * 3.0 gives index 4.
     */
    private static String getTerrainText(Context context, double terrain) {
        int adjustedTerrain = (int) ((terrain - 1) * 2);
        String[] terrainValues = context.getResources().getStringArray(R.array.specs_terrain_array);
        if (adjustedTerrain >= 0 && adjustedTerrain < terrainValues.length) {
            return terrainValues[adjustedTerrain];
        }
        throw new IllegalArgumentException("Invalid Terrain: " + terrain);
    }

    /**
     * Looks up the description string resource through the type's numeric id rather than through
     * the CacheType itself.
     */
    private static String getCacheTypeText(Context context, CacheType type) {
        return context.getString(GeocacheTypeOnboardingMetadata.fromTypeId(type.getTypeId()).descriptionRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityGeocacheSpecsBinding binding = ActivityGeocacheSpecsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Keys match those written by createIntent. Bundle returns false or 0.0 for an absent
        // boolean or double, and a difficulty or terrain of 0.0 would then throw in the text
        // lookups below.
        Bundle b = getIntent().getExtras();

        boolean isPremium = b.getBoolean(EXTRA_PREMIUM);
        double difficulty = b.getDouble(EXTRA_DIFFICULTY);
        double terrain = b.getDouble(EXTRA_TERRAIN);
        CacheSize size = CacheIds.sizeFromId(b.getInt(EXTRA_SIZE));
        CacheType type = CacheIds.typeFromId(b.getInt(EXTRA_TYPE));

        if (getSupportActionBar() != null) {
            getSupportActionBar().t(true);
        }

        // Non-premium caches hide the whole premium block, including the divider, which is found
        // by id rather than through the binding.
        if (isPremium) {
            binding.premiumLabel.setText(R.string.premium);
            binding.premiumDescription.setText(R.string.premium_specs_description);
        } else {
            binding.premiumLabel.setVisibility(View.GONE);
            binding.premiumDescription.setVisibility(View.GONE);
            findViewById(R.id.premium_divider).setVisibility(View.GONE);
        }

        // Shows the rating against a fixed maximum of 5.0 to one decimal, so 2.5 renders as the
        // label followed by ": 2.5/5.0". The default locale decides the decimal mark, so some
        // devices show 2,5/5,0.
        String difficultyScore = String.format(Locale.getDefault(),
                "%s: %.1f/%.1f",
                getString(R.string.difficulty),
                difficulty,
                5.0
        );

        String terrainScore = String.format(Locale.getDefault(),
                "%s: %.1f/%.1f",
                getString(R.string.terrain),
                terrain,
                5.0
        );

        // The size name and description and the type name come from CacheTypeIcons, while the type
        // description comes from GeocacheTypeOnboardingMetadata.
        String sizeValue = String.format(Locale.getDefault(),
                "%s: %s",
                getString(R.string.size),
                getString(CacheTypeIcons.forSize(size).getNameRes()));

        // All text is resolved before any score or description view is set, so an out-of-range
        // rating throws before those views change.
        @SuppressWarnings("ConstantConditions")
        String difficultyText = getDifficultyText(this, difficulty);
        @SuppressWarnings("ConstantConditions")
        String terrainText = getTerrainText(this, terrain);
        @SuppressWarnings("ConstantConditions")
        String sizeText = getString(CacheTypeIcons.forSize(size).getDescriptionRes());
        @SuppressWarnings("ConstantConditions")
        String cacheTypeText = getCacheTypeText(this, type);

        binding.difficultyScore.setText(difficultyScore);
        binding.difficultyDescription.setText(difficultyText);
        binding.terrainScore.setText(terrainScore);
        binding.terrainDescription.setText(terrainText);
        binding.sizeValue.setText(sizeValue);
        binding.sizeDescription.setText(sizeText);
        binding.typeName.setText(getString(CacheTypeIcons.forType(type).getNameRes()));
        binding.typeDescription.setText(cacheTypeText);
    }

    /**
     * Takes the container type id and cache type id from the geocache, so the screen can be opened
     * straight from a LegacyGeocache; lyticsSrc is passed through unchanged.
     */
    public static Intent createIntentFromGeocache(Context context, LegacyGeocache geocache, String lyticsSrc) {
        return createIntent(context,
                geocache.difficulty,
                geocache.terrain,
                geocache.containerType.containerTypeId,
                geocache.cacheType.geocacheTypeId,
                geocache.isPremium, lyticsSrc);
    }
}
