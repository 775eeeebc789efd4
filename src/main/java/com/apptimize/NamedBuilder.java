/*
 * Abstract self-typed builder that records a name through a chainable setter and then builds a
 * NamedEntry from itself.
 */
package com.apptimize;

public abstract class NamedBuilder<T extends NamedBuilder<T>> extends EntryBuilder<T, NamedEntry> {

    private String name;

    public NamedBuilder(EventSource ds) {
        super(ds);
    }

    public T setName(String name) {
        this.name = name;
        return self();
    }

    @Override
    public NamedEntry build() {
        return new NamedEntry(this);
    }
}
