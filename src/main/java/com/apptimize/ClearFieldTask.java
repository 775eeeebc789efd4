/*
 * Task that clears the stack cache on its detector so the cached value is dropped when the task
 * executes.
 */
package com.apptimize;

class ClearFieldTask extends NamedRunnable {
    final StackCallDetector outer;

    ClearFieldTask(StackCallDetector outer) {
        this.outer = outer;
    }

	@Override
	public void run() {
		// The lock is this task's own monitor, so it only orders runs of this same task instance.
		synchronized(this) {
			this.outer.stackCache = null;
		}
	}
}
