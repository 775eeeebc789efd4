package app.listing.actions;

import geocache.log.GeocacheLogType;

import java.util.Arrays;
import java.util.List;

/**
 * Reports every log type only when owned, reviewed and moved are all false.
 */
public final class AllActionsIfNone implements GeocacheLogType.Filter {
    private final boolean owned;
    private final boolean reviewed;
    private final boolean moved;

    public AllActionsIfNone(boolean owned, boolean reviewed, boolean moved) {
        this.owned = owned;
        this.reviewed = reviewed;
        this.moved = moved;
    }

    @Override
    public List<GeocacheLogType> getTypes() {
        return !owned && !reviewed && !moved ? k.d0.l_2.b((GeocacheLogType[]) Arrays.copyOf(GeocacheLogType.values(), GeocacheLogType.values().length)) : k.d0.l_2.a();
    }
}
