package app.listing.actions;

import geocache.log.GeocacheLogType;

import java.util.Arrays;
import java.util.List;

/**
 * Reports every log type only when the listing is not owned and notified is set.
 */
public final class NonOwnerAllActions implements GeocacheLogType.Filter {
    private final boolean owned;
    private final boolean notified;

    public NonOwnerAllActions(boolean owned, boolean notified) {
        this.owned = owned;
        this.notified = notified;
    }

    @Override
    public List<GeocacheLogType> getTypes() {
        return !owned && notified ? k.d0.l_2.b((GeocacheLogType[]) Arrays.copyOf(GeocacheLogType.values(), GeocacheLogType.values().length)) : k.d0.l_2.a();
    }
}
