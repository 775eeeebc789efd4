package app.listing.actions;

import geocache.log.GeocacheLogType;

import java.util.Arrays;
import java.util.List;

/**
 * Reports every log type when active, in enum declaration order.
 */
public final class AllActions implements GeocacheLogType.Filter {
    private final boolean active;

    public AllActions(boolean active) {
        this.active = active;
    }

    @Override
    public List<GeocacheLogType> getTypes() {
        // Each call copies values(), so no array is shared between calls.
        return this.active ? k.d0.l_2.b((GeocacheLogType[]) Arrays.copyOf(GeocacheLogType.values(), GeocacheLogType.values().length)) : k.d0.l_2.a();
    }
}
