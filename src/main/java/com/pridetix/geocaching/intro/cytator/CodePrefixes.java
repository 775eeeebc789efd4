/*
 * Pairs each code kind with its two-letter prefix, and toString returns that prefix, so
 * concatenating a constant yields "GC" or "AL" rather than the constant's name.
 */
package com.pridetix.geocaching.intro.cytator;

public enum CodePrefixes {
    Geocache("GC"),
    AdventureLog("AL");
    
    private final String key;
    private static final kotlin.enums.EnumEntries<CodePrefixes> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private CodePrefixes(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }

    @Override // java.lang.Object
    public String toString() {
        return this.key;
    }
}
