package app.listing.actions;

import geocache.log.GeocacheLogType;

import java.util.ArrayList;
import java.util.List;

import static geocache.log.GeocacheLogType.*;

/**
 * Owned listings get a fixed list, optionally trimmed. Non-owned listings take the other branch.
 */
public final class FilteredActions implements GeocacheLogType.Filter {
    private final boolean owned;
    private final boolean showOwner;

    public FilteredActions(boolean owned, boolean showOwner) {
        this.owned = owned;
        this.showOwner = showOwner;
    }

    @Override
    public List<GeocacheLogType> getTypes() {
        List<GeocacheLogType> list;
        if (owned) {
            List<GeocacheLogType> types = k.d0.l_2.b(new GeocacheLogType[]{FOUND_IT, DID_NOT_FIND, ARCHIVE, NEEDS_ARCHIVED, WEBCAM_PHOTO, UNARCHIVED, REVIEWER_NOTE, PUBLISH_LISTING, RETRACT_LISTING, NEEDS_MAINTENANCE, OWNER_MAINTENANCE, UPDATED_COORDINATES, REVIEWER_NOTE2, ANNOUNCEMENT});
            // The copy keeps the source order. The result has 14 entries with showOwner set and 13
            // without.
            list = new ArrayList<>();
            // Each call builds a new list, so callers never share it.
            for (GeocacheLogType type : types) {
                // OWNER_MAINTENANCE is only kept when showOwner is set
                if (!(type == OWNER_MAINTENANCE && !showOwner)) {
                    list.add(type);
                }
            }
        } else {
            list = k.d0.l_2.a();
        }
        return list;
    }
}
