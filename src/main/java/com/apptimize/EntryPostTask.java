/*
 * Sends one batch for an EventDispatcher: it reloads the dispatcher's state, then hands it the
 * posted entries and the HTTP connection.
 */
package com.apptimize;

import java.net.HttpURLConnection;
import java.util.List;

class EntryPostTask extends NamedRunnable {

    final EventDispatcher owner;
    final HttpURLConnection connection;

    final List postedEntries;
    EntryPostTask(EventDispatcher owner, List postedEntries, HttpURLConnection connection) {
        this.owner = owner;
        this.postedEntries = postedEntries;
        this.connection = connection;
    }

    @Override
    public void run() {
        // State is loaded first so that processBatch works on the current data.
        owner.loadState();
        owner.processBatch(postedEntries, connection);
    }
}
