// Stands in for com.google.mlkit.nl.translate.Translation (ML Kit translate, not served).
package com.google.mlkit.nl.translate;

public final class Translation {
    private Translation() {
    }

    public static Translator getClient(TranslatorOptions options) {
        return new Translator(options);
    }
}
