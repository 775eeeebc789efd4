/*
 * Gathers variant names of test assignments into a set while accepting every assignment. Both rule
 * fields must be set through the static setters before accept runs.
 */
package com.apptimize;

import java.util.HashSet;
import java.util.Set;

class NameCollector extends AcceptAllFilter {
    private final Set<String> seenNames = new HashSet<>();
    private IdFilter eventRule;
    private RuleFilter sessionRule;

    public NameCollector() {
    }

    static IdFilter _access$602(NameCollector collector, IdFilter rule) {
        collector.eventRule = rule;
        return rule;
    }

    static RuleFilter _access$702(NameCollector collector, RuleFilter rule) {
        collector.sessionRule = rule;
        return rule;
    }

    static Set _access$800(NameCollector collector) {
        return collector.seenNames;
    }

    @Override
    public boolean accept(TestAssignment n) {
        // When eventRule has ids, an unmatched rule skips collection. A matched rule adds the name
        // and stops there if BaseEvent.flags is zero; otherwise the sessionRule check follows,
        // where a second add of the same name changes nothing.
        if (eventRule.hasIds()) {
            if (!eventRule.isMatched())
                return true;
            seenNames.add(n.getVariantName());
            if (BaseEvent.flags == 0)
                return true;
        }
        if (!sessionRule.isFlagB()) {
            seenNames.add(n.getVariantName());
        }
        return true;
    }
}
