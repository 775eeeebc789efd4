/*
 * There is one shared instance. drop and take ignore n and return that instance, and iteration
 * uses Kotlin's EmptyIterator, so every traversal yields nothing.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;

/**
 * A sequence which returns no values.
 */
final class EmptySequence implements PlainSequence, SkippingSequence {

    public static final EmptySequence INSTANCE;

    public EmptySequence drop(int n) {
        return INSTANCE;
    }

    public EmptySequence take(int n) {
        return INSTANCE;
    }

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }

    private EmptySequence() {}

    static {
        EmptySequence instance = new EmptySequence();
        INSTANCE = instance;
    }
}
