/*
 * Pairs each billing product constant with a fixed product identifier string, and exposes the
 * constants through a Kotlin EnumEntries list.
 */
package com.pridetix.geocaching.intro.billing;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Products {

    LEGACY_ANNUAL("pm.0.12rgp.int"),
    LEGACY_MONTHLY("pm.0.1rgp.int"),
    DEFAULT_MONTHLY("pm.0.1rgp.int.699"),
    DEFAULT_ANNUAL("pm.0.12rgp.int.3999"),
    NEW_MONTHLY("month-recurring"),
    NEW_ANNUAL("annual-recurring"),
    NEW_MONTHLY_LEGACY("month-recurring-legacy2023"),
    NEW_ANNUAL_LEGACY("annual-recurring-legacy2023"),
    NEW_ANNUAL_PRODUCT("pm.gp.int"),
    NEW_MONTHLY_PRODUCT("pm.gp.int.month");

    // All constants, built once from values()
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    Products(String productId) {
        this.productId = productId;
    }

    private final String productId;

    /**
     * Returns the same list on every call, built once when the enum class initializes, with the
     * constants in declaration order.
     */
    public static EnumEntries<Products> getEntries() {
        return entries;
    }

    /**
     * Returns the identifier given to the constructor, unchanged.
     */
    public final String getProductId() {
        return this.productId;
    }
}
