// Stands in for com.google.mlkit.nl.translate.Translator (ML Kit translate, not served).
// No translation model can be downloaded here: downloadModelIfNeeded fails, except when source and
// target are the same language, where no model is needed and translate hands the text back as is.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.Closeable;

public class Translator implements Closeable {
    private final TranslatorOptions options;
    private boolean closed;

    Translator(TranslatorOptions options) {
        this.options = options;
    }

    private boolean sameLanguage() {
        return options.getSourceLanguage().equals(options.getTargetLanguage());
    }

    public Task<Void> downloadModelIfNeeded() {
        if (closed) {
            return Tasks.forException(new IllegalStateException("Translator is closed"));
        }
        if (sameLanguage()) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new IllegalStateException(
                "No translation model available for " + options.getSourceLanguage() + " -> " + options.getTargetLanguage()));
    }

    public Task<String> translate(String text) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("Translator is closed"));
        }
        if (sameLanguage()) {
            return Tasks.forResult(text);
        }
        return Tasks.forException(new IllegalStateException(
                "No translation model available for " + options.getSourceLanguage() + " -> " + options.getTargetLanguage()));
    }

    @Override
    public void close() {
        closed = true;
    }
}
