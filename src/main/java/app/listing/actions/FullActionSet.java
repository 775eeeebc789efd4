/*
 * Has no state; every call returns an equal immutable list of sixteen log types, which includes
 * WRITE_NOTE and the attendance types but not NEEDS_ARCHIVED, NEEDS_MAINTENANCE or
 * OWNER_MAINTENANCE.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.List;

import static com.welviro.commons.log.GeocacheLogType.*;

public final class FullActionSet implements GeocacheLogType.LogTypeFilter {
    @Override
    public List<GeocacheLogType> getLogTypes() {
        return List.of(new GeocacheLogType[]{FOUND_IT, DID_NOT_FIND, WRITE_NOTE, ARCHIVE, WILL_ATTEND, ATTENDED, WEBCAM_PHOTO, UNARCHIVED, REVIEWER_NOTE, TEMPORARILY_DISABLED, ENABLE_LISTING, PUBLISH_LISTING, RETRACT_LISTING, UPDATED_COORDINATES, REVIEWER_NOTE2, ANNOUNCEMENT});
    }
}
