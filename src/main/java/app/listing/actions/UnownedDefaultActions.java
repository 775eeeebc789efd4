package app.listing.actions;

import geocache.log.GeocacheLogType;

import java.util.List;

import static geocache.log.GeocacheLogType.*;

/**
 * With owned false, this class and NonOwnerAllActions split on notified, so at most one of them
 * reports types.
 */
public final class UnownedDefaultActions implements GeocacheLogType.Filter {
    private final boolean owned;
    private final boolean notified;

    public UnownedDefaultActions(boolean owned, boolean notified) {
        this.owned = owned;
        this.notified = notified;
    }

    @Override
    public List<GeocacheLogType> getTypes() {
        return !owned && !notified ? k.d0.l_2.b(new GeocacheLogType[]{ANNOUNCEMENT, ARCHIVE, UNARCHIVED, RETRACT_LISTING, TEMPORARILY_DISABLED, ENABLE_LISTING, OWNER_MAINTENANCE, REVIEWER_NOTE, REVIEWER_NOTE2}) : k.d0.l_2.a();
    }
}
