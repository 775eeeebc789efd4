/*
 * Enumerates five bottom-sheet actions, from GoBack to MessageCacheOwner; $ENTRIES lists them in
 * declaration order.
 */
package com.pridetix.geocaching.intro.navigationmap;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DNFBottomSheetAction {
    GoBack,
    LogDNF,
    GoToQuickGuide,
    GoToTenSearchingTips,
    MessageCacheOwner;

    private static final EnumEntries<DNFBottomSheetAction> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
