/*
 * Visitor that appends each visited TestAssignment to the supplied list and accepts every type;
 * unlike ExtendedVariantCollector, it skips ExperimentGroup.
 */
package com.apptimize;

import java.util.List;

class VariantCollector extends AcceptAllFilter {
    final TriggerConfig owner;
    final List variants;

    VariantCollector(TriggerConfig owner, List list) {
        this.owner = owner;
        this.variants = list;
    }

    @Override
    public boolean accept(TestAssignment n) {
        this.variants.add(n);
        return true;
    }
}
