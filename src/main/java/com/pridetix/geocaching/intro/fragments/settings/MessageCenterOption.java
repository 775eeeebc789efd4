package com.pridetix.geocaching.intro.fragments.settings;

/**
 * Renaming a constant changes name() and valueOf(), so any stored name would stop matching.
 */
public enum MessageCenterOption {
    Always,
    After30,
    Never;

    private static final mi.a_2 $ENTRIES = kotlin.enums.a_2.a(values());
}
