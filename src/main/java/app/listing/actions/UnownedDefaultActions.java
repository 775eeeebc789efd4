/*
 * Returns nine fixed types, from ANNOUNCEMENT through REVIEWER_NOTE2, only when owned and notified
 * are both false; any true flag gives an empty immutable list.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.List;

import static com.welviro.commons.log.GeocacheLogType.*;

public final class UnownedDefaultActions implements GeocacheLogType.LogTypeFilter {
    private final boolean owned;
    private final boolean notified;

    public UnownedDefaultActions(boolean owned, boolean notified) {
        this.owned = owned;
        this.notified = notified;
    }

    @Override
    public List<GeocacheLogType> getLogTypes() {
        // NonOwnerAllActions needs notified to be true, so for owned false exactly one of the two
        // returns a non-empty list.
        return !owned && !notified ? List.of(new GeocacheLogType[]{ANNOUNCEMENT, ARCHIVE, UNARCHIVED, RETRACT_LISTING, TEMPORARILY_DISABLED, ENABLE_LISTING, OWNER_MAINTENANCE, REVIEWER_NOTE, REVIEWER_NOTE2}) : List.of();
    }
}
