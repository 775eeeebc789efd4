/*
 * Carries a from and a to ExperimentState, plus a Level, for the ConfigStore's listeners. They are
 * delivered by a TransitionNotifier run through SafeRunner under ConfigStore.tag.
 */
package com.apptimize;

class TransitionDispatchTask extends NamedRunnable {

    final Level onOtherProcess;
    final ExperimentState from;
    final ExperimentState to;
    final ConfigStore owner;
    TransitionDispatchTask (ConfigStore owner, ExperimentState from, ExperimentState to, Level onOtherProcess) {
        this.owner = owner;
        this.from = from;
        this.to = to;
        this.onOtherProcess = onOtherProcess;
    }

    @Override
    public void run() {
        SafeRunner.runSafely ( ConfigStore.tag, new TransitionNotifier ( this ) );
    }

}
