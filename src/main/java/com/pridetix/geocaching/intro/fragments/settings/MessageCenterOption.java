/*
 * Three message center choices: Always, After30 and Never, declared in that order.
 */
package com.pridetix.geocaching.intro.fragments.settings;

public enum MessageCenterOption {
    Always,
    After30,
    Never;

    private static final kotlin.enums.EnumEntries<MessageCenterOption> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
