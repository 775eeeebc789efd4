/*
 * Locked task that reads the current variants from the shared data store and hands them back
 * through an atomic reference supplied by the caller.
 */
package com.apptimize;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

class VariantsSnapshotTask extends LockedTask {
    private static final String[] messages = {"", ""};
    final TestInfoProvider provider;
    final AtomicReference returnValue;

    VariantsSnapshotTask(TestInfoProvider provider, AtomicReference returnValue) {
        this.provider = provider;
        this.returnValue = returnValue;
    }

    @Override
    public void run() {
        // When the call guard blocks the call at verbose level, the caller receives an empty map
        // instead of variants.
        if (Apptimize.callGuard != null && Apptimize.callGuard.blocks(ApptimizeOptions.LogLevel.VERBOSE, Apptimize.tag, messages[0])) {
            returnValue.set(new HashMap<>());
            return;
        }
        // With no data store, only a warning is logged and the reference keeps its previous value.
        if (Apptimize.dataStore == null) {
            Logger2.warning(Apptimize.tag, messages[1]);
            return;
        }

        Apptimize.checkOption(provider.options, CallSite.VARIANTS);

        returnValue.set(Apptimize.dataStore.getVariants());
    }
}
