/*
 * Calls an OnTestRunListener's onTestRun with the stored test info, turning the firstRun boolean
 * into an Apptimize.IsFirstTestRun value.
 */
package com.apptimize;

/**
 * A task that will notify a listener that a specific test was run.
 */
class TestRunNotifier extends NamedRunnable {

    final EventListener owner;
    final Apptimize.OnTestRunListener listenerCopy;
    final ApptimizeTestInfo testInfo;
    final boolean firstRun;
    TestRunNotifier (EventListener owner, Apptimize.OnTestRunListener listenerCopy, ApptimizeTestInfo testInfo, boolean firstRun) {
        this.owner = owner;
        this.listenerCopy = listenerCopy;
        this.testInfo = testInfo;
        this.firstRun = firstRun;
    }

    @Override
    public void run() {
        // true maps to YES and false maps to NO.
        listenerCopy.onTestRun( testInfo, firstRun ? Apptimize.IsFirstTestRun.YES : Apptimize.IsFirstTestRun.NO );
    }
}
