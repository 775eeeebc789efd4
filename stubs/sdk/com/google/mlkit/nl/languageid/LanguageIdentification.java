// Stands in for com.google.mlkit.nl.languageid.LanguageIdentification (ML Kit language-id, not served).
// Hands out a client that runs without the on-device model; see LanguageIdentifier.
package com.google.mlkit.nl.languageid;

public final class LanguageIdentification {
    private LanguageIdentification() {
    }

    public static LanguageIdentifier getClient() {
        return new LanguageIdentifier();
    }
}
