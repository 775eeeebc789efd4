package com.pridetix.geocaching.intro.ui.componentlibrary

import com.pridetix.geocaching.intro.types.LegacyGeocache

/**
 * What DrawHintModal shows: nothing, or the hint modal for a loaded geocache (its encodedHints).
 */
sealed class HintUiState {
    object Empty : HintUiState()

    data class Loaded(val hints: LegacyGeocache) : HintUiState()
}
