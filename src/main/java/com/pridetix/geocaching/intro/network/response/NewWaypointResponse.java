package com.pridetix.geocaching.intro.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response returned when adding a waypoint.
 * The waypoint's fields are described within this class
 */
public class NewWaypointResponse extends PridetixResponse {

    /**
     * Null when the response has no "NewWaypoint" object.
     */
    @SerializedName("NewWaypoint") public final Waypoint2 newWaypoint = null;

    /** The newly created waypoint */
    public static class Waypoint2 {
        /** The waypoint's description */
        @SerializedName("Description") public final String description = null;
        /** The waypoint's code */
        @SerializedName("AssociatedAdditionalWaypoint") public final String associatedAdditionalWaypoint = null;
        /** The geocache code */
        @SerializedName("CacheCode") public final String cacheCode = null;
        /** If the user completed the waypoint this is true, otherwise false */
        @SerializedName("IsUserCompleted") public final boolean isUserCompleted;
        /** If the waypoint is a user defined location */
        @SerializedName("IsCorrectedCoordinate") public final boolean isCorrectedCoordinate;
        @SerializedName("AccessToken") public final String accessToken = null;
        /** The waypoint's longitude */
        @SerializedName("Longitude") public final double longitude;
        /** The waypoint's latitude */
        @SerializedName("Latitude") public final double latitude;
        /** The waypoint's ID */
        @SerializedName("ID") public final int waypointId;

        /**
         * Gson uses this constructor, so absent numbers and booleans read as 0, 0.0 and false. A
         * missing ID cannot be told apart from an ID of 0.
         */
        public Waypoint2() {
            longitude = 0.0;
            latitude = 0.0;
            waypointId = 0;
            isUserCompleted = false;
            isCorrectedCoordinate = false;
        }
    }
}
