package app.listing.actions;

import geocache.log.GeocacheLogType;

import java.util.List;

import static geocache.log.GeocacheLogType.*;

/**
 * REVIEWER_NOTE appears only on the published side and REVIEWER_NOTE2 only on the other side.
 */
public final class PublishActions implements GeocacheLogType.Filter {
    private final boolean published;

    public PublishActions(boolean published) {
        this.published = published;
    }

    @Override
    public List<GeocacheLogType> getTypes() {
        return published ? k.d0.l_2.b(new GeocacheLogType[]{PUBLISH_LISTING, REVIEWER_NOTE}) : k.d0.l_2.b(new GeocacheLogType[]{FOUND_IT, DID_NOT_FIND, WEBCAM_PHOTO, NEEDS_MAINTENANCE, WILL_ATTEND, ATTENDED, ANNOUNCEMENT, UPDATED_COORDINATES, RETRACT_LISTING, REVIEWER_NOTE2});
    }
}
