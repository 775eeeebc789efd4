/*
 * Billing period units with integer codes, DAY 0 through YEAR 3, plus EMPTY_PERIOD_TYPE.
 */
package com.pridetix.geocaching.intro.network.api.payments;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SubscriptionBillingPeriodType {
    DAY(0),
    WEEK(1),
    MONTH(2),
    YEAR(3),
    /**
     * Declared last but coded -1, so its ordinal 4 and its id disagree; map codes by getId, not
     * ordinal.
     */
    EMPTY_PERIOD_TYPE(-1);

    private static final EnumEntries<SubscriptionBillingPeriodType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int id;

    SubscriptionBillingPeriodType(int id) {
        this.id = id;
    }

    public static EnumEntries<SubscriptionBillingPeriodType> getEntries() {
        return $ENTRIES;
    }

    public final int getId() {
        return this.id;
    }
}
