package com.pridetix.geocaching.intro.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * The object containing the fields for a call that manages the user's waypoint
 */
public class WaypointRequest {
    /** token value used for authentication */
    @SerializedName("AccessToken")
    public final String accessToken;
    /** The code of the geocache. Example: GCABCD. */
    @SerializedName("CacheCode")
    public final String cacheCode;
    /** The waypoint's latitude. */
    @SerializedName("Latitude")
    public final double latitude;
    /** The waypoint's longitude */
    @SerializedName("Longitude")
    public final double longitude;
    /** Description entered by the user */
    @SerializedName("Description")
    public final String description;
    /** Waypoint ID */
    @SerializedName("ID")
    public final Integer waypointId;
    /** Whether the waypoint is a user defined location */
    @SerializedName("IsCorrectedCoordinate")
    public final boolean isCorrectedCoordinate;
    /** The waypoint's code */
    @SerializedName("AssociatedAdditionalWaypoint")
    public final String associatedAdditionalWaypoint;
    /** If the user completed the waypoint this is true, otherwise false */
    @SerializedName("IsUserCompleted")
    public final boolean isUserCompleted;

    /**
     *
     * @param token - string value used for authentication
     * @param code - The code of the geocache. Example: GCABCD
     * @param lat - The waypoint's latitude.
     * @param lon - The waypoint's longitude
     * @param text - Description entered by the user
     * @param id - Waypoint ID
     * @param completed - If the user completed the waypoint this is true, otherwise false
     * @param waypointCode - The waypoint's code
     * @param isUserDefined - Whether the waypoint is a user defined location
     */
    public WaypointRequest(String token, String code, double lat, double lon, String text, Integer id, boolean completed, String waypointCode, boolean isUserDefined) {
        // The parameter order differs from the field order. completed comes before waypointCode,
        // and isUserDefined is last. Swapping the two booleans still compiles.
        accessToken = token;
        cacheCode = code;
        latitude = lat;
        longitude = lon;
        description = text;
        // The id is boxed, so null is accepted.
        waypointId = id;
        isCorrectedCoordinate = isUserDefined;
        // The waypointCode parameter is sent as "AssociatedAdditionalWaypoint".
        associatedAdditionalWaypoint = waypointCode;
        isUserCompleted = completed;
    }
}
