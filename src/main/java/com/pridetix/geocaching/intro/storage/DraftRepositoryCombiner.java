/*
 * Keeps a helper and an includeDeleted flag so a three-argument callback can pass them on to
 * combineDraftResults. The untyped arguments are cast in order to Cursor, Set and List, so a
 * mismatched type throws ClassCastException before the helper is reached.
 */
package com.pridetix.geocaching.intro.storage;

import android.database.Cursor;

import java.util.List;
import java.util.Set;

// Combines the cursor and the two request collections through the database helper
public final class DraftRepositoryCombiner implements rx.l.i_2 {
    public final GeocacheDatabaseHelper repository;
    public final boolean includeDeleted;

    public DraftRepositoryCombiner(
            GeocacheDatabaseHelper repository, boolean includeDeleted) {
        this.repository = repository;
        this.includeDeleted = includeDeleted;
    }

    @Override
    public final Object a(Object cursor, Object logDeleteRequests, Object logSyncedRequests) {
        return repository.combineDraftResults(includeDeleted, (Cursor) cursor, (Set) logDeleteRequests,
                (List) logSyncedRequests);
    }
}
