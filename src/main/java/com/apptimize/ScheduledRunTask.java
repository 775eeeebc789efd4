/*
 * Hands the wrapped runnable to the ActivityRunner's runOnActivity when this task runs, letting
 * another queue or thread trigger that dispatch.
 */
package com.apptimize;

class ScheduledRunTask extends NamedRunnable {
    final com.apptimize.ActivityRunner runner;
    final com.apptimize.NamedRunnable runnable;

    ScheduledRunTask(com.apptimize.ActivityRunner runner, com.apptimize.NamedRunnable runnable) {
        this.runner = runner;
        this.runnable = runnable;
    }

    @Override  // com.apptimize.NamedRunnable
    public void run() {
        this.runner.runOnActivity(this.runnable);
    }
}
