/*
 * Models a geocache waypoint that can be created three ways: filled by Gson from JSON under the
 * SerializedName keys, built in code through Builder, or rebuilt from an Android Parcel. Most
 * fields are final. Only the coordinates and the completed and partially hidden flags change
 * afterwards, and that goes through Editor, which calls the package-level static setters.
 * Builder.fromWaypoint copies a waypoint back into a builder so a changed copy can be built.
 * Transient fields are skipped by Gson but still travel through the parcel, so writeToParcel and
 * the Parcel constructor must keep one field order.
 */
package com.pridetix.geocaching.intro.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

@SuppressWarnings("WeakerAccess")
public class Waypoint implements Parcelable {

    /**
     * Rebuilds waypoints through the Parcel constructor, which reads fields in the order
     * writeToParcel wrote them.
     */
    public static final Creator<Waypoint> CREATOR = new Creator<Waypoint>() {
        @Override
        public Waypoint createFromParcel(Parcel source) {
            return new Waypoint(source);
        }

        @Override
        public Waypoint[] newArray(int size) {
            return new Waypoint[size];
        }
    };

    @SerializedName("AssociatedAdditionalWaypoint")
    public final String associatedWaypointGUID;
    @SerializedName("Code")
    public final String code;
    @SerializedName("Comment")
    public final String comment;
    @SerializedName("Description")
    public final String description;
    @SerializedName("GeocacheCode")
    public final String geocacheCode;
    /**
     * Guid of the geocache, set on the posted and solved coordinate waypoints that Geocache builds.
     */
    public final transient String geocacheGuid;
    @SerializedName("GUID")
    public final String guid; // null if the waypoint was added by the user
    @SerializedName("ID")
    public final int id;

    /**
     * Private, so code outside the package reads the position through the getters and moves it
     * only through Editor. Gson still fills these fields by reflection.
     */
    @SerializedName("Latitude")
    private double latitude;
    @SerializedName("Longitude")
    private double longitude;


    @SerializedName("Name")
    public final String name;
    @SerializedName("Type")
    public final String type;
    @SerializedName("Url")
    public final String url;
    @SerializedName("UrlName")
    public final String urlName;
    @SerializedName("UserID")
    public final int userId;
    @SerializedName("UTCEnteredDate")
    public final Date utcEnteredDate;


    /**
     * Compared against the ids in getWptTypeName and against the -1001 and -1002 values checked by
     * isCacheType and isPlaceholderType.
     */
    @SerializedName("WptTypeID")
    public final int wptTypeId;
    /**
     * Read through isCorrected and correctedCoordinateOf. It also makes isCacheCoordinate true
     * whatever the type id is.
     */
    @SerializedName("IsCorrectedCoordinate")
    private boolean correctedCoordinate;

    /**
     * Local identifier, used by equals when neither a code nor an id is set.
     */
    public final int localId;
    /**
     * Filled from JSON, then changed in place through Editor.setUserCompleted.
     */
    @SerializedName("IsUserCompleted")
    private boolean userCompleted;
    /**
     * Transient, so Gson neither reads nor writes it. It is still carried across a parcel and
     * copied by Builder.fromWaypoint.
     */
    private transient boolean partiallyHidden;
    /**
     * Set on user waypoints marked deleted but not yet synced. Transient like partiallyHidden.
     */
    private transient boolean deleted;
    /**
     * Created on first use, since Gson builds waypoints without running field initializers.
     */
    private transient CoordinateState coordinateState;

    /**
     * Use a {@link Builder} to create a Waypoint.
     */
    Waypoint(Builder builder) {
        // Builder's static accessors supply most fields. geocacheGuid and deleted have no accessor
        // and are read straight from the builder, which compiles because Builder is nested in
        // Waypoint.
        associatedWaypointGUID = Builder.getAssociatedWaypointGuid(builder);
        code = Builder.getCode(builder);
        comment = Builder.getComment(builder);
        description = Builder.getDescription(builder);
        geocacheCode = Builder.getGeocacheCode(builder);
        geocacheGuid = builder.geocacheGuid;
        guid = Builder.getGuid(builder);
        id = Builder.getId(builder);
        latitude = Builder.getLatitude(builder);
        longitude = Builder.getLongitude(builder);
        name = Builder.getName(builder);
        type = Builder.getType(builder);
        url = Builder.getUrl(builder);
        urlName = Builder.getUrlName(builder);
        userId = Builder.getUserId(builder);
        utcEnteredDate = Builder.getUtcEnteredDate(builder);
        wptTypeId = Builder.getWptTypeId(builder);
        correctedCoordinate = Builder.getCorrectedCoordinate(builder);
        localId = Builder.getLocalId(builder);
        userCompleted = Builder.getUserCompleted(builder);
        partiallyHidden = Builder.getPartiallyHidden(builder);
        deleted = builder.deleted;
    }

    /**
     * Reads in exactly the order writeToParcel writes, since a parcel carries no field names.
     * Booleans arrive as ints, and only 1 reads as true.
     */
    Waypoint(Parcel source) {
        associatedWaypointGUID = source.readString();
        code = source.readString();
        comment = source.readString();
        description = source.readString();
        geocacheCode = source.readString();
        geocacheGuid = source.readString();
        guid = source.readString();
        id = source.readInt();
        latitude = source.readDouble();
        longitude = source.readDouble();
        name = source.readString();
        type = source.readString();
        url = source.readString();
        urlName = source.readString();
        userId = source.readInt();
        // Rebuilt from the millisecond value, so a parceled waypoint always gets a new Date
        // object.
        utcEnteredDate = new Date(source.readLong());
        wptTypeId = source.readInt();
        correctedCoordinate = source.readInt() == 1;
        localId = source.readInt();
        userCompleted = source.readInt() == 1;
        partiallyHidden = source.readInt() == 1;
        deleted = source.readInt() == 1;
    }

    /**
     * Package-level accessors that Builder.fromWaypoint uses to copy private state.
     */
    static boolean correctedCoordinateOf(Waypoint waypoint) {
        return waypoint.correctedCoordinate;
    }

    static double latitudeOf(Waypoint waypoint) {
        return waypoint.latitude;
    }

    static double longitudeOf(Waypoint waypoint) {
        return waypoint.longitude;
    }

    /**
     * Editor routes its in-place changes through these static setters.
     */
    static void setPartiallyHidden(Waypoint waypoint, boolean partiallyHidden) {
        waypoint.partiallyHidden = partiallyHidden;
    }

    static void setUserCompleted(Waypoint waypoint, boolean userCompleted) {
        waypoint.userCompleted = userCompleted;
    }

    static void setLatitude(Waypoint waypoint, double latitude) {
        waypoint.latitude = latitude;
    }

    static void setLongitude(Waypoint waypoint, double longitude) {
        waypoint.longitude = longitude;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Matching follows a fixed order. Non-empty codes on both sides decide first, then
        // non-zero ids on both sides, then equal non-zero localIds. For example, codes "A" and "B"
        // are unequal even when both ids are 7. If one code is empty and both ids are 7, the
        // waypoints are equal.
        if (obj == null) {
            return false;
        } else if (obj instanceof Waypoint) {
            Waypoint other = (Waypoint) obj;
            // if codes are actually set, they will be used to compare.
            if (code != null && !code.isEmpty() && other.code != null && !other.code.isEmpty()) {
                return code.equals(other.code);
            } else if (id != 0 && other.id != 0) {
                return id == other.id;
            } else if (localId != 0 && other.localId != 0 && localId == other.localId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The editor writes straight into this instance, not into a copy.
     */
    public Editor edit() {
        return new Editor(this);
    }

    /**
     * Returns the same value for every waypoint, since equals may match two waypoints through
     * code, id or localId, and no single field hash agrees with all three.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Human-readable name of the waypoint type, or null for an unknown type.
     */
    public String getWptTypeName() {
        // A null guid is checked before the type id, so a user-created waypoint is always named
        // "User created" whatever its wptTypeId.
        if (isUserCreated())
            return "User created";
        // Any id not listed, including the -1001 and -1002 values, falls to the default and gives
        // null.
        switch (wptTypeId) {
            case 217:
                return "Parking area";
            case 218:
                return "Virtual stage";
            case 219:
                return "Physical stage";
            case 220:
                return "Final location";
            case 221:
                return "Trailhead";
            case 452:
                return "Reference point";
            default:
                return null;
        }
    }

    /**
     * Convenience method to convert readable lat and lng values into a LatLng format commonly used
     * in map applications.
     */
    public LatLng toLatLng() {
        // Builds a new LatLng on each call, so a LatLng already returned does not follow later
        // Editor changes.
        return new LatLng(latitude, longitude);
    }

    /**
     * Public reads of the same values that toLatLng wraps. Writes go through Editor.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * True for either of the two special type ids, or when correctedCoordinate is set. For
     * example, wptTypeId 217 with correctedCoordinate true counts, while 217 alone does not.
     */
    public boolean isCacheCoordinate() {
        return isCacheType() || isPlaceholderType() || correctedCoordinate;
    }

    public boolean isPlaceholderType() {
        return wptTypeId == -1002;
    }

    public boolean isPartiallyHidden() {
        return partiallyHidden;
    }

    public boolean isCacheType() {
        return wptTypeId == -1001;
    }

    public boolean isUserCompleted() {
        return userCompleted;
    }

    /** True when this waypoint carries the user's corrected coordinates of the cache. */
    public boolean isCorrected() {
        return correctedCoordinate;
    }

    /**
     * Decided from guid alone. An empty but non-null guid counts as not user-created.
     */
    public boolean isUserCreated() {
        return guid == null;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Created lazily and then reused, so every caller shares one CoordinateState per waypoint. It
     * is neither parceled nor copied by Builder, so a rebuilt waypoint starts with empty false.
     */
    public CoordinateState getCoordinateState() {
        if (coordinateState == null) {
            coordinateState = new CoordinateState();
        }
        return coordinateState;
    }

    /**
     * The user's own state of this waypoint: completed and partially hidden.
     */
    public UserState getUserState() {
        // Returns a fresh snapshot of both flags. Later Editor changes do not alter a UserState
        // already returned.
        return new UserState(userCompleted, partiallyHidden);
    }

    /**
     * Whether the waypoint's coordinates are empty (an exact 0.0, 0.0 pair).
     */
    public static class CoordinateState {
        /**
         * False until setEmpty is called.
         */
        private boolean empty;

        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }
    }

    /**
     * Immutable pair that getUserState produces and Builder.setUserState consumes, carrying both
     * user flags together.
     */
    public static class UserState {
        public final boolean userCompleted;
        public final boolean partiallyHidden;

        public UserState(boolean userCompleted, boolean partiallyHidden) {
            this.userCompleted = userCompleted;
            this.partiallyHidden = partiallyHidden;
        }
    }

    @Override
    public String toString() {
        // Debug text. It leaves out geocacheGuid and deleted, and isCacheCoords is computed on the
        // call rather than stored.
        return "Waypoint: {\n" +
                "associatedWaypointGuid: " + associatedWaypointGUID + "\n" +
                "code: " + code + "\n" +
                "comment:" + comment + "\n" +
                "description: " + description + "\n" +
                "geocacheRefCode: " + geocacheCode + "\n" +
                "guid: " + guid + "\n" +
                "latitude: " + latitude + "\n" +
                "longitude: " + longitude + "\n" +
                "name: " + name + "\n" +
                "type: " + type + "\n" +
                "url: " + url + "\n" +
                "urlName: " + urlName + "\n" +
                "utcEnteredDate: " + utcEnteredDate + "\n" +
                "wapointTypeId: " + wptTypeId + "\n" +
                "isCorrectedCoord: " + correctedCoordinate + "\n" +
                "ID: " + id + "\n" +
                "userID: " + userId + "\n" +
                "localID: " + localId + "\n" +
                "isUserCompleted: " + userCompleted + "\n" +
                "isPartiallyHidden: " + partiallyHidden + "\n" +
                "isCacheCoords: " + isCacheCoordinate() + "\n" +
                "|}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field. Adding a field means
        // adding it at the same position in both.
        dest.writeString(associatedWaypointGUID);
        dest.writeString(code);
        dest.writeString(comment);
        dest.writeString(description);
        dest.writeString(geocacheCode);
        dest.writeString(geocacheGuid);
        dest.writeString(guid);
        dest.writeInt(id);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(urlName);
        dest.writeInt(userId);
        // Stored as milliseconds since the epoch, so utcEnteredDate must be non-null when the
        // waypoint is parceled.
        dest.writeLong(utcEnteredDate.getTime());
        dest.writeInt(wptTypeId);
        // Booleans are written as 1 or 0 and read back by comparing with 1.
        dest.writeInt(correctedCoordinate ? 1 : 0);
        dest.writeInt(localId);
        dest.writeInt(userCompleted ? 1 : 0);
        dest.writeInt(partiallyHidden ? 1 : 0);
        dest.writeInt(deleted ? 1 : 0);
    }

    /**
     * Use in order to create a Waypoint with all of the correct private fields.
     */
    public static class Builder {

        /**
         * Mirrors the Waypoint fields one for one. Each setter returns this so calls can be
         * chained before build.
         */
        private String associatedWaypointGuid;
        private String code;
        private String comment;
        private String description;
        private String geocacheCode;
        private String geocacheGuid;
        private String guid; // null if the waypoint was added by the user
        /**
         * id and localId default to 0, which equals treats as unset.
         */
        private int id = 0;
        private double latitude;
        private double longitude;
        private String name;
        private String type;
        private String url;
        private String urlName;
        private int userId;
        /**
         * Defaults to the moment the builder is created, so a built waypoint has a date unless
         * setUtcEnteredDate(null) is called.
         */
        private Date utcEnteredDate = new Date();
        private int wptTypeId;
        private boolean correctedCoordinate;
        private int localId;
        private boolean userCompleted;
        private boolean partiallyHidden;
        private boolean deleted;


        public Builder() {
        }

        /**
         * Static accessors read by the Waypoint(Builder) constructor.
         */
        static String getAssociatedWaypointGuid(Builder builder) {
            return builder.associatedWaypointGuid;
        }

        static String getCode(Builder builder) {
            return builder.code;
        }

        static String getComment(Builder builder) {
            return builder.comment;
        }

        static String getDescription(Builder builder) {
            return builder.description;
        }

        static String getGeocacheCode(Builder builder) {
            return builder.geocacheCode;
        }

        static String getGuid(Builder builder) {
            return builder.guid;
        }

        static int getId(Builder builder) {
            return builder.id;
        }

        static boolean getCorrectedCoordinate(Builder builder) {
            return builder.correctedCoordinate;
        }

        static boolean getPartiallyHidden(Builder builder) {
            return builder.partiallyHidden;
        }

        static boolean getUserCompleted(Builder builder) {
            return builder.userCompleted;
        }

        static double getLatitude(Builder builder) {
            return builder.latitude;
        }

        static int getLocalId(Builder builder) {
            return builder.localId;
        }

        static double getLongitude(Builder builder) {
            return builder.longitude;
        }

        static String getName(Builder builder) {
            return builder.name;
        }

        static String getType(Builder builder) {
            return builder.type;
        }

        static String getUrl(Builder builder) {
            return builder.url;
        }

        static String getUrlName(Builder builder) {
            return builder.urlName;
        }

        static int getUserId(Builder builder) {
            return builder.userId;
        }

        static Date getUtcEnteredDate(Builder builder) {
            return builder.utcEnteredDate;
        }

        static int getWptTypeId(Builder builder) {
            return builder.wptTypeId;
        }

        /**
         * Copies every builder-backed field, so building the result unchanged gives a waypoint
         * with the same code, id and localId. The Date reference is shared, not cloned, and
         * CoordinateState is not carried over.
         */
        public static Builder fromWaypoint(Waypoint wp) {
            Builder b = new Builder();
            b.setAssociatedWaypointGuid(wp.associatedWaypointGUID);
            b.setCode(wp.code);
            b.setComment(wp.comment);
            b.setDescription(wp.description);
            b.setGeocacheCode(wp.geocacheCode);
            b.setGeocacheGuid(wp.geocacheGuid);
            b.setGuid(wp.guid);
            b.setLatitude(Waypoint.latitudeOf(wp));
            b.setLongitude(Waypoint.longitudeOf(wp));
            b.setName(wp.name);
            b.setType(wp.type);
            b.setUrl(wp.url);
            b.setUrlName(wp.urlName);
            b.setUtcEnteredDate(wp.utcEnteredDate);
            b.setWptTypeId(wp.wptTypeId);
            b.setCorrectedCoordinate(Waypoint.correctedCoordinateOf(wp));
            b.setId(wp.id);
            b.setUserId(wp.userId);
            b.setLocalId(wp.localId);
            b.setUserCompleted(wp.isUserCompleted());
            b.setPartiallyHidden(wp.isPartiallyHidden());
            b.setDeleted(wp.isDeleted());
            return b;
        }

        public Builder setAssociatedWaypointGuid(String associatedWaypointGuid) {
            this.associatedWaypointGuid = associatedWaypointGuid;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setComment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setGeocacheCode(String geocacheCode) {
            this.geocacheCode = geocacheCode;
            return this;
        }

        public Builder setGeocacheGuid(String geocacheGuid) {
            this.geocacheGuid = geocacheGuid;
            return this;
        }

        public Builder setGuid(String guid) {
            this.guid = guid;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setCorrectedCoordinate(boolean correctedCoordinate) {
            this.correctedCoordinate = correctedCoordinate;
            return this;
        }

        public Builder setPartiallyHidden(boolean partiallyHidden) {
            this.partiallyHidden = partiallyHidden;
            return this;
        }

        public Builder setUserCompleted(boolean userCompleted) {
            this.userCompleted = userCompleted;
            return this;
        }

        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        /**
         * The parameter is named id but sets localId, which equals checks last.
         */
        public Builder setLocalId(int id) {
            this.localId = id;
            return this;
        }

        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setUrlName(String urlName) {
            this.urlName = urlName;
            return this;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUtcEnteredDate(Date utcEnteredDate) {
            this.utcEnteredDate = utcEnteredDate;
            return this;
        }

        public Builder setDeleted(boolean deleted) {
            this.deleted = deleted;
            return this;
        }

        /**
         * Sets both user flags from one snapshot. A null userState throws NullPointerException.
         */
        public Builder setUserState(UserState userState) {
            this.userCompleted = userState.userCompleted;
            this.partiallyHidden = userState.partiallyHidden;
            return this;
        }

        public Builder setWptTypeId(int wptTypeId) {
            this.wptTypeId = wptTypeId;
            return this;
        }

        /**
         * Each call makes a new Waypoint, so one builder can produce several independent copies.
         */
        public Waypoint build() {
            return new Waypoint(this);
        }
    }

    /**
     * Edits the mutable state of the provided waypoint in place.
     */
    public static class Editor {

        /**
         * Holds the live waypoint. Each setter takes effect at once, and there is nothing to
         * commit.
         */
        private final Waypoint waypoint;

        public Editor(Waypoint waypoint) {
            this.waypoint = waypoint;
        }

        public void setPartiallyHidden(boolean partiallyHidden) {
            Waypoint.setPartiallyHidden(waypoint, partiallyHidden);
        }

        public void setUserCompleted(boolean userCompleted) {
            Waypoint.setUserCompleted(waypoint, userCompleted);
        }

        /**
         * Latitude and longitude are set by separate calls, so between them the point mixes old
         * and new values. Neither call updates CoordinateState.
         */
        public void setLatitude(double latitude) {
            Waypoint.setLatitude(waypoint, latitude);
        }

        public void setLongitude(double longitude) {
            Waypoint.setLongitude(waypoint, longitude);
        }

    }

}
