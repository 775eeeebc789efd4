/*
 * Pairs payment statuses with codes 1 to 3. Because codes start at 1, ordinal() is one less than
 * getId, so IN_PROGRESS has ordinal 0 and id 1. getEntries lists them for matching a received
 * code.
 */
package com.pridetix.geocaching.intro.network.api.payments;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PaymentStatusCode {
    IN_PROGRESS(1),
    SHOULD_RETRY(2),
    SHOULD_NOT_RETRY(3);

    private static final EnumEntries<PaymentStatusCode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int id;

    PaymentStatusCode(int id) {
        this.id = id;
    }

    public static EnumEntries<PaymentStatusCode> getEntries() {
        return $ENTRIES;
    }

    public final int getId() {
        return this.id;
    }
}
