package app.listing.actions;

import geocache.log.GeocacheLogType;

import java.util.List;

/**
 * Reports two disjoint sets: seven archive and status types when the flag is set, otherwise
 * UNARCHIVED alone.
 */
public final class ArchiveStateActions implements GeocacheLogType.Filter {
    private final boolean active;

    public ArchiveStateActions(boolean archived) {
        this.active = archived;
    }

    @Override
    public List<GeocacheLogType> getTypes() {
        // The constructor argument is named archived but is stored as active, so true selects the
        // longer list.
        return this.active ? k.d0.l_2.b(new GeocacheLogType[]{GeocacheLogType.NEEDS_MAINTENANCE, GeocacheLogType.NEEDS_ARCHIVED, GeocacheLogType.ANNOUNCEMENT, GeocacheLogType.ARCHIVE, GeocacheLogType.TEMPORARILY_DISABLED, GeocacheLogType.ENABLE_LISTING, GeocacheLogType.UPDATED_COORDINATES}) : k.d0.l_2.a(GeocacheLogType.UNARCHIVED);
    }
}
