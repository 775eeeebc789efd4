/*
 * Passes the ConfigStore's hasChanges value and the dispatch task's snapshot to the listeners'
 * onConfigChanged. hasChanges is queried again for every listener, and a nonzero BaseEvent.flags
 * stops the loop after the first.
 */
package com.apptimize;

class ResultsObserverNotifier extends NamedRunnable {

    final ResultsDispatchTask owner;
    ResultsObserverNotifier (ResultsDispatchTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int level = BaseEvent.flags;
        for ( ConfigListener observer : owner.owner.listeners ) {
            observer.onConfigChanged( owner.owner.hasChanges ( ), owner.newResults );
            if ( level != 0 ) break;
        }
    }
}
