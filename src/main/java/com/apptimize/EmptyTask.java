package com.apptimize;

/**
 * A task that does nothing when run.
 */
final class EmptyTask extends NamedRunnable {

    @Override
    public void run() {
    }

}
