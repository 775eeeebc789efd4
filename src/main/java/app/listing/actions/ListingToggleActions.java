/*
 * One flag selects a fixed immutable list: listed true gives ENABLE_LISTING alone, and false gives
 * NEEDS_MAINTENANCE and TEMPORARILY_DISABLED in that order.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.List;

import static com.welviro.commons.log.GeocacheLogType.*;

public final class ListingToggleActions implements GeocacheLogType.LogTypeFilter {
    private final boolean listed;

    public ListingToggleActions(boolean listed) {
        this.listed = listed;
    }

    @Override
    public List<GeocacheLogType> getLogTypes() {
        return this.listed ? List.of(ENABLE_LISTING) : List.of(new GeocacheLogType[]{NEEDS_MAINTENANCE, TEMPORARILY_DISABLED});
    }
}
