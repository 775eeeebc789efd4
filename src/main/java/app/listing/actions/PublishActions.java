/*
 * One flag picks between two fixed immutable lists: published true gives PUBLISH_LISTING and
 * REVIEWER_NOTE, and false gives ten types from FOUND_IT through REVIEWER_NOTE2, none of them
 * shared with the first list.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.List;

import static com.welviro.commons.log.GeocacheLogType.*;

public final class PublishActions implements GeocacheLogType.LogTypeFilter {
    private final boolean published;

    public PublishActions(boolean published) {
        this.published = published;
    }

    @Override
    public List<GeocacheLogType> getLogTypes() {
        return published ? List.of(new GeocacheLogType[]{PUBLISH_LISTING, REVIEWER_NOTE}) : List.of(new GeocacheLogType[]{FOUND_IT, DID_NOT_FIND, WEBCAM_PHOTO, NEEDS_MAINTENANCE, WILL_ATTEND, ATTENDED, ANNOUNCEMENT, UPDATED_COORDINATES, RETRACT_LISTING, REVIEWER_NOTE2});
    }
}
