/*
 * Four consent actions from ACCEPT_ALL to SAVE; the private entries list holds them in declaration
 * order.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConsentAction {
    ACCEPT_ALL,
    CONFIGURE,
    DENY_NON_ESSENTIALS,
    SAVE;
    
    private static final EnumEntries<ConsentAction> entries = EnumEntriesKt.enumEntries(values());
}
