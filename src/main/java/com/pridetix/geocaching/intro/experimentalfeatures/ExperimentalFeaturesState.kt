/*
 * Represents the experimental-features state as either a list of feature sections or empty.
 */
package com.pridetix.geocaching.intro.experimentalfeatures

sealed class ExperimentalFeaturesState {
    class LoadedState(val sections: List<FeatureSection>) : ExperimentalFeaturesState()
    object EmptyState : ExperimentalFeaturesState()
}
