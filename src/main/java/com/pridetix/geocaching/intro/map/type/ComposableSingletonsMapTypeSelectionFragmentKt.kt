/*
 * Two composable lambdas for the map type screen's top bar, kept once as object fields so every
 * caller reuses the same instances: a title whose text depends on a feature flag, and a back-arrow
 * icon.
 */
package com.pridetix.geocaching.intro.map.type

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.FeatureFlagClient
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.util.AppTheme

internal object ComposableSingletonsMapTypeSelectionFragmentKt {
    // Title shows "map settings" when the favorited-caches layer toggle is enabled, else "map types".
    val mapSettingsTitle: @Composable () -> Unit = {
        Text(
            stringResource(
                id = if (FeatureFlagClient.isEnabled(LaunchDarklyFlag.HIGHLY_FAVORITED_CACHES_MAP_LAYER_TOGGLE)) R.string.map_settings else R.string.premium_upsell_item_map_types
            )
        )
    }

    /**
     * The string resource serves as the icon's accessibility description, and the tint is read
     * from the theme on each composition.
     */
    val backArrowIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.arrow_back_white),
            stringResource(R.string.go_back),
            tint = AppTheme.colors().iconTint
        )
    }
}
