/*
 * Pairs each subscription plan with its store SKU id string and a discount percent string, both
 * fixed per constant and exposed read-only through the two getters.
 */
package com.pridetix.geocaching.intro.billing;

/**
 * Enumeration of subscription SKUs, each with its SKU id and discount percent
 */
public enum Skus {

    LEGACY_YEARLY("pm.0.12rgp.int", ""),
    LEGACY_MONTHLY("pm.0.1rgp.int", ""),

    DEFAULT_MONTHLY("pm.0.1rgp.int.699", ""),
    DEFAULT_YEARLY("pm.0.12rgp.int.3999", ""),

    DISCOUNT_25_YEARLY("pm.0.12.gp.intr.d25", "25");

    private final String skuId;
    /**
     * Held as text such as "25", not as a number, so callers doing arithmetic must parse it.
     */
    private final String discountPercent;

    Skus(String skuId, String discountPercent) {
        this.skuId = skuId;
        this.discountPercent = discountPercent;
    }

    public final String getDiscountPercent() {
        return discountPercent;
    }

    public final String getSkuId() {
        return skuId;
    }
}
