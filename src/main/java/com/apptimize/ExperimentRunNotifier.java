/*
 * Calls an OnExperimentRunListener with the variant and group names taken from the stored
 * TestAssignment, plus whether this was the first run.
 */
package com.apptimize;

/**
 * A task that will notify a listener that an experiment was run.
 */
class ExperimentRunNotifier extends NamedRunnable {

    final EventListener owner;
    final TestAssignment abVariant;
    final Apptimize.OnExperimentRunListener listenerCopy;
    final boolean firstRun;
    ExperimentRunNotifier(EventListener owner, Apptimize.OnExperimentRunListener listenerCopy, TestAssignment abVariant, boolean firstRun) {
        this.owner = owner;
        this.listenerCopy = listenerCopy;
        this.abVariant = abVariant;
        this.firstRun = firstRun;
    }

    @Override
    public void run() {
        // The names are read from the assignment when the task runs, not when it is constructed.
        listenerCopy.onExperimentRun( abVariant.getVariantName ( ), abVariant.getGroupName ( ), firstRun );
    }
}
