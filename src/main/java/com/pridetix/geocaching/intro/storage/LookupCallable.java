/*
 * Defers repository.lookup(key) until call runs, so the lookup happens on whichever thread runs
 * the Callable. Both fields are fixed at construction.
 */
package com.pridetix.geocaching.intro.storage;

import java.util.concurrent.Callable;

public final class LookupCallable implements Callable {

    public final GeocacheDatabaseHelper repository;
    public final String key;

    public LookupCallable(GeocacheDatabaseHelper repository, String key) {
        this.repository = repository;
        this.key = key;
    }

    @Override
    public final Object call() {
        return repository.lookup(key);
    }

}
