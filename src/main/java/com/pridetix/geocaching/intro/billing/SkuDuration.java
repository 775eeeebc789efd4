package com.pridetix.geocaching.intro.billing;

/**
 * Distinguishes between monthly and yearly subscriptions
 */
public enum SkuDuration {
    /**
     * Reordering these constants changes ordinal() and values() order.
     */
    YEARLY,
    MONTHLY
}
