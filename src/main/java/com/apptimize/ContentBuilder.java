/*
 * Abstract self-typed builder whose build method wraps the builder itself in a new ContentEntry.
 */
package com.apptimize;

public abstract class ContentBuilder<T extends ContentBuilder<T>> extends EntryBuilder<T, ContentEntry> {
    public ContentBuilder(EventSource ds) {
        super(ds);
    }

    @Override
    public ContentEntry build() {
        return new ContentEntry(this);
    }
}
