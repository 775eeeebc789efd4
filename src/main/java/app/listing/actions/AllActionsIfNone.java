/*
 * Returns every GeocacheLogType constant only when all three flags are false; if any of owned,
 * reviewed or moved is true, the list is empty.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.Arrays;
import java.util.List;

public final class AllActionsIfNone implements GeocacheLogType.LogTypeFilter {
    private final boolean owned;
    private final boolean reviewed;
    private final boolean moved;

    public AllActionsIfNone(boolean owned, boolean reviewed, boolean moved) {
        this.owned = owned;
        this.reviewed = reviewed;
        this.moved = moved;
    }

    @Override
    public List<GeocacheLogType> getLogTypes() {
        // Example: (false, false, false) yields all constants, while (false, true, false) yields
        // List.of().
        return !owned && !reviewed && !moved ? List.of((GeocacheLogType[]) Arrays.copyOf(GeocacheLogType.values(), GeocacheLogType.values().length)) : List.of();
    }
}
