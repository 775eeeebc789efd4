/*
 * Applies a captured attributes state through the owning EventListener's applyState, then runs the
 * completion callback, so work chained after the apply starts only once the apply has returned.
 */
package com.apptimize;

class AttributesUpdateCallback extends NamedRunnable {

    final boolean needAttributesUpdateEntry;
    final ConfigSnapshot resultsV3;
    final NamedRunnable completionCallback;
    final EventListener owner;
    AttributesUpdateCallback (EventListener owner, boolean needAttributesUpdateEntry, ConfigSnapshot resultsV3, NamedRunnable completionCallback) {
        this.owner = owner;
        this.needAttributesUpdateEntry = needAttributesUpdateEntry;
        this.resultsV3 = resultsV3;
        this.completionCallback = completionCallback;
    }

    @Override
    public void run() {
        // If applyState throws, the completion callback below is not reached.
        owner.applyState ( needAttributesUpdateEntry, resultsV3 );

        // Once we have applied the update, run the completion callback.
        completionCallback.run ( );

    }
}
