/*
 * Groups the per-section UI states that make up one user profile into a single value. Every
 * section is required except milestones, which may be null.
 */
package com.pridetix.geocaching.intro.profile

data class UserProfileData(
    val header: LogUiState.Header,
    val finds: LogUiState.Finds,
    val hides: LogUiState.Hides,
    val souvenirs: LogUiState.Souvenirs,
    val favorites: LogUiState.Favorites,
    val stats: LogUiState.Stats,
    val milestones: LogUiState.Milestones?,
    val drafts: LogUiState.Drafts,
    val trackables: LogUiState.Trackables,
    val treasures: LogUiState.Treasures,
    val carousel: LogUiState.CampaignCarousel
)
