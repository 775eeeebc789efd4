/*
 * Timer task that, on each firing, hands a new RefreshTask to the scheduler's executor through
 * SafeRunner.
 */
package com.apptimize;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final RefreshScheduler owner;

    RefreshTimerTask(RefreshScheduler doSnapshotTask) {
        this.owner = doSnapshotTask;
    }

    @Override
    public void run() {
        SafeRunner.runSafely(RefreshScheduler.executor, new RefreshTask(this));
    }
}
