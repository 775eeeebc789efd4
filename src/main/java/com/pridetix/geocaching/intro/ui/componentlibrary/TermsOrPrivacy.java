package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum TermsOrPrivacy {
    TermsOfService, PrivacyPolicy;
    /**
     * $ENTRIES follows declaration order, built once when the enum loads.
     */
    private static final mi.a_2<TermsOrPrivacy> $ENTRIES = kotlin.enums.a_2.a(values());
}
