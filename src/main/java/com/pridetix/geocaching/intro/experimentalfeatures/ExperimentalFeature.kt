/*
 * Defines the closed set of toggleable experimental features, each a singleton that carries string
 * resource IDs for its title and help text and whether it starts enabled. Being data objects, they
 * compare by identity and print by name, so the repo's `==` checks and list lookups work on them
 * directly. The repo maps eight of them to server flags, and the helper file renders their
 * descriptions and logs their toggles.
 */
package com.pridetix.geocaching.intro.experimentalfeatures

import com.pridetix.geocaching.intro.R

/**
 * Sealed, so every subtype is known at compile time and a `when` over a feature can be exhaustive
 * without an else branch.
 */
sealed class ExperimentalFeature {
    abstract val titleResId: Int
    abstract val descriptionResId: Int
    /**
     * Eight features default to on; only Confetti, HasParking and TrackablesOnly default to off.
     */
    abstract val isEnabledByDefault: Boolean

    /** Marked with a NEW tag in the list; no feature is new. */
    open val isNew: Boolean = false

    /**
     * Its server flag in the repo payload is named hideACache, not after this object.
     */
    data object TraditionalHiding : ExperimentalFeature() {
        override val titleResId = R.string.hide_cache_exp_feat_title
        override val descriptionResId = R.string.hide_cache_exp_feat_desc
        override val isEnabledByDefault = true
    }

    data object Confetti : ExperimentalFeature() {
        override val isEnabledByDefault = false
        override val titleResId = R.string.confetti_menu_item
        override val descriptionResId = R.string.confetti_help_enabled
    }

    data object Signatures : ExperimentalFeature() {
        override val isEnabledByDefault = true
        override val titleResId = R.string.signatures_title
        override val descriptionResId = R.string.exp_feat_signature_desc
    }

    /**
     * HasParking is absent from the repo's server list, so toggling it never produces an upload.
     */
    data object HasParking : ExperimentalFeature() {
        override val isEnabledByDefault = false
        override val titleResId = R.string.feature_has_parking_coords
        override val descriptionResId = R.string.feat_help_parking_on
    }

    /**
     * Maps to the filterTrackables field of the server payload.
     */
    data object TrackablesOnly : ExperimentalFeature() {
        override val isEnabledByDefault = false
        override val titleResId = R.string.feat_trackables_only_title
        override val descriptionResId = R.string.feat_trackables_only_info
    }

    data object OmniSearch : ExperimentalFeature() {
        override val isEnabledByDefault = true
        override val titleResId = R.string.omni_search
        override val descriptionResId = R.string.omni_search_description
    }

    data object UpcomingSouvenirs : ExperimentalFeature() {
        override val isEnabledByDefault = true
        override val titleResId = R.string.feature_upcoming_souvenirs
        override val descriptionResId = R.string.feature_upcoming_souvenirs_desc
    }

    data object LatestActivity : ExperimentalFeature() {
        override val isEnabledByDefault = true
        override val titleResId = R.string.latest_activity
        override val descriptionResId = R.string.show_latest_activity_description
    }

    data object CacheLogTranslation : ExperimentalFeature() {
        override val isEnabledByDefault = true
        override val titleResId = R.string.cache_log_translation_menu_item
        override val descriptionResId = R.string.cache_log_translation_help
    }

    /**
     * PastLogsGallery and TrackableLogs, like HasParking, have no server flag and stay local.
     */
    data object PastLogsGallery : ExperimentalFeature() {
        override val isEnabledByDefault = true
        override val titleResId = R.string.past_logs_gallery
        override val descriptionResId = R.string.past_logs_gallery_desc
    }

    data object TrackableLogs : ExperimentalFeature() {
        override val isEnabledByDefault = true
        override val titleResId = R.string.feature_trackable_logs
        override val descriptionResId = R.string.feature_trackable_logs_desc
    }
}
