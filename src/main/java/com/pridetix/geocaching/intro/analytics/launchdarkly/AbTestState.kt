package com.pridetix.geocaching.intro.analytics.launchdarkly

/**
 * States that an A/B test flag can have.
 */
sealed class AbTestState {
    /**
     * Only Variants carries data. The other states are singletons.
     */
    class Variants(val variants: List<AbTestVariant>) : AbTestState()
    object Loading : AbTestState()
    object Unavailable : AbTestState()
}
