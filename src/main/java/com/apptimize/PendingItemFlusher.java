/*
 * Invokes the Callback listeners of the EventListener behind its PendingFlushScheduler, in
 * iteration order, and stops after the first when BaseEvent.flags is nonzero.
 */
package com.apptimize;

class PendingItemFlusher extends NamedRunnable {

    final PendingFlushScheduler owner;
    PendingItemFlusher (PendingFlushScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int level = BaseEvent.flags;
        for ( Callback flusher : owner.owner.listeners ) {
            flusher.invoke ( );
            if ( level != 0 ) break;
        }
    }

}
