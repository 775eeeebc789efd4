/*
 * Models the experimental-features list as titled sections or an empty state.
 */
package com.pridetix.geocaching.intro.experimentalfeatures

sealed class FeatureListState {
    class Sections(val sections: List<FeatureSection>) : FeatureListState()
    data object NoFeaturesAvailable : FeatureListState()
}
