/*
 * Pairs each payment detail result with an integer code, OK 0 and REJECTED_PARALLEL_REQUEST 1.
 * getEntries lists the constants, so a caller can match a received code by getId.
 */
package com.pridetix.geocaching.intro.network.api.payments;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PaymentDetailInfoCode {
    OK(0),
    REJECTED_PARALLEL_REQUEST(1);

    private static final EnumEntries<PaymentDetailInfoCode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int id;

    PaymentDetailInfoCode(int id) {
        this.id = id;
    }

    public static EnumEntries<PaymentDetailInfoCode> getEntries() {
        return $ENTRIES;
    }

    public final int getId() {
        return this.id;
    }
}
