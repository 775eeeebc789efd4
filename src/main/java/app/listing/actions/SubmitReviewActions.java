/*
 * Has no state; every call returns an equal fixed immutable list of ten types, ending with
 * NEEDS_ATTENTION and SUBMIT_FOR_REVIEW.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.List;

import static com.welviro.commons.log.GeocacheLogType.*;

public final class SubmitReviewActions implements GeocacheLogType.LogTypeFilter {
    @Override
    public List<GeocacheLogType> getLogTypes() {
        return List.of(new GeocacheLogType[]{ARCHIVE, UNARCHIVED, REVIEWER_NOTE, PUBLISH_LISTING, RETRACT_LISTING, UPDATED_COORDINATES, REVIEWER_NOTE2, ANNOUNCEMENT, NEEDS_ATTENTION, SUBMIT_FOR_REVIEW});
    }
}
