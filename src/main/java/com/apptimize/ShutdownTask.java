/*
 * Shuts the SDK down in order. It flushes sdkController, then, if a core exists, shuts down its
 * experiment store and flush tracker and calls start on its config registry.
 */
package com.apptimize;

final class ShutdownTask extends NamedRunnable {


    @Override
    public void run() {

        if (Apptimize.sdkController != null) {
            Apptimize.sdkController.flush();
        }

        if (Apptimize.core != null) {

            // The store getter is called twice, once for the null check and once for the shutdown.
            if (Apptimize.core.getExperimentStore() != null)
                Apptimize.core.getExperimentStore().shutdown();

            EventTracker tracker = Apptimize.core.getFlushHandler();
            if (tracker != null)
                tracker.shutDown();


            ServiceRegistry registry = Apptimize.core.getConfig();
            if (registry != null)
                registry.start();

        }

    }

}
