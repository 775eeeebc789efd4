/*
 * Ties each purchasable plan to the Play product id string that getSku returns.
 */
package com.pridetix.geocaching.intro.billing;

public enum SkuId {
    DEFAULT_YEARLY("pm.0.12rgp.int"),
    DEFAULT_MONTHLY("pm.0.1rgp.int"),
    DISCOUNT_25_YEARLY("pm.0.12.gp.intr.d25");

    SkuId(final String sku) {
        this.sku = sku;
    }

    private final String sku;

    public String getSku() {
        return sku;
    }
}
