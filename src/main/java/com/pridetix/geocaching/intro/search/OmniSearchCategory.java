/*
 * Enumerates the omni-search categories, each with a display label and a separate value string;
 * getEntries returns them in declaration order, starting with ALL.
 */
package com.pridetix.geocaching.intro.search;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OmniSearchCategory {
    ALL("All", "All"),
    GEOCACHES("Geocaches", "Geocaches"),
    GEOTOURS("Geotours", "Geotours"),
    TRACKABLES("Trackables", "Trackables"),
    /**
     * For this constant the label and value differ ("Users" versus "UserProfiles"), and they also
     * differ for LOCATION, so callers must choose between getLabel and getValue deliberately.
     */
    USER_PROFILES("Users", "UserProfiles"),
    LOCATION("Locations", "Location");
    
    private static final EnumEntries<OmniSearchCategory> entries = EnumEntriesKt.enumEntries(values());
    private final String label;
    private final String value;

    private OmniSearchCategory(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public static EnumEntries<OmniSearchCategory> getEntries() {
        return entries;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getValue() {
        return this.value;
    }
}
