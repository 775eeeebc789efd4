/*
 * Keeps a user profile mirrored in the "user_prefs" SharedPreferences file. The constructor loads
 * each stored field into the base class through super setters, so nothing is written back during
 * loading. Each overridden setter updates the base value and then persists it under its key. The
 * avatar is handled apart: setAvatarUri chooses between a default, a local file and a remote URI,
 * starts a download for remote images and deletes superseded local copies in the background.
 * Setting the membership type also reads a separate preferences file that records when a trial was
 * enabled.
 */
package com.pridetix.geocaching.intro.fetch;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welviro.api.type.ProfileResponse;
import com.pridetix.geocaching.intro.tasks.BitmapSaverTask;
import com.pridetix.geocaching.intro.util.FormatUtils;

import g.f.b.v;
import g.f.b.z;

import java.io.File;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class SharedPrefsUserProfile extends UserProfile {

    private final SharedPreferences prefs;
    private final Context context;

    private AvatarDownloadTarget avatarTarget;

    public SharedPrefsUserProfile(Context context) {
        prefs = context.getSharedPreferences("user_prefs", 0);
        // The application context is kept rather than the one passed in. It must be assigned
        // before setAvatarUri below, because that path can reach cacheAvatar, which uses it.
        this.context = context.getApplicationContext();
        super.setReferenceCode(prefs.getString("reference_code", null));
        super.setUsername(prefs.getString("username", null));
        super.setAccessToken(prefs.getString("token", null));
        // -1 marks a type that was never stored. Loading through super skips the trial promotion
        // done in setMembershipTypeId.
        super.setMembershipTypeId(prefs.getInt("member_type_id", -1));
        super.setFindCount(prefs.getInt("find_count", 0));
        super.setHideCount(prefs.getInt("hide_count", 0));
        super.setFavoriteCountOnHides(prefs.getInt("favorite_points_on_hide", 0));
        super.setTrackableLogsCount(prefs.getInt("trackable_logs_count", 0));
        // The member type name is stored under the key "id", the same key setMemberTypeName
        // writes.
        super.setMemberTypeName(prefs.getString("id", null));
        super.setGuid(prefs.getString("guid", null));
        super.setPublicGuid(prefs.getString("public_guid", null));
        super.setEmail(prefs.getString("email", null));
        // A missing key reads back as validated.
        super.setValidated(prefs.getBoolean("validated", true));

        super.setPointsAvailable(prefs.getInt("fav_points", 0));

        String avatarUri = prefs.getString("avatar_uri", null);
        String localAvatarUri = prefs.getString("local_avatar_uri", null);
        // Prefer the local avatar uri over the remote one.
        if (localAvatarUri != null) {
            // Unlike the other fields, the avatar goes through this class's own setAvatarUri. Its
            // branch rules therefore run during construction and may rewrite the avatar keys or
            // start caching a remote image.
            setAvatarUri(Uri.parse(localAvatarUri));
        } else if (avatarUri != null) {
            setAvatarUri(Uri.parse(avatarUri));
        }

        String bannerUri = prefs.getString("banner_uri", null);
        if (bannerUri != null) {
            super.setBannerUri(Uri.parse(bannerUri));
        } else {
            super.setBannerUri((Uri) null);
        }

        String locationState = prefs.getString("location_state", null);
        String locationCountry = prefs.getString("location_country", null);
        // Location is restored only when both parts were stored; if either is missing, the base
        // location is left unset.
        if (locationState != null && locationCountry != null) {
            super.setLocation(new ProfileResponse.Location(locationCountry, locationState));
        }

        String joinedDateUTCString = prefs.getString("joined_date_utc", null);
        if (joinedDateUTCString != null) {
            // If parsing fails, the joined date simply stays unset.
            try {
                Date joinedDate = FormatUtils.parseISO(joinedDateUTCString);
                super.setJoinedDate(joinedDate);
            } catch (ParseException ex) {
                String message = "Couldn't convert date: " + joinedDateUTCString;
            }
        }

        String membershipExpirationDateUTCString = prefs.getString("membership_expiration_date_utc", null);
        if (membershipExpirationDateUTCString != null) {
            try {
                Date date = FormatUtils.parseISO(membershipExpirationDateUTCString);
                super.setMembershipExpirationDate(date);
            } catch (ParseException ex) {
                String message = "Couldn't convert date for membership expiration: " + membershipExpirationDateUTCString;
            }
        }
    }

    // <editor-fold desc="Setters">

    @Override
    public void setEmail(String email) {
        super.setEmail(email);
        saveString("email", email);
    }

    @Override
    public void setGuid(String guid) {
        super.setGuid(guid);
        saveString("guid", guid);
    }

    @Override
    public void setMemberTypeName(String memberTypeName) {
        super.setMemberTypeName(memberTypeName);
        saveString("id", memberTypeName);
    }

    @Override
    public void setPublicGuid(String publicGuid) {
        super.setPublicGuid(publicGuid);
        saveString("public_guid", publicGuid);
    }

    /**
     * Type 1 is promoted to 3 while a trial enabled within the last three days is active, and any
     * type above 1 clears the trial timestamp. Examples: 1 with a trial enabled a day ago is
     * stored as 3; 2 is stored as 2 and the trial is cleared; 1 with no trial stays 1.
     */
    @Override
    public void setMembershipTypeId(int membershipTypeId) {
        int updatedId = membershipTypeId;
        if (membershipTypeId == 1 && isFauxmiumActive()) {
            updatedId = 3;
        } else if (membershipTypeId > 1) {
            clearFauxmiumEnabledOn();
        }

        super.setMembershipTypeId(updatedId);
        saveInt("member_type_id", updatedId);
    }

    @Override
    public void setAccessToken(String accessToken) {
        super.setAccessToken(accessToken);
        saveString("token", accessToken);
    }

    @Override
    public void setUsername(String username) {
        super.setUsername(username);
        saveString("username", username);
    }

    @Override
    public void logout() {
        // Only the username, the token and both avatar keys are removed; the other profile keys
        // stay in prefs.
        super.logout();
        SharedPreferences.Editor editor = prefs.edit();

        editor.remove("username");
        editor.remove("token");
        editor.remove("avatar_uri");
        // The local avatar path is read before the editor's removals are applied, and its file is
        // deleted on a background task.
        String localAvatarUrlString = prefs.getString("local_avatar_uri", null);
        Uri localAvatarUri = localAvatarUrlString != null ? Uri.parse(localAvatarUrlString) : null;
        deleteLocalAvatar(localAvatarUri);
        editor.remove("local_avatar_uri");
        editor.apply();
    }

    /**
     * A null date clears only the in-memory value. The stored string stays, so the old date is
     * loaded again on the next construction.
     */
    @Override
    public void setJoinedDate(Date joinedDate) {
        super.setJoinedDate(joinedDate);
        if (joinedDate != null) {
            saveString("joined_date_utc", FormatUtils.toISO(joinedDate));
        }
    }

    /**
     * As with the joined date, null leaves the stored expiration string in place.
     */
    @Override
    public void setMembershipExpirationDate(Date membershipExpirationDate) {
        super.setMembershipExpirationDate(membershipExpirationDate);
        if (membershipExpirationDate != null) {
            saveString("membership_expiration_date_utc", FormatUtils.toISO(membershipExpirationDate));
        }
    }

    @Override
    public void setFindCount(int findCount) {
        super.setFindCount(findCount);
        saveInt("find_count", findCount);
    }

    @Override
    public void setHideCount(int hideCount) {
        super.setHideCount(hideCount);
        saveInt("hide_count", hideCount);
    }

    @Override
    public void setTrackableLogsCount(int trackableLogsCount) {
        super.setTrackableLogsCount(trackableLogsCount);
        saveInt("trackable_logs_count", trackableLogsCount);
    }

    /**
     * Three cases, checked in order. A default avatar deletes any cached local file and removes
     * both avatar keys. A file URI becomes the local copy, deleting the previous local file only
     * if it differs, and leaves the remote key alone. Any other URI is treated as remote and acted
     * on only when it differs from the stored remote URI, no local copy exists, or the local file
     * name differs; otherwise nothing changes, including the in-memory avatar.
     */
    @Override
    public void setAvatarUri(Uri avatarUri) {
        String avatarPrefUrlString = prefs.getString("avatar_uri", null);
        String localAvatarPrefUriString = prefs.getString("local_avatar_uri", null);
        Uri avatarPrefUri = avatarPrefUrlString != null ? Uri.parse(avatarPrefUrlString) : null;
        Uri localAvatarPrefUri = localAvatarPrefUriString != null ? Uri.parse(localAvatarPrefUriString) : null;

        if (isDefaultAvatarUri(avatarUri)) {
            if (localAvatarPrefUri != null) {
                deleteLocalAvatar(localAvatarPrefUri);
            }
            saveString("local_avatar_uri", null);
            saveString("avatar_uri", null);
            super.setAvatarUri(avatarUri);
        } else if (isFileUri(avatarUri)) {
            if (!isSameUri(localAvatarPrefUri, avatarUri)) {
                deleteLocalAvatar(localAvatarPrefUri);
            }
            saveString("local_avatar_uri", avatarUri.toString());
            super.setAvatarUri(avatarUri);
        } else if (!isSameUri(avatarPrefUri, avatarUri) || localAvatarPrefUri == null
                    || !isSameLastSegment(localAvatarPrefUri, avatarUri)) {
                // Example: the stored remote URI ends in x.jpg, a local x.jpg is cached, and the
                // same remote URI is passed again, so every test is false and this block is
                // skipped. A remote URI ending in y.jpg passes the first test, so the download
                // starts and the remote key is updated. The local key is set later, when the
                // download target reports back.
                cacheAvatar(avatarUri);
                saveString("avatar_uri", avatarUri.toString());
                super.setAvatarUri(avatarUri);
        }
    }

    /**
     * Null on either side counts as different, so a missing stored URI never matches.
     */
    private boolean isSameUri(Uri x, Uri y) {
        return x != null && y != null && x.equals(y);
    }

    /**
     * Compares only the last path segments, so a local copy ending in /x.jpg matches a remote URI
     * ending in /x.jpg even though their schemes and paths differ.
     */
    private boolean isSameLastSegment(Uri x, Uri y) {
        return x != null && y != null && x.getLastPathSegment().equals(y.getLastPathSegment());
    }

    @Override
    public void setBannerUri(Uri bannerUri) {
        super.setBannerUri(bannerUri);
        if (bannerUri != null) {
            saveString("banner_uri", bannerUri.toString());
        } else {
            // Passing null to putString removes the key, so the next construction restores a null
            // banner.
            saveString("banner_uri", null);
        }
    }

    @Override
    public void setReferenceCode(String referenceCode) {
        super.setReferenceCode(referenceCode);
        saveString("reference_code", referenceCode);
    }

    @Override
    public void setPointsAvailable(int pointsAvailable) {
        super.setPointsAvailable(pointsAvailable);
        saveInt("fav_points", pointsAvailable);
    }

    @Override
    public void setFavoriteCountOnHides(int favoriteCountOnHides) {
        super.setFavoriteCountOnHides(favoriteCountOnHides);
        saveInt("favorite_points_on_hide", favoriteCountOnHides);
    }

    @Override
    public void setValidated(boolean validated) {
        super.setValidated(validated);
        saveBoolean("validated", validated);
    }

    @Override
    public void setLocation(ProfileResponse.Location proLocation) {
        super.setLocation(proLocation);
        saveString("location_country", proLocation.getCountry());
        saveString("location_state", proLocation.getStateRegion());
    }

    // </editor-fold>

    // <editor-fold desc="Helpers">

    private void saveString(String key, String val) {
        // Each helper opens its own editor and applies at once, so every setter persists
        // independently. apply updates the in-memory preferences immediately and writes to disk
        // asynchronously.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.apply();
    }

    private void saveInt(String key, int val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        editor.apply();
    }

    private void saveBoolean(String key, boolean val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    // </editor-fold>

    // <editor-fold desc="Local Avatar">

    private void cacheAvatar(Uri uri) {
        // There is nothing to download for null, file or default URIs.
        if (uri == null || isFileUri(uri) || isDefaultAvatarUri(uri)) return;

        File file = getFile(context, uri.getLastPathSegment());
        // Any pending target is cancelled before being replaced, so avatarTarget only ever holds
        // the latest request's target.
        if (avatarTarget != null) {
            avatarTarget.cancel(true);
        }
        // The target is given this profile, so its result comes back through setAvatarUri as a
        // file URI.
        avatarTarget = new AvatarDownloadTarget(file, this);
        z request = v.a(context)
                .a(uri);
        request.a(512,512);
        request.a();
        request.a(avatarTarget);
    }


    /**
     * Deletion runs on a FileDeleteTask so the file work is kept off the calling thread; a null
     * URI is ignored.
     */
    private void deleteLocalAvatar(final Uri uri) {
        if (uri != null) {
            File avatarFile = new File(uri.getPath());
            new FileDeleteTask().execute(avatarFile);
        }
    }

    // True while the fauxmium trial, enabled less than three days ago, is still running.
    private boolean isFauxmiumActive() {
        SharedPreferences preferences = context.getSharedPreferences("com.welviro.intro.sharedprefs.fauxmiumuserprefs", Context.MODE_PRIVATE);
        long enabledLong = preferences.getLong("fauxmiumEnabledOn", 0);

        if (enabledLong != 0) {
            Calendar fauxmiumCalendar = Calendar.getInstance();
            Date enabledOn = new Date(enabledLong);
            fauxmiumCalendar.setTime(enabledOn);

            Calendar todayCalendar = Calendar.getInstance();
            // Example: if the trial was enabled two days ago, the date three days back is before
            // it, so the result is true; if it was enabled four days ago, the result is false. A
            // stored 0 means never enabled or cleared.
            todayCalendar.add(Calendar.DAY_OF_MONTH, -3);
            Date threeDaysAgo = todayCalendar.getTime();

            return threeDaysAgo.before(fauxmiumCalendar.getTime());
        }
        return false;
    }

    /**
     * Writing 0 makes isFauxmiumActive return false until a new timestamp is stored.
     */
    private void clearFauxmiumEnabledOn() {
        SharedPreferences preferences = context.getSharedPreferences("com.welviro.intro.sharedprefs.fauxmiumuserprefs", Context.MODE_PRIVATE);
        preferences.edit().putLong("fauxmiumEnabledOn", 0).apply();
    }

    private static boolean isFileUri(final Uri avatarUri) {
        // TextUtils.equals tolerates a null scheme, so a URI without a scheme is not treated as a
        // file URI.
        return avatarUri != null && TextUtils.equals(avatarUri.getScheme(), "file");
    }

    /**
     * Static, so the task holds no reference to the profile. Only the first file passed is
     * deleted, and the result of delete is ignored.
     */
    static class FileDeleteTask extends AsyncTask<File, Void, Void> {

        @Override
        protected Void doInBackground(File... params) {
            File avatarFile = params[0];
            avatarFile.delete();
            return null;
        }
    }

    /**
     * Holds the target file and the owning profile. In onPostExecute it passes a file URI for that
     * file to the owner's setAvatarUri, whose file branch then stores it as local_avatar_uri.
     */
    private static class AvatarDownloadTarget extends BitmapSaverTask {
        UserProfile owner;
        File file2;

        AvatarDownloadTarget(File file, UserProfile profile) {
            super(file);
            file2 = file;
            owner = profile;
        }

        @Override
        protected void onPostExecute(Void ignored) {
            owner.setAvatarUri(Uri.fromFile(file2));
        }
    }

    // </editor-fold>
}
