/*
 * Calls onChanged on the ConfigListeners reached through the LoadTask's owner, stopping after the
 * first one when BaseEvent.flags is nonzero.
 */
package com.apptimize;

class ObserverNotifier extends NamedRunnable {

    final LoadTask owner;
    ObserverNotifier (LoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int level = BaseEvent.flags;
        for ( ConfigListener observer : owner.owner.listeners ) {
            observer.onChanged ( );
            if ( level != 0 ) break;
        }
    }
}
