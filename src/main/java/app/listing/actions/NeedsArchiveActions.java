package app.listing.actions;

import geocache.log.GeocacheLogType;

import java.util.List;

import static geocache.log.GeocacheLogType.*;

/**
 * Constant list that ignores all listing state.
 */
public final class NeedsArchiveActions implements GeocacheLogType.Filter {
    @Override
    public List<GeocacheLogType> getTypes() {
        return k.d0.l_2.b(new GeocacheLogType[]{NEEDS_ARCHIVED, NEEDS_MAINTENANCE});
    }
}
