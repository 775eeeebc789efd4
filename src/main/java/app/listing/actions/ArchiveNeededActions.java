/*
 * Chooses between two fixed immutable lists by one flag: NEEDS_ARCHIVED alone when archived is
 * true, otherwise OWNER_MAINTENANCE and ANNOUNCEMENT in that order.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.List;

import static com.welviro.commons.log.GeocacheLogType.*;

public final class ArchiveNeededActions implements GeocacheLogType.LogTypeFilter {
    private final boolean archived;

    public ArchiveNeededActions(boolean archived) {
        this.archived = archived;
    }

    @Override
    public List<GeocacheLogType> getLogTypes() {
        return archived ? List.of(NEEDS_ARCHIVED) : List.of(new GeocacheLogType[]{OWNER_MAINTENANCE, ANNOUNCEMENT});
    }
}
