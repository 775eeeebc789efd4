package com.apptimize;

class StateCheckTask extends NamedRunnable {

    final StateTracker owner;
    StateCheckTask (StateTracker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        //
        // Check the state under the lock before acting on it.
        //

        synchronized ( owner ) {
            if ( owner.state == ConfigState.CHECK_PENDING ) {
                owner.ensureState ( );
            }
        }
    }
}
