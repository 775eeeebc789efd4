/*
 * Extension functions mapping each onboarding geocache type to its display-name and description
 * string resources.
 */
package com.pridetix.geocaching.intro.util

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.GeocacheTypeOnboardingMetadata.*

fun GeocacheTypeOnboardingMetadata.getTypeNameRes() = when (this) {
    // This when has no else branch, so any new entry in GeocacheTypeOnboardingMetadata must be
    // added here before it compiles.
    TRADITIONAL -> R.string.traditional_cache
    MULTI -> R.string.cache_type_multi_sc
    MYSTERY -> R.string.mystery_cache
    EVENT -> R.string.event_cache
    CITO -> R.string.cito_event
    MEGA_EVENT -> R.string.mega_event
    GIGA_EVENT -> R.string.giga_event
    // Uses the headquarters block-party string resource for the name.
    BLOCK_PARTY -> R.string.cache_type_hq_block_party
    WEBCAM -> R.string.webcam_cache
    VIRTUAL_CACHE -> R.string.virtual_cache
    EARTHCACHE -> R.string.cache_type_earthcache
    WHEREIGO -> R.string.wherigo_cache
    LETTERBOX_HYBRID -> R.string.letterbox_hybrid
    HEADQUARTERS -> R.string.hq_cache
    PROJECT_APE_CACHE -> R.string.cache_type_ape
    // Named with the maze event string resource.
    GPS_MAZE -> R.string.cache_type_maze_event
    HQ_CELEBRATION -> R.string.cache_type_hq_celebration
    CELEBRATION -> R.string.cache_type_celebration_event
    LOCATIONLESS -> R.string.locationless_cache
}


/**
 * This when is also exhaustive without an else branch and must be kept in step with
 * getTypeNameRes.
 */
fun GeocacheTypeOnboardingMetadata.getTypeDescriptionRes() = when (this) {
    TRADITIONAL -> R.string.traditional_cache_desc_dtsdetails
    MULTI -> R.string.multi_cache_desc_dtsdetails
    MYSTERY -> R.string.mystery_cache_desc_dtsdetails
    EVENT -> R.string.event_cache_desc_dtsdetails
    CITO -> R.string.cito_event_cache_desc_dtsdetails
    MEGA_EVENT -> R.string.mega_event_cache_desc_dtsdetails
    GIGA_EVENT -> R.string.giga_event_cache_desc_dtsdetails
    // BLOCK_PARTY and HQ_CELEBRATION share this description resource.
    BLOCK_PARTY -> R.string.type_block_party_event_description
    WEBCAM -> R.string.webcam_cache_desc_dtsdetails
    VIRTUAL_CACHE -> R.string.virtual_cache_desc_dtsdetails
    EARTHCACHE -> R.string.earth_cache_desc_dtsdetails
    WHEREIGO -> R.string.wherigo_cache_desc_dtsdetails
    LETTERBOX_HYBRID -> R.string.letterbox_cache_desc_dtsdetails
    HEADQUARTERS -> R.string.headquarters_cache_desc_dtsdetails
    PROJECT_APE_CACHE -> R.string.ape_cache_desc_dtsdetails
    GPS_MAZE -> R.string.gps_maze_cache_dtsdetails
    HQ_CELEBRATION -> R.string.type_block_party_event_description
    // CELEBRATION has its own celebration description, separate from HQ_CELEBRATION above.
    CELEBRATION -> R.string.type_celebration_event_description
    LOCATIONLESS -> R.string.locationless_cache_desc_dtsdetails
}
