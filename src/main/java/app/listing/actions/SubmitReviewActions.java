package app.listing.actions;

import geocache.log.GeocacheLogType;

import java.util.List;

import static geocache.log.GeocacheLogType.*;

/**
 * Of all these filters, only this list contains NEEDS_ATTENTION and SUBMIT_FOR_REVIEW. It ignores
 * listing state.
 */
public final class SubmitReviewActions implements GeocacheLogType.Filter {
    @Override
    public List<GeocacheLogType> getTypes() {
        return k.d0.l_2.b(new GeocacheLogType[]{ARCHIVE, UNARCHIVED, REVIEWER_NOTE, PUBLISH_LISTING, RETRACT_LISTING, UPDATED_COORDINATES, REVIEWER_NOTE2, ANNOUNCEMENT, NEEDS_ATTENTION, SUBMIT_FOR_REVIEW});
    }
}
