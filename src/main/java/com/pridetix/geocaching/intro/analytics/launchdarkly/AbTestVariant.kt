/*
 * Holds one A/B test variant: its numeric index and its title.
 */
package com.pridetix.geocaching.intro.analytics.launchdarkly

data class AbTestVariant(
        val index: Int,
        val title: String
)
