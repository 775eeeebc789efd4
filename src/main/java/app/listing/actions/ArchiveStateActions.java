/*
 * Maps one flag to a fixed immutable list: true gives seven types, from NEEDS_MAINTENANCE through
 * UPDATED_COORDINATES, and false gives UNARCHIVED alone.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.List;

public final class ArchiveStateActions implements GeocacheLogType.LogTypeFilter {
    private final boolean active;

    /**
     * The argument named archived is stored unchanged as the active flag, so passing true selects
     * the seven-type list.
     */
    public ArchiveStateActions(boolean archived) {
        this.active = archived;
    }

    @Override
    public List<GeocacheLogType> getLogTypes() {
        return this.active ? List.of(new GeocacheLogType[]{GeocacheLogType.NEEDS_MAINTENANCE, GeocacheLogType.NEEDS_ARCHIVED, GeocacheLogType.ANNOUNCEMENT, GeocacheLogType.ARCHIVE, GeocacheLogType.TEMPORARILY_DISABLED, GeocacheLogType.ENABLE_LISTING, GeocacheLogType.UPDATED_COORDINATES}) : List.of(GeocacheLogType.UNARCHIVED);
    }
}
