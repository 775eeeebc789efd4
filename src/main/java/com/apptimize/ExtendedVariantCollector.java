/*
 * Visitor that appends every visited TestAssignment and ExperimentGroup to the caller's list in
 * visit order and accepts all types, so traversal continues after each match.
 */
package com.apptimize;

import java.util.List;

class ExtendedVariantCollector extends AcceptAllFilter {
    final TriggerConfig owner;
    final List variants;

    ExtendedVariantCollector(TriggerConfig owner, List list) {
        this.owner = owner;
        this.variants = list;
    }

    @Override
    public boolean accept(TestAssignment n) {
        this.variants.add(n);
        return true;
    }

    @Override
    public boolean accept(ExperimentGroup dt) {
        this.variants.add(dt);
        return true;
    }
}
