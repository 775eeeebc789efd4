/*
 * Runs the owning TaskQueue's drain method, so a drain can be executed as a task.
 */
package com.apptimize;

class DrainTask extends NamedRunnable {
    final TaskQueue outer;

    DrainTask(TaskQueue outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.drain();
    }
}
