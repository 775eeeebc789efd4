/*
 * Counts down a CountDownLatch while holding the EventDispatcher's lock, releasing the threads
 * waiting on it once the count reaches zero.
 */
package com.apptimize;

import java.util.concurrent.CountDownLatch;

class LatchReleaseTask extends NamedRunnable {

    final EventDispatcher owner;
    final CountDownLatch latch;
    LatchReleaseTask (EventDispatcher owner, CountDownLatch latch) {
        this.owner = owner;
        this.latch = latch;
    }

    @Override
    public void run() {
        synchronized ( owner.getLock ( ) ) {
            latch.countDown ( );
        }
    }
}
