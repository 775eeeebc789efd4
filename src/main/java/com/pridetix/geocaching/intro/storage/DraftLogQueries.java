/*
 * Builds observable draft-log queries through the object returned by the helper's getBriteDb. One
 * query filters by the SYNCED state and the other by the DELETE state. Both use the same
 * listItemMapper, so each emits lists of DraftLogEntry rows.
 */
package com.pridetix.geocaching.intro.storage;

import app.database.GeocacheDatabaseHelper;

import com.pridetix.geocaching.intro.db.tables.DraftLogTable;

import java.util.List;

public class DraftLogQueries {
    private final GeocacheDatabaseHelper repository;

    public DraftLogQueries(GeocacheDatabaseHelper repository) {
        this.repository = repository;
    }

    public rx.Observable<List<DraftLogTable.DraftLogEntry>> getSyncedDrafts() {
        return DraftLogTable.queryDraftLogs(repository.getBriteDb(), DraftLogTable.DraftState.SYNCED, DraftLogTable.listItemMapper);
    }

    public rx.Observable<List<DraftLogTable.DraftLogEntry>> getDeletedDrafts() {
        return DraftLogTable.queryDraftLogs(repository.getBriteDb(), DraftLogTable.DraftState.DELETE, DraftLogTable.listItemMapper);
    }
}
