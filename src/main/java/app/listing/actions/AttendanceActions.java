package app.listing.actions;

import geocache.log.GeocacheLogType;

import java.util.ArrayList;
import java.util.List;

import static geocache.log.GeocacheLogType.*;

/**
 * The two flags add independently. Both false gives an empty list.
 */
public final class AttendanceActions implements GeocacheLogType.Filter {
    private final boolean found;
    private final boolean attending;

    public AttendanceActions(boolean found, boolean attending) {
        this.found = found;
        this.attending = attending;
    }

    @Override
    public List<GeocacheLogType> getTypes() {
        // A new ArrayList is built per call. Both flags set gives FOUND_IT, ATTENDED,
        // WEBCAM_PHOTO, WILL_ATTEND in that order.
        List<GeocacheLogType> list = new ArrayList<>();
        if (found) {
            list.addAll(k.d0.l_2.b(new GeocacheLogType[]{FOUND_IT, ATTENDED, WEBCAM_PHOTO}));
        }

        if (this.attending) {
            list.add(WILL_ATTEND);
        }

        return list;
    }
}
