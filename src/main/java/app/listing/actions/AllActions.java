/*
 * Returns every GeocacheLogType constant, in declaration order, when constructed with true, and an
 * empty list otherwise; both results are immutable lists.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.Arrays;
import java.util.List;

public final class AllActions implements GeocacheLogType.LogTypeFilter {
    private final boolean active;

    public AllActions(boolean active) {
        this.active = active;
    }

    @Override
    public List<GeocacheLogType> getLogTypes() {
        return this.active ? List.of((GeocacheLogType[]) Arrays.copyOf(GeocacheLogType.values(), GeocacheLogType.values().length)) : List.of();
    }
}
