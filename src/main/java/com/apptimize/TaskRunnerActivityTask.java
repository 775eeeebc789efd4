/*
 * Runs a named component against the expected activity, bracketing the call with a trace event on
 * the global MethodTracer when one exists.
 */
package com.apptimize;

import android.app.Activity;

class TaskRunnerActivityTask extends NamedRunnable {
    final com.apptimize.ActivityRunner runner;
    final Activity expectedActivity;
    final com.apptimize.NamedComponent taskToRun;

    TaskRunnerActivityTask(com.apptimize.ActivityRunner runner, com.apptimize.NamedComponent taskToRun, Activity expectedActivity) {
        this.runner = runner;
        this.taskToRun = taskToRun;
        this.expectedActivity = expectedActivity;
    }

    @Override  // com.apptimize.NamedRunnable
    public void run() {
        try {
            if(MethodTracer.instance != null) {
                MethodTracer.instance.traceEvent(this.taskToRun);
            }
            this.taskToRun.runWith(this.expectedActivity);
        }
        finally {
            // The instance is read again here instead of reusing the earlier read; popTrace runs
            // whenever a tracer exists at this point, even if runWith threw.
            MethodTracer tracer = MethodTracer.instance;
            if(tracer != null) {
                tracer.popTrace();
            }
        }
    }
}
