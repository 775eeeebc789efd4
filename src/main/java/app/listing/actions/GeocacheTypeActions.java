/*
 * Picks one of three fixed immutable lists by the GeocacheType given at construction: eight
 * event-style types share one list, WEBCAM has its own, and every other type falls to the default.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;
import com.welviro.commons.geocache.GeocacheType;

import java.util.List;

import static com.welviro.commons.log.GeocacheLogType.*;

public final class GeocacheTypeActions implements GeocacheLogType.LogTypeFilter {
    private final GeocacheType type;

    public GeocacheTypeActions(GeocacheType geocacheType) {
        // Rejects a null type here with an exception naming the parameter, so the switch below
        // never receives null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(geocacheType, "geocacheType");
        this.type = geocacheType;
    }

    @Override
    public List<GeocacheLogType> getLogTypes() {
        switch (type) {
            case EVENT:
            case CITO:
            case MEGA_EVENT:
            case GPS_ADVENTURES:
            case CELEBRATION_EVENT:
            case HQ_CELEBRATION:
            case BLOCK_PARTY:
            case GIGA_EVENT:
                return List.of(new GeocacheLogType[]{FOUND_IT, DID_NOT_FIND, NEEDS_MAINTENANCE, OWNER_MAINTENANCE, WEBCAM_PHOTO});
            case WEBCAM:
                return List.of(new GeocacheLogType[]{FOUND_IT, WILL_ATTEND, ATTENDED, ANNOUNCEMENT});
            // Any GeocacheType not named above, including constants added to the enum later, lands
            // here and gets WEBCAM_PHOTO, WILL_ATTEND, ATTENDED and ANNOUNCEMENT.
            default:
                return List.of(new GeocacheLogType[]{WEBCAM_PHOTO, WILL_ATTEND, ATTENDED, ANNOUNCEMENT});
        }
    }
}
