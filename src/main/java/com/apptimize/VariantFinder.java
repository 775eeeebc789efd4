/*
 * Matches a test assignment whose timestamp equals variantId and stores it in the shared
 * AtomicReference, so the caller can read the match after the search.
 */
package com.apptimize;

import java.util.concurrent.atomic.AtomicReference;

class VariantFinder extends NodeMatcher {
    final com.apptimize.TriggerConfig config;
    final long variantId;
    final AtomicReference found;

    VariantFinder(com.apptimize.TriggerConfig config, long variantId, AtomicReference found) {
        this.config = config;
        this.variantId = variantId;
        this.found = found;
    }

    @Override  // com.apptimize.NodeMatcher
    public boolean matchesVariant(TestAssignment assignment) {
        // Each match overwrites found, so after several matches the reference holds the last one.
        if(assignment.getTimestamp() == this.variantId) {
            this.found.set(assignment);
            return true;
        }
        return false;
    }
}
