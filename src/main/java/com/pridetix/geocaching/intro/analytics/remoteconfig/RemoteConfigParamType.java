/*
 * Names the four value kinds a remote config parameter may take, with $ENTRIES listing them in
 * order.
 */
package com.pridetix.geocaching.intro.analytics.remoteconfig;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RemoteConfigParamType {
    BOOLEAN,
    STRING,
    NUMBER,
    JSON;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
