/*
 * Compares the current time with the geocache's placed date using a two-day margin on each side:
 * ATTENDED before the window, WILL_ATTEND after it, and an empty list inside it or on its edges.
 */
package app.listing.actions;

import com.welviro.api.type.GeocacheListItem;

import com.welviro.commons.log.GeocacheLogType;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.welviro.commons.log.GeocacheLogType.*;

public final class PlacedDateActions implements GeocacheLogType.LogTypeFilter {
    private final GeocacheListItem geocache;

    public PlacedDateActions(GeocacheListItem geocache) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(geocache, "geocache");
        this.geocache = geocache;
    }

    @Override
    public List<GeocacheLogType> getLogTypes() {
        long twoDays = TimeUnit.DAYS.toMillis(2);
        // The clock is read on each call, so results shift over time; for placed date T, a call at
        // T minus three days gives ATTENDED and one at T plus three days gives WILL_ATTEND.
        long now = System.currentTimeMillis();

        // Within two days of the placed date neither type is excluded
        if (now < geocache.getPlacedDate().getTime() - twoDays) {
            return List.of(ATTENDED);
        } else if (now > geocache.getPlacedDate().getTime() + twoDays) {
            return List.of(WILL_ATTEND);
        } else {
            return List.of();
        }
    }
}
