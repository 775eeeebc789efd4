package com.pridetix.geocaching.intro.experimentalfeatures

/**
 * A titled group of experimental features
 */
data class FeatureSection(
    val title: String,
    val features: List<ExperimentalFeature>
)
