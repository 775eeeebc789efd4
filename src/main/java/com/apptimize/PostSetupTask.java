/*
 * Runs the full Apptimize setup with the context, app key and options held by its SetupTask, then
 * records how long that took in setup metrics.
 */
package com.apptimize;

class PostSetupTask extends LockedTask {
    final SetupTask setup;

    PostSetupTask(SetupTask setup) {
        this.setup = setup;
    }

    @Override
    public void run() {
        long postSetupStartTime = Apptimize.settings.getMonitor().now();
        Apptimize.performSetup(setup.context, setup.appKey, setup.options);

        Apptimize.setupMetrics.recordPostSetupTime(Apptimize.settings.getMonitor().elapsedSince(postSetupStartTime));
    }
}
