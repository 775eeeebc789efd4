/*
 * Timer follow-up that clears the owner's pending task reference and then asks the owner to
 * refresh.
 */
package com.apptimize;

class ResetTask extends NamedRunnable {
    final RefreshTimerTask outer;

    ResetTask(RefreshTimerTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        synchronized(this) {
            // Cleared before refreshing so the owner no longer sees this task as pending while the
            // refresh runs.
            this.outer.owner.pendingTask = null;
            this.outer.owner.refresh();
        }
    }
}
