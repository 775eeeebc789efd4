/*
 * Has no state; every call returns an equal immutable two-element list, NEEDS_ARCHIVED followed by
 * NEEDS_MAINTENANCE.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.List;

import static com.welviro.commons.log.GeocacheLogType.*;

public final class NeedsArchiveActions implements GeocacheLogType.LogTypeFilter {
    @Override
    public List<GeocacheLogType> getLogTypes() {
        return List.of(new GeocacheLogType[]{NEEDS_ARCHIVED, NEEDS_MAINTENANCE});
    }
}
