/*
 * Stamps the owning PeriodicRunner's startTime with the server clock's elapsed realtime, then runs
 * the wrapped task.
 */
package com.apptimize;

class ClockStampedRunnable extends NamedRunnable {

    final ServerClock clock;
    final NamedRunnable runnable;
    final PeriodicRunner owner;
    ClockStampedRunnable (PeriodicRunner owner, ServerClock clock, NamedRunnable runnable) {
        this.owner = owner;
        this.clock = clock;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // store a recent timestamp
        synchronized ( owner ) {
            // Written under the owner's monitor so code synchronizing on the same PeriodicRunner
            // reads a complete value, and the stamp is taken before the wrapped task starts.
            owner.startTime = clock.getElapsedRealtime ( );
        }
        runnable.run ( );
    }

}
