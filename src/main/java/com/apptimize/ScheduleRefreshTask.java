/*
 * Posts a new RefreshTask to the TaskQueue, deferring the refresh to that task.
 */
package com.apptimize;

final class ScheduleRefreshTask extends NamedRunnable {
    @Override
    public void run() {
        TaskQueue.post(new RefreshTask(this));
    }
}
