// Stands in for com.google.mlkit.nl.languageid.LanguageIdentifier (ML Kit language-id, not served).
// There is no on-device identification model here, so every text is reported as undetermined
// ("und", the library's own answer when it cannot tell the language).
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.Closeable;

public class LanguageIdentifier implements Closeable {
    public static final String UNDETERMINED_LANGUAGE_TAG = "und";

    private boolean closed;

    LanguageIdentifier() {
    }

    public Task<String> identifyLanguage(String text) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("LanguageIdentifier is closed"));
        }
        return Tasks.forResult(UNDETERMINED_LANGUAGE_TAG);
    }

    @Override
    public void close() {
        closed = true;
    }
}
