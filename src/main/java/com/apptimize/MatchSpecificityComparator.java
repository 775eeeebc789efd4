/*
 * Orders SelectionSearch objects by the Integer each one maps to in a supplied map, lowest first.
 */
package com.apptimize;

import java.util.Comparator;
import java.util.Map;

class MatchSpecificityComparator implements Comparator<SelectionSearch> {
    final RuleMatcher ruleMatcher;
    final Map matchSpecificities;

    MatchSpecificityComparator(RuleMatcher ruleMatcher, Map map) {
        this.ruleMatcher = ruleMatcher;
        this.matchSpecificities = map;
    }

    @Override
    public int compare(SelectionSearch first, SelectionSearch second) {
        // Each compared object needs an entry in the map; with values 2 and 5, the first sorts
        // before the second.
        return ((Integer) this.matchSpecificities.get(first)).compareTo((Integer) this.matchSpecificities.get(second));
    }
}
