/*
 * Holds the signed-in user's identity, session token and profile counters in memory. A profile is
 * filled from a login response, from a full profile fetch via refreshProfile and
 * applyProfileResponse, or from the smaller OwnProfileResponse via updateFromProfile. Each of
 * these writes through the public setters, which subclasses may override to persist values.
 * lastUpdated is the shared state that decides whether refreshProfile goes to the network.
 * clearSession drops the session and resets that timestamp so the next refresh always fetches.
 */
package com.pridetix.geocaching.intro.model;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.analytics.AnalyticsPropertiesKt;

import android.os.Handler;
import android.os.Looper;

import com.welviro.api.type.ProfileResponse;
import com.welviro.api.geocache.GeocacheService;
import com.welviro.ktor.GeoClientKt;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.gson.annotations.SerializedName;
import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger;
import com.pridetix.geocaching.intro.network.api.profile.OwnProfileResponse;
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.squareup.otto.Bus;
import com.pridetix.geocaching.intro.util.ConversionUtils;

import java.text.ParseException;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserProfile {
    private static final ProfileResponse EMPTY_PROFILE = new ProfileResponse(
            -1, "", "", new Date(0), -1, -1, -1, -1, -1, -1,
            "", "", "", -1, new Date(0),
            -1, false, "",
            new ProfileResponse.FavoritePoints(-1, -1),
            new ProfileResponse.Location(
                    new ProfileResponse.HomeCoordinates(null, null), "", ""));

    /**
     * Milliseconds since the epoch when a profile response was last applied. A value of 0 means
     * never, and refreshProfile then always fetches.
     */
    private long lastUpdated = 0;

    private int findCount;

    private int trackableCount;

    private String username;
    /**
     * Gson reads and writes this field under the annotated JSON name rather than under the name
     * token.
     */
    @SerializedName("PridetixAccessToken")
    private String token;
    private int memberTypeId;
    private String referenceCode;

    private int securityGroupId;
    /**
     * The ID for the users account
     */
    private String userId;

    /**
     * Unique identifier associated with the user's account
     */
    private String publicGuid;

    /**
     * The email address for the account
     */
    private String email;

    /**
     * Defaults to false here; only setValidated or a loaded value changes it.
     */
    private boolean validated;

    private int favoritePointsOnHide;

    private int favPoints;

    /**
     * The user account's home state and country
     */
    private ProfileResponse.Location location;

    /**
     * The date that the user account was created on
     */
    private Date joinedDate;

    /**
     * The date the user's membership expires on
     */
    private Date membershipExpirationDate;

    /**
     * The number of geocaches that the member has hidden
     */
    private int hideCount;

    /**
     * The number of geocaches that the member needs to find to reach the next rank
     */
    private int findsBeforeNextRank;

    /**
     * The total trackable logs that the user has logged
     */
    private int trackableLogsCount;

    /**
    * the count of souvenirs
    */
    private int souvenirCount;

    /** How often the app has been started with this profile (GeoApplication.onCreate counts it). */
    private int launchCount;

    /**
     * avatarUri is null whenever the given path was missing or a default avatar, because
     * setAvatarUri normalizes it.
     */
    private String avatarUri, bannerUri;

    private int adjustedHideCount;
    private int adjustedFindCount;

    /**
     * A member type of -1 makes isPremiumMember false until a real type is set.
     */
    public UserProfile() {
        this(null, null, -1);
    }

    public UserProfile(String name, String token, int memberTypeID) {
        this.username = name;
        this.token = token;
        this.memberTypeId = memberTypeID;
    }

    /**
     * Sends the installation id, together with this profile, to the analytics user-property
     * helper.
     */
    private void logInstallationId(String installationsId) {
        AnalyticsPropertiesKt.setUserProperties(FirebaseAnalytics.getInstance(GeoApplication.instance), GeoApplication.instance, installationsId, this, false);
    }

    /**
     * Creates a plain UserProfile, so the setters here keep values only in memory and persist
     * nothing.
     */
    public static UserProfile fromLoginResponse(UserLoginResponse loginResponse) {
        UserProfile profile = new UserProfile(loginResponse.getUsername(), loginResponse.getAccessToken(), loginResponse.getMembershipTypeId());
        profile.setEmail(loginResponse.getEmail());
        profile.setUserId(String.valueOf(loginResponse.getId()));
        profile.setHideCount(loginResponse.getHideCount());
        try {
            // If the joined date cannot be parsed, the error is logged and joinedDate stays null;
            // the rest of the profile is still filled.
            profile.setJoinedDate(ConversionUtils.parseUtcDate(loginResponse.getJoinedDateUtc()));
        } catch (ParseException e) {
            Log.e("User", e.getMessage());
        }
        profile.setReferenceCode(loginResponse.getReferenceCode());
        profile.setPublicGuid(loginResponse.getPublicGuid());
        profile.setFindCount(loginResponse.getFindCount());
        profile.setValidated(loginResponse.isValidated());
        profile.setTrackableCount(loginResponse.getTrackableInventoryCount());
        profile.setTrackableLogsCount(loginResponse.getTrackableLogsCount());
        profile.setFavoritePointsOnHide(loginResponse.getFavoriteCountOnHides());
        // A null banner URL is skipped, keeping the field at its initial null.
        if(loginResponse.getBannerUrl() != null) {
            profile.setBannerUri(loginResponse.getBannerUrl());
        }
        // Goes through setAvatarUri, so a default-avatar URL ends up as null.
        profile.setAvatarUri(loginResponse.getAvatarUrl());

        return profile;
    }

    public static boolean isDefaultAvatar(Uri avatarUri) {
        return avatarUri == null || isDefaultAvatarPath(avatarUri.toString());
    }

    /**
     * @param avatarPath Path fetch
     * @return is this path the default (no-avatar) image
     */
    public static boolean isDefaultAvatarPath(String avatarPath) {
        // Matches by suffix only. For example, any path ending in default_avatar.png counts,
        // whatever precedes it; a null path also counts as default.
        return avatarPath == null || avatarPath.endsWith("default_avatar.jpg") ||
                avatarPath.endsWith("default_avatar.png");
    }

    /**
     * @param first  user profile whose public GUID is checked
     * @param second public GUID to compare with
     * @return true if either value is null or empty, or both are the same
     */
    public static boolean referenceCodeMatches(final UserProfile first, final String second) {
        // Compares the profile's public GUID, not its reference code. first must be non-null
        // because it is dereferenced at once.
        final String refCode1 = first.getPublicGuid();
        final String refCode2 = second;
        // Only two non-empty values are compared. For example, "abc" against "abd" gives false,
        // while "abc" against an empty or null value gives true.
        if (refCode1 != null && refCode2 != null && !TextUtils.isEmpty(refCode1) && !TextUtils.isEmpty(refCode2)) {
            return TextUtils.equals(refCode1, refCode2);
        }
        return true;
    }

    /**
     * Returns false when the location or either field is missing.
     */
    public Boolean isCaliforniaResident() {
        if(location != null) {
            if((location.getStateRegion() != null) && (location.getCountry() != null)) {
                // The comparison is exact and case-sensitive, so a lower-case "ca" does not match.
                return (location.getStateRegion().equals("CA") && location.getCountry().equals("US"));
            }
        } 

        return false;
    }

    public boolean hasAccessToken() {
        return token != null;
    }

    /**
     * @return if the user is a premium member
     */
    public boolean isPremiumMember() {
        // True only for member type ids 2 and 3; the -1 default and every other value give false.
        return 3 == memberTypeId || 2 == memberTypeId;
    }

    public boolean isValidated() {
        return validated;
    }

    /**
     * Uses the overridable setters, so a persisting subclass writes each cleared value too. Email,
     * user id, counts and location are left untouched.
     */
    public void clearSession() {
        setToken(null);
        setUsername(null);
        setBannerUri(null);
        setAvatarUri(null);
        setFindsBeforeNextRank(0);
        // Delegates to setFindsBeforeNextRank, so that field is set to 0 twice.
        setFindsRemaining(0);
        // Also drops the token held by the shared network client, so later requests go out without
        // a session.
        GeoClientKt.getGeoClient().setSessionToken(null);
        // Resetting the timestamp forces the next refreshProfile call to fetch.
        lastUpdated = 0;
    }

    /**
     * Applies a narrower set of fields than applyProfileResponse. Reference code, validation flag,
     * GUID, dates and available favorite points are not touched here.
     */
    public void updateFromProfile(OwnProfileResponse response) {
        CrashLogger.debug("User", "onProfileResponse() called");
        OwnProfileResponse.Profile profile = response.getProfile();

        setFavoritePointsOnHide(profile.getFavoriteCountOnHides());
        setFindCount(profile.getFindCount());
        setHideCount(profile.getHideCount());
        setSouvenirCount(profile.getSouvenirCount());
        setTrackableCount(profile.getTrackableInventoryCount());
        setTrackableLogsCount(profile.getTrackableLogsCount());
        setMemberTypeId(profile.getMembershipTypeId());
        setSecurityGroupId(profile.getSecurityGroupId());
        setAvatarUri(profile.getAvatarUrl());
        setBannerUri(profile.getBannerUrl());
        // Passes on whatever buildLocation returns; a persisting subclass expects it to be
        // non-null.
        setLocation(profile.buildLocation());

        // Marked updated before the installation-id lookup, which completes later and does not
        // affect the timestamp.
        markUpdated();

        // Runs asynchronously; the analytics properties are set only if the lookup succeeds, and a
        // failure is not handled here.
        FirebaseInstallations.getInstance().getId().addOnSuccessListener(instanceId -> UserProfile.this.logInstallationId(instanceId));
    }

    /** Posted on the bus once a refresh has ended: applied, failed, or not needed. */
    public static class ProfileUpdatedEvent { }

    /**
     * Fetches the profile when the stored one is more than five minutes old and applies it on the
     * main thread. A ProfileUpdatedEvent is posted on the main thread in every case (also after a
     * failed fetch, or when no fetch was needed), so a subscriber waiting for it is not left hanging.
     */
    public void refreshProfile(GeocacheService service, final Bus bus) {
        // Fetches only when more than five minutes (300000 ms) have passed. For example, with
        // lastUpdated at 1000000 and a current time of 1250000, 1300000 is not below 1250000, so
        // the cached profile is kept and only the event is posted.
        if (lastUpdated + 1000 * 60 * 5 < System.currentTimeMillis()) {
            // The request runs on the io scheduler, and the result is delivered on the main
            // thread, where the fields are changed and the event is posted.
            service.getProfile(null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber<ProfileResponse>() {
                        @Override
                        public void onNext(ProfileResponse response) {
                            applyProfileResponse(response);
                            bus.post(new ProfileUpdatedEvent());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The event is still posted after the base subscriber's error
                            // handling, so listeners are released even when the fetch fails.
                            super.onError(e);
                            bus.post(new ProfileUpdatedEvent());
                        }
                    });
        } else {
            // Posting through a main-looper Handler delivers the event on the main thread, in a
            // later message, even when the caller is already on that thread.
            new Handler(Looper.getMainLooper()).post(() -> bus.post(new ProfileUpdatedEvent()));
        }
    }

    /** Copies the fetched profile into this one and marks it updated. */
    public void applyProfileResponse(ProfileResponse response) {
        // Each setter is overridable, so a persisting subclass stores every field set here.
        setReferenceCode(response.getReferenceCode());
        setFavoritePointsOnHide(response.getFavoriteCountOnHides());
        setFindCount(response.getFindCount());
        setHideCount(response.getHideCount());
        setSouvenirCount(response.getSouvenirCount());
        setTrackableCount(response.getTrackableInventoryCount());
        setTrackableLogsCount(response.getTrackableLogsCount());
        setMemberTypeId(response.getMembershipTypeId());
        setMembershipExpirationDate(response.getMembershipExpirationDate());
        setSecurityGroupId(response.getSecurityGroupId());
        setValidated(response.isValidated());
        setPublicGuid(response.getPublicGuid());
        setJoinedDate(response.getJoinedDateUtc());
        // Only the available points are kept from the favorite-points object.
        setFavPoints(response.getFavoritePoints().getPointsAvailable());
        setLocation(response.getLocation());
        setAvatarUri(response.getAvatarUrl());
        setBannerUri(response.getBannerUrl());
        // The timestamp is set last, after all fields have been copied.
        markUpdated();
    }

    public void markUpdated() {
        lastUpdated = System.currentTimeMillis();
    }

    public void setAdjustedFindCount(int adjustedFindCount) {
        this.adjustedFindCount = adjustedFindCount;
    }

    public void setAdjustedHideCount(int adjustedHideCount) {
        this.adjustedHideCount = adjustedHideCount;
    }

    /**
     * For example, a URL ending in default_avatar.jpg is stored as null, and so is a null
     * argument.
     */
    public void setAvatarUri(String avatarUri) {
        this.avatarUri = avatarUri;
        if (isDefaultAvatarPath(avatarUri)) {
            this.avatarUri = null;
        }
    }

    public void setBannerUri(String bannerUri) {
        this.bannerUri = bannerUri;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFavoritePointsOnHide(int favoritePointsOnHide) {
        this.favoritePointsOnHide = favoritePointsOnHide;
    }

    public void setFavPoints(int favPoints) {
        this.favPoints = favPoints;
    }

    public void setFindCount(int findCount) {
        this.findCount = findCount;
    }

    /**
     * Protected here; the public setFindsRemaining below is the outside entry point that reaches
     * it.
     */
    protected void setFindsBeforeNextRank(int findsBeforeNextRank) {
        this.findsBeforeNextRank = findsBeforeNextRank;
    }

    public void setHideCount(int hideCount) {
        this.hideCount = hideCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        // The same id is forwarded to Crashlytics, so every call, including the one in copyFrom,
        // updates crash reports.
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }

    public void setJoinedDate(Date joinedDate) {
        this.joinedDate = joinedDate;
    }

    public void setLocation(ProfileResponse.Location location) {
        this.location = location;
    }

    public void setMemberTypeId(int memberTypeId) {
        this.memberTypeId = memberTypeId;
    }

    public void setMembershipExpirationDate(Date membershipExpirationDate) {
        this.membershipExpirationDate = membershipExpirationDate;
    }

    public void setPublicGuid(String publicGuid) {
        this.publicGuid = publicGuid;
    }

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public void setSecurityGroupId(int securityGroupId) {
        this.securityGroupId = securityGroupId;
    }

    public void setSouvenirCount(int souvenirCount) {
        this.souvenirCount = souvenirCount;
    }

    /**
     * Copies only the identity, session and count fields listed. Banner, location, favorite
     * points, souvenir and launch counts, expiration date and finds before next rank keep this
     * profile's current values.
     */
    public void copyFrom(UserProfile other) {
        setUsername(other.getUsername());
        setReferenceCode(other.getReferenceCode());
        setEmail(other.getEmail());
        // Copied through setToken, so an overriding subclass also stores the token.
        setToken(other.getToken());
        setFavoritePointsOnHide(other.getFavoritePointsOnHide());
        setMemberTypeId(other.getMemberTypeId());
        setSecurityGroupId(other.getSecurityGroupId());
        setUserId(other.getUserId());
        setPublicGuid(other.getPublicGuid());
        setJoinedDate(other.getJoinedDate());
        setAvatarUri(other.getAvatarUri());
        setFindCount(other.getFindCount());
        setHideCount(other.getHideCount());
        setTrackableCount(other.getTrackableCount());
        setTrackableLogsCount(other.getTrackableLogsCount());
        setValidated(other.isValidated());

    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrackableCount(int trackableCount) {
        this.trackableCount = trackableCount;
    }

    public int getAdjustedFindCount() {
        return adjustedFindCount;
    }

    public void setTrackableLogsCount(int trackableLogsCount) {
        this.trackableLogsCount = trackableLogsCount;
    }

    public int getAdjustedHideCount() {
        return adjustedHideCount;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    public String getBannerUri() {
        return bannerUri;
    }

    /**
     * Alias that forwards to the protected setter, so overriding setFindsBeforeNextRank also
     * covers this path.
     */
    public void setFindsRemaining(int findsRemaining) {
        this.setFindsBeforeNextRank(findsRemaining);
    }

    public String getEmail() {
        return email;
    }

    public int getFavoritePointsOnHide() {
        return favoritePointsOnHide;
    }

    public int getFavPoints() {
        return favPoints;
    }

    public int getFindCount() {
        return findCount;
    }

    public int getFindsBeforeNextRank() {
        return findsBeforeNextRank;
    }

    public int getHideCount() {
        return hideCount;
    }

    public String getUserId() {
        return userId;
    }

    public Date getJoinedDate() {
        return joinedDate;
    }

    public ProfileResponse.Location getLocation() {
        return location;
    }

    public int getMemberTypeId() {
        return memberTypeId;
    }

    public String getPublicGuid() {
        return publicGuid;
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    public int getSecurityGroupId() {
        return securityGroupId;
    }

    public int getSouvenirCount() {
        return souvenirCount;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    public String getToken() {
        return token;
    }

    // The name that most callers read the token under.
    public String getAccessToken() {
        // Returns the same field as getToken.
        return token;
    }

    public int getTrackableCount() {
        return trackableCount;
    }

    public int getTrackableLogsCount() {
        return trackableLogsCount;
    }

    public String getUsername() {
        return username;
    }
}
