/*
 * When owned is false the result is an empty immutable list; when it is true, a fixed list of
 * fourteen log types is copied in order into a new ArrayList, dropping OWNER_MAINTENANCE unless
 * showOwner is set.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.ArrayList;
import java.util.List;

import static com.welviro.commons.log.GeocacheLogType.*;

public final class FilteredActions implements GeocacheLogType.LogTypeFilter {
    private final boolean owned;
    private final boolean showOwner;

    public FilteredActions(boolean owned, boolean showOwner) {
        this.owned = owned;
        this.showOwner = showOwner;
    }

    @Override
    public List<GeocacheLogType> getLogTypes() {
        List<GeocacheLogType> list;
        if (owned) {
            // This order is the order of the result; with showOwner false the output has thirteen
            // entries, and UPDATED_COORDINATES directly follows NEEDS_MAINTENANCE.
            List<GeocacheLogType> types = List.of(new GeocacheLogType[]{FOUND_IT, DID_NOT_FIND, ARCHIVE, NEEDS_ARCHIVED, WEBCAM_PHOTO, UNARCHIVED, REVIEWER_NOTE, PUBLISH_LISTING, RETRACT_LISTING, NEEDS_MAINTENANCE, OWNER_MAINTENANCE, UPDATED_COORDINATES, REVIEWER_NOTE2, ANNOUNCEMENT});
            list = new ArrayList<>();
            for (GeocacheLogType type : types) {
                // OWNER_MAINTENANCE is only kept when showOwner is set
                if (!(type == OWNER_MAINTENANCE && !showOwner)) {
                    list.add(type);
                }
            }
        } else {
            // The two branches return different kinds of list: the owned branch returns a mutable
            // ArrayList, and this one returns an immutable empty list.
            list = List.of();
        }
        return list;
    }
}
