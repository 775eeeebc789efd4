package com.pridetix.geocaching.intro.billing;

public final class SkuDurationKt {
    /**
     * Maps an ISO 8601 subscription period as reported by Google Play to a {@link SkuDuration}.
     */
    public static final SkuDuration toSkuDuration(String period) {
        SkuDuration duration;
        // Only "P1Y" and "P1M" are accepted; any other period, such as "P3M", throws, and null
        // fails in the switch itself.
        switch (period) {
            case "P1Y":
                duration = SkuDuration.YEARLY;
                break;
            case "P1M":
                duration = SkuDuration.MONTHLY;
                break;
            default:
                throw new IllegalStateException("SKU duration: " + period + " returned from Google is not supported.");
        }
        return duration;
    }
}
