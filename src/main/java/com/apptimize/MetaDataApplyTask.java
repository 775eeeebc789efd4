/*
 * Applies a server config update for a ConfigStore unless a newer one is already stored. It stores
 * the new ConfigResult in the active store, passes every part to applyServerUpdate with the filter
 * state bound to this update's sequence number, and then runs the completion callback if there is
 * one.
 */
package com.apptimize;

import java.util.Set;

class MetaDataApplyTask extends NamedRunnable {

    final ConfigResult newMetaMetaData;
    final TriggerConfig newMetaData;
    final int sequenceNumber;
    final ConfigSnapshot previousResults;
    final Set variantsForced;
    final boolean variantsForcedShowHotfixes;
    final NamedRunnable completionCallback;
    final EvalContext filterState;
    final ConfigStore owner;
    MetaDataApplyTask(ConfigStore owner, int sequenceNumber, ConfigResult newMetaMetaData, TriggerConfig newMetaData, ConfigSnapshot previousResults, Set variantsForced, boolean variantsForcedShowHotfixes, EvalContext filterState, NamedRunnable completionCallback) {
        this.owner = owner;
        this.sequenceNumber = sequenceNumber;
        this.newMetaMetaData = newMetaMetaData;
        this.newMetaData = newMetaData;
        this.previousResults = previousResults;
        this.variantsForced = variantsForced;
        this.variantsForcedShowHotfixes = variantsForcedShowHotfixes;
        this.filterState = filterState;
        this.completionCallback = completionCallback;
    }

    @Override
    public void run() {
        // Skip the update when the stored result already has a newer sequence number
        // and its owner id matches the current label.
        ConfigResult storedMetaMetaData = owner.getResult ( );
        // Example: the stored sequence is 7, its owner id equals MiscUtils.getLabel(), and this
        // task carries 5, so the task returns. With a stored sequence of 5 or lower, or a null or
        // different owner id, the update goes ahead.
        boolean newerResultAlreadyStored =
                storedMetaMetaData != null
                && storedMetaMetaData.getMetaData ( ).getSequence ( ) > sequenceNumber
                && storedMetaMetaData.getOwnerId ( ) != null
                && MiscUtils.getLabel ( ).equals ( storedMetaMetaData.getOwnerId ( ) );
        // Returning here also skips the completion callback.
        if ( newerResultAlreadyStored ) {
            return;
        }
        // The active store is updated before applyServerUpdate runs.
        owner.activeStore.update ( newMetaMetaData );

        owner.applyServerUpdate ( newMetaData, previousResults, newMetaMetaData, variantsForced, variantsForcedShowHotfixes, filterState.forSequence ( sequenceNumber ) );

        // The completion callback is optional, so null is allowed here.
        if ( completionCallback != null )
            completionCallback.run ( );
    }

}
