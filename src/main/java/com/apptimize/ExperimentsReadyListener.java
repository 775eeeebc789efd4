/*
 * A listener that calls onExperimentsFirstProcessed only on the first processed-experiments
 * callback that sees the shared flag still false.
 */
package com.apptimize;

class ExperimentsReadyListener implements Apptimize.OnExperimentsProcessedListener {
    final SdkInitializationTask task;

    ExperimentsReadyListener(SdkInitializationTask sdkInitializationTask) {
        this.task = sdkInitializationTask;
    }

    @Override
    public void onExperimentsProcessed() {
        // getAndSet sets the shared flag to true atomically, so only one caller sees false and
        // later callbacks do nothing.
        if (!Apptimize.shouldShowSurveyOnInit.getAndSet(true)) {
            Apptimize.onExperimentsFirstProcessed();
        }
    }
}
