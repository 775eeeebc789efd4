/*
 * Holds a trackable item mapped from JSON by field name, with two fields renamed through
 * @SerializedName and lastModified kept out of JSON because it is transient. hashTrackingNumber
 * derives a short uppercase hex string from a tracking number, and the display and
 * current-geocache helpers read the public fields with null checks.
 */
package com.pridetix.geocaching.intro.types;

import com.google.gson.annotations.SerializedName;
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger;
import com.pridetix.geocaching.intro.util.Util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class Trackable {
    public int activityCount;
    public int activityImagesCount;
    public boolean allowedToBeCollected;
    public CurrentGeocache currentGeocache;
    public String currentGoal;
    public String defaultImage;
    public String description;
    public double distanceTraveledInKilometers;
    public Date dateReleased;
    public ProfileSummary holder;

    @SerializedName("trackingNumber")
    public String secretCode;

    @SerializedName("trackingNumberSha512Hash")
    public String secretCodeHash;

    public boolean inHolderCollection;
    public boolean isActive;
    public boolean isLocked;
    public boolean isMissing;
    public int journeyStepsCount;
    public String name;
    public ProfileSummary owner;
    public int ownerImagesCount;
    public String promotionText;
    public String referenceCode;
    public TrackableType trackableType;
    /**
     * The initializer gives an instance whose four fields are null rather than a null reference.
     */
    public LocationReleased locationReleased = new LocationReleased(null, null, null, null);
    public transient long lastModified;
    public String iconUrl;

    /**
     * Uppercases with Locale.US first so case does not matter; for example "ab12" and "AB12" give
     * the same result. Returns an empty string if the algorithm is unavailable, after recording
     * the exception. A null trackingNumber throws NullPointerException, which is not caught.
     */
    public static String hashTrackingNumber(String trackingNumber) {
        String secretCodeHash = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA512");
            byte[] bytes = trackingNumber.toUpperCase(Locale.US).getBytes(StandardCharsets.UTF_8);

            // only the first 3 bytes of the digest are kept
            bytes = md.digest(bytes);
            bytes = Arrays.copyOf(bytes, 3);

            secretCodeHash = Util.toHexString(bytes);
            secretCodeHash = secretCodeHash.toUpperCase(Locale.US);
        } catch (NoSuchAlgorithmException e) {
            CrashLogger.recordException(e);
        }

        return secretCodeHash;
    }

    /**
     * Falls back to the type's name, then to an empty string; a non-null type whose name is null
     * makes this return null.
     */
    public String getDisplayName() {
        if (name != null)
            return name;
        else if (trackableType != null)
            return trackableType.name;
        else
            return "";
    }

    /**
     * True only when a current geocache exists and carries a code; a name alone is not enough.
     */
    public boolean hasCurrentGeocache() {
        return currentGeocache != null && currentGeocache.gcCode != null;
    }

    public static class TrackableType {
        public TrackableType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public final int id;
        public final String name;
    }

    public static class LocationReleased {
        public final String state;
        public final String isoStateCode;
        public final String country;
        public final String isoCountryCode;

        public LocationReleased(String state, String isoStateCode,
                                String country, String isoCountryCode) {
            this.state = state;
            this.isoStateCode = isoStateCode;
            this.country = country;
            this.isoCountryCode = isoCountryCode;
        }
    }

    public static class CurrentGeocache {
        public final String gcCode;
        public final String name;

        public CurrentGeocache(String gcCode, String name) {
            this.gcCode = gcCode;
            this.name = name;
        }
    }
}
