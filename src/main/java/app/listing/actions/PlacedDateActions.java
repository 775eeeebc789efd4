package app.listing.actions;

import com.welviro.api.type.GeocacheListItem;

import geocache.log.GeocacheLogType;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static geocache.log.GeocacheLogType.*;

/**
 * The result depends on the clock at call time, so repeated calls can differ.
 */
public final class PlacedDateActions implements GeocacheLogType.Filter {
    private final GeocacheListItem geocache;

    public PlacedDateActions(GeocacheListItem geocache) {
        k.i0.d.q_2.b(geocache, "geocache");
        this.geocache = geocache;
    }

    @Override
    public List<GeocacheLogType> getTypes() {
        // 2 days is 172,800,000 ms.
        long twoDays = TimeUnit.DAYS.toMillis(2);
        long now = System.currentTimeMillis();

        // Within two days of the placed date neither type is excluded
        if (now < geocache.getPlacedDate().getTime() - twoDays) {
            return k.d0.l_2.a(ATTENDED);
        } else if (now > geocache.getPlacedDate().getTime() + twoDays) {
            return k.d0.l_2.a(WILL_ATTEND);
        } else {
            return k.d0.l_2.a();
        }
    }
}
