/*
 * Returns REVIEWER_NOTE alone only when owned is false and reviewed is true; every other
 * combination of the two flags yields an empty immutable list.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.List;

import static com.welviro.commons.log.GeocacheLogType.*;

public final class ReviewerNoteActions implements GeocacheLogType.LogTypeFilter {
    private final boolean owned;
    private final boolean reviewed;

    public ReviewerNoteActions(boolean owned, boolean reviewed) {
        this.owned = owned;
        this.reviewed = reviewed;
    }

    @Override
    public List<GeocacheLogType> getLogTypes() {
        return !owned && reviewed ? List.of(REVIEWER_NOTE) : List.of();
    }
}
