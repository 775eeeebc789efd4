/*
 * Wraps one writable SQLite transaction, opened in the constructor, and routes every read through
 * the EventStore2 helper on that same handle. end marks the transaction successful and begin calls
 * endTransaction, so end must run before begin for the work to be kept.
 */
package com.apptimize;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.json.JSONObject;

public class DbTransaction implements TransactionScope {
    final EventStore2 helper;
    protected SQLiteDatabase db;

    public DbTransaction(EventStore2 helper) {
        this.helper = helper;
        this.db = this.helper.getWritableDatabase();
        this.db.beginTransaction();
    }

    @Override
    public List<JSONObject> getEvents() {
        return this.helper.readAllEvents(this.db);
    }

    @Override
    public void begin() {
        try {
            this.db.endTransaction();
        } finally {
            // Clearing the handle in finally means any later call sees a null db, even if
            // endTransaction threw.
            this.db = null;
        }
    }

    @Override
    public JSONObject getSummary() {
        return this.helper.readLatestEvent(this.db);
    }

    @Override
    public int size() {
        return this.helper.countEvents(this.db);
    }

    @Override
    public void end() {
        this.db.setTransactionSuccessful();
    }

    @Override
    public String getValue(String key) {
        return this.helper.readValue(this.db, key);
    }
}
