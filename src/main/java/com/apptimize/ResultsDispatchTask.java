/*
 * Delivers a new ConfigSnapshot to the ConfigStore's listeners by running a
 * ResultsObserverNotifier, which reads this task's fields, through SafeRunner under
 * ConfigStore.tag.
 */
package com.apptimize;

class ResultsDispatchTask extends NamedRunnable {

    final ConfigSnapshot newResults;
    final ConfigStore owner;
    ResultsDispatchTask (ConfigStore owner, ConfigSnapshot newResults) {
        this.owner = owner;
        this.newResults = newResults;
    }

    @Override
    public void run() {
        SafeRunner.runSafely ( ConfigStore.tag, new ResultsObserverNotifier ( this ) );
    }

}
