/*
 * Calls the owning ExperimentManager's flushPending, so a pending flush can run as a task.
 */
package com.apptimize;

class FlushSyncTask extends NamedRunnable {
    final ExperimentManager outer;

    FlushSyncTask(ExperimentManager outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.flushPending();
    }
}
