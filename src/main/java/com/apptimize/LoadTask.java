/*
 * Runs an ObserverNotifier built from this task through SafeRunner.runSafely under ConfigStore's
 * tag.
 */
package com.apptimize;

class LoadTask extends NamedRunnable {
    final ConfigStore outer;

    LoadTask(ConfigStore outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        SafeRunner.runSafely(ConfigStore.tag, new ObserverNotifier(this));
    }
}
