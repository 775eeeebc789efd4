/*
 * Wraps itself in an ActivityResumeForwarder and passes it to the runner's runSynchronized, giving
 * the forwarder access to both the capture and the runner.
 */
package com.apptimize;

class SchedulerTask extends NamedRunnable {
    final com.apptimize.ScreenshotCapture capture;
    final com.apptimize.ActivityRunner scheduler;

    SchedulerTask(com.apptimize.ScreenshotCapture capture, com.apptimize.ActivityRunner scheduler) {
        this.capture = capture;
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        this.scheduler.runSynchronized(new ActivityResumeForwarder(this));
    }
}
