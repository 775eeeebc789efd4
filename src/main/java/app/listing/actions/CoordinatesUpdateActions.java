/*
 * Returns UPDATED_COORDINATES alone only when owned, reviewed and moved are all false, and an
 * empty immutable list as soon as any one of them is true.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.List;

import static com.welviro.commons.log.GeocacheLogType.*;

public final class CoordinatesUpdateActions implements GeocacheLogType.LogTypeFilter {
    private final boolean owned;
    private final boolean reviewed;
    private final boolean moved;

    public CoordinatesUpdateActions(boolean owned, boolean reviewed, boolean moved) {
        this.owned = owned;
        this.reviewed = reviewed;
        this.moved = moved;
    }

    @Override
    public List<GeocacheLogType> getLogTypes() {
        // Same three-flag test as AllActionsIfNone, but it yields a single type instead of every
        // constant.
        return !owned && !reviewed && !moved ? List.of(UPDATED_COORDINATES) : List.of();
    }
}
