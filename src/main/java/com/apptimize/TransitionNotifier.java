/*
 * Calls onStateChanged on the ConfigStore's listeners with the dispatch task's from, to and
 * onOtherProcess values, and calls only the first listener when BaseEvent.flags is nonzero.
 */
package com.apptimize;

class TransitionNotifier extends NamedRunnable {

    final TransitionDispatchTask owner;
    TransitionNotifier (TransitionDispatchTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int level = BaseEvent.flags;
        for ( ConfigListener observer : owner.owner.listeners ) {
            observer.onStateChanged ( owner.from, owner.to, owner.onOtherProcess );
            if ( level != 0 ) break;
        }

    }

}
