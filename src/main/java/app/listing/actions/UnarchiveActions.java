/*
 * Returns UNARCHIVED, RETRACT_LISTING and REVIEWER_NOTE2 only when archived is false; passing true
 * yields an empty immutable list.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.List;

import static com.welviro.commons.log.GeocacheLogType.*;

public final class UnarchiveActions implements GeocacheLogType.LogTypeFilter {
    private final boolean archived;

    public UnarchiveActions(boolean archived) {
        this.archived = archived;
    }

    @Override
    public List<GeocacheLogType> getLogTypes() {
        return !archived ? List.of(new GeocacheLogType[]{UNARCHIVED, RETRACT_LISTING, REVIEWER_NOTE2}) : List.of();
    }
}
