/*
 * Reloads the EventDispatcher's state, then flushes through its handler, so the flush works on the
 * reloaded state.
 */
package com.apptimize;

class RefreshStateTask extends NamedRunnable {

    final EventDispatcher owner;
    RefreshStateTask (EventDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadState ( );

        owner.flushOnHandler ( );
    }
}
