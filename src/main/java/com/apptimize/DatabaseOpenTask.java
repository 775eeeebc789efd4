/*
 * Opens the helper's writable database while its closed flag is held true, then sets the flag back
 * to false.
 */
package com.apptimize;

class DatabaseOpenTask extends NamedRunnable {
    final OpenDatabaseTask task;

    DatabaseOpenTask(OpenDatabaseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.helper.closed = true;
        this.task.helper.getWritableDatabase();
        // If getWritableDatabase throws, this line is skipped and the flag stays true.
        this.task.helper.closed = false;
    }
}
