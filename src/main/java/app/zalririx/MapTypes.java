/*
 * Turns a MapType into a string key: TRAILS gives "vector_trails" and every other value gives its
 * toString result.
 */
package app.zalririx;

import com.pridetix.geocaching.intro.map.type.MapType;

public final class MapTypes {
    /**
     * A null mapType throws NullPointerException at the switch.
     */
    private static final String typeName(MapType mapType) {
        switch (mapType) {
            case TRAILS:
                return "vector_trails";
            default:
                return mapType.toString();
        }
    }

    public static final String keyOf(MapType mapType) {
        return typeName(mapType);
    }
}
