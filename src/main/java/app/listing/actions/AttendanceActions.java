/*
 * Builds a list from two independent flags, appending FOUND_IT, ATTENDED and WEBCAM_PHOTO when
 * found is set, then WILL_ATTEND when attending is set.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.ArrayList;
import java.util.List;

import static com.welviro.commons.log.GeocacheLogType.*;

public final class AttendanceActions implements GeocacheLogType.LogTypeFilter {
    private final boolean found;
    private final boolean attending;

    public AttendanceActions(boolean found, boolean attending) {
        this.found = found;
        this.attending = attending;
    }

    @Override
    public List<GeocacheLogType> getLogTypes() {
        // A new mutable ArrayList is returned on each call; with both flags false it is empty, and
        // with both true it holds four types with WILL_ATTEND last.
        List<GeocacheLogType> list = new ArrayList<>();
        if (found) {
            list.addAll(List.of(new GeocacheLogType[]{FOUND_IT, ATTENDED, WEBCAM_PHOTO}));
        }

        if (this.attending) {
            list.add(WILL_ATTEND);
        }

        return list;
    }
}
