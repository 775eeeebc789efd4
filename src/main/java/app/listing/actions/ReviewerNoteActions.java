package app.listing.actions;

import geocache.log.GeocacheLogType;

import java.util.List;

import static geocache.log.GeocacheLogType.*;

/**
 * Reports REVIEWER_NOTE only for a listing that is not owned and has reviewed set.
 */
public final class ReviewerNoteActions implements GeocacheLogType.Filter {
    private final boolean owned;
    private final boolean reviewed;

    public ReviewerNoteActions(boolean owned, boolean reviewed) {
        this.owned = owned;
        this.reviewed = reviewed;
    }

    @Override
    public List<GeocacheLogType> getTypes() {
        return !owned && reviewed ? k.d0.l_2.a(REVIEWER_NOTE) : k.d0.l_2.a();
    }
}
