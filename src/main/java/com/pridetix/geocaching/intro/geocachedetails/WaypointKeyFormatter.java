/*
 * Builds a key as guid, colon, id; for example, guid abc and id 7 give abc:7. A null waypoint
 * yields null:null, since StringBuilder writes a null reference as that text.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.pridetix.geocaching.intro.types.Waypoint;

public final class WaypointKeyFormatter {
    public static final String formatWaypointKey(Waypoint waypoint) {
        String guid;
        StringBuilder sb = new StringBuilder();
        Integer id = null;
        if (waypoint != null) {
            guid = waypoint.guid;
        } else {
            guid = null;
        }
        sb.append(guid);
        sb.append(':');
        if (waypoint != null) {
            id = Integer.valueOf(waypoint.id);
        }
        sb.append(id);
        return sb.toString();
    }
}
