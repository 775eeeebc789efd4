package com.apptimize;

/**
 * A task that sets the scheduled flag on the scheduler and then runs its callback.
 */
class FlagSetAndRunTask extends NamedRunnable {

    final Debouncer owner;
    FlagSetAndRunTask (Debouncer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        //
        // Set the flag under the scheduler's lock.
        //
        synchronized ( owner.lock ) {
            owner.scheduled = true;
        }

        owner.callback.run ( );
    }

}
