/*
 * Deferred registration of a nested activity listener on the given activity runner, done when the
 * task runs.
 */
package com.apptimize;

class SchedulerStartTask extends NamedRunnable {
    final ScreenshotCapture outer;
    final ActivityRunner scheduler;

    SchedulerStartTask(ScreenshotCapture outer, ActivityRunner scheduler) {
        this.outer = outer;
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        // The listener is built around this task, so it can reach the capture object and scheduler
        // through it.
        this.scheduler.addListener(new NestedActivityListener(this));
    }
}
