package app.listing.actions;

import geocache.log.GeocacheLogType;

import java.util.List;

import static geocache.log.GeocacheLogType.*;

/**
 * Reports types only while archived is false. When archived is true it takes the other branch.
 */
public final class UnarchiveActions implements GeocacheLogType.Filter {
    private final boolean archived;

    public UnarchiveActions(boolean archived) {
        this.archived = archived;
    }

    @Override
    public List<GeocacheLogType> getTypes() {
        return !archived ? k.d0.l_2.b(new GeocacheLogType[]{UNARCHIVED, RETRACT_LISTING, REVIEWER_NOTE2}) : k.d0.l_2.a();
    }
}
