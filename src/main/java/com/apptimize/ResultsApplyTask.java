/*
 * Logs a fixed tag, then routes one config update through the ConfigStore's routeUpdate and runs
 * the completion callback. The update is made of the payload, snapshot, result, forced variant
 * set, hotfix flag and filter state captured at construction, and none of these fields can be
 * reassigned later.
 */
package com.apptimize;

import java.util.Set;

/**
 * Applies the results and then runs the completion callback.
 */
class ResultsApplyTask extends NamedRunnable {

    private static final String tag;

    static {
        // Decode the obfuscated tag: each char is XOR-ed with a five-entry rotating key.
        char[] chars = "".toCharArray ( );
        int length = chars.length;
        int index = 0;
        do {
            int key = index % 5;
            chars[index] ^= key == 0 ? 112 : key == 1 ? 55 : key == 2 ? 67 : key == 3 ? 33 : 4;
            index++;
        } while ( index < length );
        tag = new String ( chars ).intern ( );
    }

    final JsonPayload metaData;
    final ConfigSnapshot resultsV3;
    final ConfigResult metaMetaData;
    final Set variantsForced;
    final boolean variantsForcedShowHotfixes;
    final NamedRunnable completionCallback;

    // Filter state for the metadata
    final EvalContext filterState;
    final ConfigStore owner;

    ResultsApplyTask(ConfigStore owner, JsonPayload metaData, ConfigSnapshot resultsV3, ConfigResult metaMetaData, Set variantsForced, boolean variantsForcedShowHotfixes, EvalContext filterState, NamedRunnable completionCallback) {
        this.owner = owner;
        this.metaData = metaData;
        this.resultsV3 = resultsV3;
        this.metaMetaData = metaMetaData;
        this.variantsForced = variantsForced;
        this.variantsForcedShowHotfixes = variantsForcedShowHotfixes;
        this.filterState = filterState;
        this.completionCallback = completionCallback;
    }

    @Override
    public void run() {

        // The message is this class's tag alone, logged under ConfigStore.tag.
        Logger.debugPlain( ConfigStore.tag, tag );

        // routeUpdate runs before the callback, so if it throws, the callback is not run.
        owner.routeUpdate ( metaData, resultsV3, metaMetaData, variantsForced, variantsForcedShowHotfixes, filterState );
        // completionCallback must not be null: it is called without a check, after the update has
        // been routed.
        completionCallback.run ( );

    }

}
