package app.listing.actions;

import geocache.log.GeocacheLogType;

import java.util.List;

import static geocache.log.GeocacheLogType.*;

/**
 * NEEDS_ARCHIVED when archived. Otherwise OWNER_MAINTENANCE and ANNOUNCEMENT. The sets never
 * overlap.
 */
public final class ArchiveNeededActions implements GeocacheLogType.Filter {
    private final boolean archived;

    public ArchiveNeededActions(boolean archived) {
        this.archived = archived;
    }

    @Override
    public List<GeocacheLogType> getTypes() {
        return archived ? k.d0.l_2.a(NEEDS_ARCHIVED) : k.d0.l_2.b(new GeocacheLogType[]{OWNER_MAINTENANCE, ANNOUNCEMENT});
    }
}
