/*
 * Runs the task's runnable with the runner's ownerThread set to the current thread for the
 * duration of the call, traced by MethodTracer when present, and then restores the previous owner.
 */
package com.apptimize;

class TracedRunnable extends NamedRunnable {
    final com.apptimize.ThreadedRunTask task;

    TracedRunnable(com.apptimize.ThreadedRunTask task) {
        this.task = task;
    }

    @Override  // com.apptimize.NamedRunnable
    public void run() {
        synchronized(this) {
            Thread previousOwner = this.task.runner.ownerThread;
            this.task.runner.ownerThread = Thread.currentThread();
            try {
                if(MethodTracer.instance != null) {
                    MethodTracer.instance.traceMark(this.task.runnable);
                }
                this.task.runnable.run();
            }
            finally {
                if(MethodTracer.instance != null) {
                    MethodTracer.instance.popTrace();
                }
                // Restoring in finally keeps ownerThread right after an exception and under
                // nesting: an outer owner saved at entry comes back when the inner run ends.
                this.task.runner.ownerThread = previousOwner;
            }
        }
    }
}
