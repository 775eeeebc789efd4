/*
 * Deferred check that hands the enclosing object's runner and expected activity to the static
 * activity check in the runner.
 */
package com.apptimize;

class ExpectedActivityTask extends NamedRunnable {
    final ExpectedActivityTask2 outer;

    ExpectedActivityTask(ExpectedActivityTask2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Both values are read from the outer object when the task runs, so changes made between
        // scheduling and running are seen.
        ActivityRunner.checkExpectedActivity(this.outer.runner, this.outer.expectedActivity);
    }
}
