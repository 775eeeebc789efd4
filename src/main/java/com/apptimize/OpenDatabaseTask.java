/*
 * Runs a DatabaseOpenTask for this helper through SafeRunner.runSafely under the DatabaseHelper
 * log tag.
 */
package com.apptimize;

class OpenDatabaseTask extends NamedRunnable {
    final DatabaseHelper helper;

    OpenDatabaseTask(DatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        SafeRunner.runSafely(DatabaseHelper.logTag, new DatabaseOpenTask(this));
    }
}
