package com.pridetix.geocaching.intro.cytator;

public enum CodePrefixes {
    Geocache("GC"),
    AdventureLog("AL");
    
    private final String key;
    private static final mi.a_2<CodePrefixes> entries = kotlin.enums.a_2.a(values());

    private CodePrefixes(String str) {
        this.key = str;
    }

    public final String getKey() {
        return this.key;
    }

    /**
     * Concatenation and logging yield the key, for example "GC". name() and valueOf() still use
     * "Geocache".
     */
    @Override // java.lang.Object
    public String toString() {
        return this.key;
    }
}
