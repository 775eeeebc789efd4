/*
 * Distinguishes TermsOfService from PrivacyPolicy, with kotlin EnumEntries built from values().
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum TermsOrPrivacy {
    TermsOfService, PrivacyPolicy;
    private static final kotlin.enums.EnumEntries<TermsOrPrivacy> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
