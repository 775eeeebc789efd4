/*
 * Runs a PendingItemFlusher for the owning EventListener through SafeRunner.runSafely, under
 * EventListener.TAG.
 */
package com.apptimize;

class PendingFlushScheduler extends NamedRunnable {

    final EventListener owner;
    PendingFlushScheduler (EventListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SafeRunner.runSafely ( EventListener.TAG, new PendingItemFlusher ( this ) );
    }
}
