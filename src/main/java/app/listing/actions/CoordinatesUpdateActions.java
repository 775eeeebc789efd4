package app.listing.actions;

import geocache.log.GeocacheLogType;

import java.util.List;

import static geocache.log.GeocacheLogType.*;

/**
 * Shares its condition with AllActionsIfNone. All three flags must be false to report
 * UPDATED_COORDINATES.
 */
public final class CoordinatesUpdateActions implements GeocacheLogType.Filter {
    private final boolean owned;
    private final boolean reviewed;
    private final boolean moved;

    public CoordinatesUpdateActions(boolean owned, boolean reviewed, boolean moved) {
        this.owned = owned;
        this.reviewed = reviewed;
        this.moved = moved;
    }

    @Override
    public List<GeocacheLogType> getTypes() {
        return !owned && !reviewed && !moved ? k.d0.l_2.a(UPDATED_COORDINATES) : k.d0.l_2.a();
    }
}
