/*
 * Holds the signed-in account's identity, token and statistics. fromAuthenticationResponse fills
 * it from a login response, and a GeocacheService profile response refreshes it later.
 * refreshProfile and fetchProfile call isStale, which counts five minutes from the last
 * markRefreshed, and then either request a new ProfileResponse or skip the request.
 * applyProfileResponse copies a response into the fields and marks the refresh. Every path ends by
 * posting an EmptyResult to the callback on the main looper through a weak reference, so the
 * callback learns that the attempt finished but not whether it succeeded.
 */
package com.pridetix.geocaching.intro.fetch;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welviro.api.geocache.GeocacheService;
import com.welviro.api.legacy.account.AccountResponse;
import com.welviro.api.type.ProfileResponse;
import com.google.gson.annotations.SerializedName;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

public class UserProfile {
	/**
	 * Shared marker for a failed blocking fetch. fetchProfile compares against this exact instance
	 * with ==, so it must stay one static object. Its -1 counts, empty strings and epoch dates are
	 * never applied to a profile.
	 */
	private static final ProfileResponse emptyProfile = new ProfileResponse(-1, "", "", new Date(0), -1,  -1,  -1,  -1, -1,  -1,  "",  "",  "", -1, new Date(0), false,  "", new ProfileResponse.FavoritePoints(-1, -1),new ProfileResponse.Location("", ""));
    private String username;
    /**
     * Gson reads and writes this field under the JSON key "PridetixAccessToken" instead of the
     * field name.
     */
    @SerializedName ("PridetixAccessToken") private String accessToken;
    private String referenceCode;
    /**
     * Zero means never refreshed, and isStale reports that as stale for any real clock. logout
     * resets it to zero so the next refresh goes to the service.
     */
    private long lastRefreshMillis = 0;
    private Uri avatarUri;
    private Uri bannerUri;
    private int findCount;
    private int hideCount;
    private int favoriteCount;
    private int membershipTypeId;
    private Date membershipExpirationDate;
    private String email;
    private String publicGuid;
    private String guid;
    private String memberTypeName;
    private Date joinedDate;
    private boolean validated;
    private boolean premiumOverride = false;
    private int trackableLogsCount;
	private int pointsAvailable;

    private ProfileResponse.Location location;

    public int getMemberTypeResId() {
		return getMemberTypeResource(membershipTypeId);
	}

    /**
     * Maps a membership type id to its label string. 2 gives charter and 3 gives premium. Any
     * other value, including the -1 of a fresh profile, falls back to basic.
     */
    public static int getMemberTypeResource(int type) {
        switch (type) {
            case 2:
				return R.string.member_type_charter;
            case 3:
				return R.string.member_type_premium;
            default:
				return R.string.member_type_basic;
        }
    }

    /**
     * A null URL counts as default, so "no avatar" and the placeholder are handled alike. The
     * check is a plain suffix match: ".../default_avatar.png" matches, but
     * ".../default_avatar.png?size=2" does not.
     */
    public static boolean isDefaultAvatar(String avatarUrl) {
		return avatarUrl == null || avatarUrl.endsWith("default_avatar.jpg") || avatarUrl
			.endsWith("default_avatar.png");
	}

	/**
	 * Leaves the name, token and type name null and the type id -1. isPremium treats that id as
	 * not premium, and getMemberTypeResource treats it as basic.
	 */
	public UserProfile() {
        this(null, null, null, -1);
    }

    public UserProfile(String username, String accessToken, String memberTypeName,
					   int membershipTypeId) {
        this.username = username;
        this.accessToken = accessToken;
		this.memberTypeName = memberTypeName;
		this.membershipTypeId = membershipTypeId;
    }

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

    public boolean isPremium() {
        // Type ids 2 and 3 are the ones getMemberTypeResource labels charter and premium.
        // premiumOverride grants premium whatever the id.
        return premiumOverride || 3 == membershipTypeId || 2 == membershipTypeId;
    }

	public void setMemberTypeName(String memberTypeName) {
		this.memberTypeName = memberTypeName;
	}

	public void setHideCount(int hideCount) {
        this.hideCount = hideCount;
    }

    public void setMembershipExpirationDate(Date membershipExpirationDate) {
		this.membershipExpirationDate = membershipExpirationDate;
	}

    public void setReferenceCode(String referenceCode) {
		this.referenceCode = referenceCode;
	}

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUsername(String username) {
        this.username = username;
    }

	public String getMemberTypeName() {
		return memberTypeName;
	}

	public int getFindCount() {
        return findCount;
    }

	public int getHideCount() {
		return hideCount;
	}

	public String getEmail() {
		return email;
	}

	private String getGuid() {
		return guid;
	}

	public void setMembershipTypeId(int membershipTypeId) {
		this.membershipTypeId = membershipTypeId;
	}

	public int getMembershipTypeId() {
		return membershipTypeId;
	}

	public Date getJoinedDate() {
		return joinedDate;
	}

	public void setJoinedDate(Date joinedDate) {
		this.joinedDate = joinedDate;
	}

	public String getPublicGuid() {
		return publicGuid;
	}

	public void setPublicGuid(String publicGuid) {
		this.publicGuid = publicGuid;
	}

	public void setPointsAvailable(int pointsAvailable) {
		this.pointsAvailable = pointsAvailable;
	}

	public void setFindCount(int findCount) {
        this.findCount = findCount;
    }

    public String getReferenceCode() {
		return referenceCode;
	}

    public String getAccessToken() {
        return accessToken;
    }

    public String getUsername() {
        return username;
    }

	public Date getMembershipExpirationDate() {
		return membershipExpirationDate;
	}

	public void setTrackableLogsCount(int trackableLogsCount) {
        this.trackableLogsCount = trackableLogsCount;
    }

    public int getTrackableLogsCount() {
        return trackableLogsCount;
    }

    public static boolean isDefaultAvatarUri(Uri uri) {
		return uri == null || isDefaultAvatar(uri.toString());
	}

    public void markRefreshed() {
        lastRefreshMillis = System.currentTimeMillis();
    }

    public boolean isStale() {
        // The profile is stale once more than 300,000 ms (5 × 60 × 1000) have passed since
        // markRefreshed. Refreshed at t=1,000,000 ms, it is still fresh at 1,300,000 and stale
        // from 1,300,001.
        return lastRefreshMillis + /*5 minutes*/1000 * 60 * 5 < System.currentTimeMillis();
    }

	public boolean isValidated() {
		return validated;
	}

	public void setValidated(boolean validated) {
		this.validated = validated;
	}

	/**
	 * Clears only the name and token and resets the refresh time. Counts, GUIDs, avatar and the
	 * other fields keep their values until something overwrites them.
	 */
	public void logout() {
        setUsername(null);
        setAccessToken(null);
        g.c.b.d_2.a().b((String) null);
        lastRefreshMillis = 0;
    }

    public Uri getBannerUri() {
        return bannerUri;
    }

    public void setLocation(ProfileResponse.Location location) {
        this.location = location;
    }

	public ProfileResponse.Location getLocation() {
		return location;
	}

	public void setBannerUri(Uri bannerUri) {
        this.bannerUri = bannerUri;
    }

    private static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

    private void postCallbackOnMain(final g.f.a.b callback) {
        new Handler(Looper.getMainLooper()).post(new WeakCallbackRunnable(callback));
    }

    public void refreshProfile(final GeocacheService service, final g.f.a.b callback,
                                   boolean forceRefresh) {
        // When forceRefresh is false and the profile is fresh, no request is made and the callback
        // is posted straight away.
        if (isStale() || forceRefresh) {
            service.getProfile(null).b(q.t.a.d()).a(q.m.c.a.b())
                .a(new SimpleSubscriber<ProfileResponse>() {
                    @Override
                    public void onNext(ProfileResponse response) {
                        applyProfileResponse(callback, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the fields keep their old values and lastRefreshMillis is not
                        // updated, so the profile stays stale. The callback still receives the
                        // same EmptyResult as on success.
                        super.onError(e);
                        postCallbackOnMain(callback);
                    }
                });
        } else {
            postCallback(callback);
        }
    }
    /* synchronous variant */

    public void fetchProfile(final GeocacheService service,
							 final g.f.a.b callback) {
        // Unlike refreshProfile, staleness alone decides whether to request. A fresh profile just
        // gets its callback posted.
        if (isStale()) {
            ProfileResponse response = service.getProfile(null)
				.g(new q.o.o_2<Throwable, ProfileResponse>() {
                @Override
                public ProfileResponse call(Throwable throwable) {
                    return emptyProfile;
                }
                }).l().a(emptyProfile); //potential block

            // The reference comparison is deliberate. A real response is a different object even
            // if its values matched the marker, so only a failed request skips
            // applyProfileResponse.
            if(response == emptyProfile){
				postCallbackOnMain(callback);
            } else
            	applyProfileResponse(callback, response);

        } else {
            postCallback(callback);
        }
    }

    /**
     * This may run off the main thread. The plain fields are set on the calling thread, while the
     * avatar is set through a main-looper post. Both posts go to the same looper, so the avatar
     * Runnable runs before the callback and the callback sees the new avatar.
     */
    public void applyProfileResponse(final g.f.a.b callback, ProfileResponse response) {
		Handler handler = new Handler(Looper.getMainLooper());
		setReferenceCode(response.getReferenceCode());
        setFavoriteCountOnHides(response.getFavoriteCountOnHides());
        setFindCount(response.getFindCount());
        setHideCount(response.getHideCount());
        setTrackableLogsCount(response.getTrackableLogsCount());
        setMembershipTypeId(response.getMembershipTypeId());
		setMembershipExpirationDate(response.getMembershipExpirationDate());
        setValidated(response.isValidated());
        setPublicGuid(response.getPublicGuid());
        setJoinedDate(response.getJoinedDateUtc());
        setPointsAvailable(response.getFavoritePoints().getPointsAvailable());
		setLocation(response.getLocation());

        // setAvatarUri, run later on the main looper, turns a default-avatar URL into null.
        final Uri avatarUri = Uri.parse(response.getAvatarUrl());
        handler.post(new Runnable() {
            @Override
            public void run() {
				UserProfile.this.setAvatarUri(avatarUri);
            }
        });

        String bannerUrl = response.getBannerUrl();
        // A missing banner URL clears any earlier banner rather than keeping it.
        if (bannerUrl != null) {
            setBannerUri(Uri.parse(bannerUrl));
        } else {
            setBannerUri((Uri) null);
        }
        // The profile is marked before the callback is posted, so a refresh requested from inside
        // the callback sees a fresh profile and skips the request.
        markRefreshed();
        handler.post(new WeakCallbackRunnable(callback));
    }

    /**
     * Holds the callback weakly, so a posted Runnable does not keep it alive. If the callback is
     * collected before the main looper runs this, nothing is delivered.
     */
    static class WeakCallbackRunnable implements Runnable {
        private WeakReference<g.f.a.b> callbackRef;

        WeakCallbackRunnable(g.f.a.b callback) {
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void run() {
            if (callbackRef != null) {
                g.f.a.b callback = callbackRef.get();
                if (callback != null) {
                    callback.a(new EmptyResult());
                }
            }
        }
    }

    private void postCallback(final g.f.a.b callback) {
        new Handler(Looper.getMainLooper()).post(new WeakCallbackRunnable(callback));
    }

    /**
     * Stores null for null or default-avatar URIs, so getAvatarUri returns non-null only for a
     * custom image.
     */
    public void setAvatarUri(Uri avatarUri) {
        this.avatarUri = avatarUri;
        if (isDefaultAvatarUri(avatarUri)) {
            this.avatarUri = null;
        }
    }

    public Uri getAvatarUri() {
        return avatarUri;
    }

    /**
     * Copies identity, token, counts and avatar from another profile. Banner, location, available
     * points, expiration date and refresh time are not copied, so the target keeps its own values
     * for those.
     */
    public void copyFrom(UserProfile profile) {
        setUsername(profile.getUsername());
        setReferenceCode(profile.getReferenceCode());
        setEmail(profile.getEmail());
		setAccessToken(profile.getAccessToken());
        setFavoriteCountOnHides(profile.getFavoriteCountOnHides());
        setMembershipTypeId(profile.getMembershipTypeId());
        setMemberTypeName(profile.getMemberTypeName());
        setGuid(profile.getGuid());
        setPublicGuid(profile.getPublicGuid());
        setJoinedDate(profile.getJoinedDate());
        // Going through setAvatarUri applies the default-avatar filter again.
        setAvatarUri(profile.getAvatarUri());
        setFindCount(profile.getFindCount());
        setHideCount(profile.getHideCount());
        setTrackableLogsCount(profile.getTrackableLogsCount());
        setValidated(profile.isValidated());
    }

    public static UserProfile fromAuthenticationResponse(AccountResponse.AuthenticationResponse response) {
        UserProfile profile;

        // Without membership info, the profile falls back to type name "Basic" and type id 1,
        // which isPremium treats as not premium.
        if (response.getAccount().getMembershipInfo() != null) {
            profile = new UserProfile(response.getAccount().getUserName(),
                response.getPridetixAccessToken(),
                response.getAccount().getMembershipInfo().getMembershipType().getMemberTypeName(),
                response.getAccount().getMembershipInfo().getMembershipType().getMemberTypeId());
        } else {
            profile = new UserProfile(response.getAccount().getUserName(),
							response.getPridetixAccessToken(), "Basic", 1);
        }

        profile.setEmail(response.getAccount().getEmail());
        profile.setFindCount(response.getAccount().getID());
        profile.setGuid(response.getAccount().getGuid());
        profile.setPublicGuid(response.getAccount().getPublicGuid());
        profile.setFindCount(response.getAccount().getGeocacheFindCount());
        profile.setValidated(response.getAccount().getSecurity().isValidated());
        return profile;
    }

    public int getFavoriteCountOnHides() {
		return favoriteCount;
	}

	public void setFavoriteCountOnHides(int favoritePointsAwarded) {
		this.favoriteCount = favoritePointsAwarded;
	}

	public int getPointsAvailable() {
		return pointsAvailable;
	}

    /**
     * Returns true when either GUID is null or empty, so an unknown GUID counts as a match. Only
     * two non-empty GUIDs are compared, and the comparison is exact: "abc" against "ABC" gives
     * false.
     */
    public static boolean matchesPublicGuid(UserProfile profile, String guid) {
        String publicGuid = profile.getPublicGuid();
        if(publicGuid == null || guid == null || TextUtils.isEmpty(publicGuid) || TextUtils.isEmpty(guid)){
            return true;
        }
        return TextUtils.equals(publicGuid, guid);
    }

	public static class EmptyResult{ }

    /**
     * Only builds a path inside the app's internal files directory. The file is neither created
     * nor checked for existence.
     */
    public File getFile(Context context, String filename) {
        File dir = getFilesDirectory(context);
        return new File(dir, filename);
    }
}
