package app.listing.actions;

import geocache.log.GeocacheLogType;

import java.util.List;

import static geocache.log.GeocacheLogType.*;

/**
 * The two branches never overlap: ENABLE_LISTING when listed, otherwise the maintenance and
 * disable types.
 */
public final class ListingToggleActions implements GeocacheLogType.Filter {
    private final boolean listed;

    public ListingToggleActions(boolean listed) {
        this.listed = listed;
    }

    @Override
    public List<GeocacheLogType> getTypes() {
        return this.listed ? k.d0.l_2.a(ENABLE_LISTING) : k.d0.l_2.b(new GeocacheLogType[]{NEEDS_MAINTENANCE, TEMPORARILY_DISABLED});
    }
}
