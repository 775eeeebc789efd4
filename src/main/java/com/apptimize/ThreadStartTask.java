/*
 * Records the current thread's id on the TaskQueue, marks the queue started, releases the latch
 * and then enters runLoop on this thread, which returns only when runLoop does.
 */
package com.apptimize;

import java.util.concurrent.CountDownLatch;

class ThreadStartTask extends NamedRunnable {
    final TaskQueue outer;
    final CountDownLatch readyLatch;

    ThreadStartTask(TaskQueue outer, CountDownLatch readyLatch) {
        this.outer = outer;
        this.readyLatch = readyLatch;
    }

    @Override
    public void run() {
        this.outer.threadId = Thread.currentThread().getId();
        this.outer.started = true;
        // countDown comes after both writes, so a thread returning from await on this latch sees
        // threadId and started already set.
        this.readyLatch.countDown();
        this.outer.runLoop();
    }
}
