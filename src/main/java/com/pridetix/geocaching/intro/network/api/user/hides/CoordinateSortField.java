/*
 * Sort fields keyed by integer codes 0 to 3. Each code currently equals the constant's ordinal,
 * but getId is the stored code to rely on.
 */
package com.pridetix.geocaching.intro.network.api.user.hides;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CoordinateSortField {
    Default(0),
    DateCollected(1),
    Field2(2),
    Field3(3);

    private static final EnumEntries<CoordinateSortField> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int id;

    CoordinateSortField(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }
}
