/*
 * Runs the wrapped runnable through SafeRunner under the ActivityRunner log tag, inside a
 * TracedRunnable that marks the running thread as the runner's owner.
 */
package com.apptimize;

class ThreadedRunTask extends NamedRunnable {
    final com.apptimize.ActivityRunner runner;
    final com.apptimize.NamedRunnable runnable;

    ThreadedRunTask(com.apptimize.ActivityRunner runner, com.apptimize.NamedRunnable runnable) {
        this.runner = runner;
        this.runnable = runnable;
    }

    @Override  // com.apptimize.NamedRunnable
    public void run() {
        SafeRunner.runSafely(com.apptimize.ActivityRunner.logTag, new TracedRunnable(this));
    }
}
