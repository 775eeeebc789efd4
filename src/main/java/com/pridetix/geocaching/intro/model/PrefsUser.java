/*
 * Persists a user profile in a private SharedPreferences file. The constructor loads each stored
 * field into the superclass through super setters, and most overridden setters update the
 * superclass and then write their key. The avatar uses two keys, the remote URI and the URI of a
 * locally cached file. A new remote URI starts a Picasso download into a cache file, and when that
 * finishes AvatarCopyTask calls setAvatarUri again with the file URI. Membership type writes
 * consult a separate fauxmium preferences file, which clear also wipes.
 */
package com.pridetix.geocaching.intro.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welviro.api.type.ProfileResponse;
import com.pridetix.geocaching.intro.analytics.crashlytics.GeoLogger;
import com.pridetix.geocaching.intro.sharedprefs.FauxmiumUserPrefs;
import com.pridetix.geocaching.intro.util.FormatUtils;
import com.squareup.picasso.Picasso;

import imaging.FileTarget;

import io.reactivex.android.schedulers.AndroidSchedulers;

import reactive.CompletableAction;

import java.io.File;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class PrefsUser extends UserProfile {
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Pending avatar download target; cacheAvatar cancels any previous one before replacing it.
     */
    private AvatarCopyTask avatarTask;

    public PrefsUser(Context context) {
        // Both fields must be set before the setAvatarUri call below, which reads prefs and may
        // reach context through cacheAvatar.
        prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        this.context = context.getApplicationContext();
        // Loading uses super setters so the values are not written straight back. Keys don't
        // follow setter names: the token secret is read from "username", and the username from
        // "email".
        super.setReferenceCode(prefs.getString("reference_code", null));
        super.setTokenSecret(prefs.getString("username", null));
        super.setAccessToken(prefs.getString("token", null));
        // A missing type loads as -1, and the super setter skips the fauxmium substitution in
        // setMembershipTypeId.
        super.setMembershipTypeId(prefs.getInt("member_type_id", -1));
        super.setFindCount(prefs.getInt("find_count", 0));
        super.setHideCount(prefs.getInt("hide_count", 0));
        super.setFavoriteCountOnHides(prefs.getInt("favorite_points_on_hide", 0));
        super.setTrackableLogsCount(prefs.getInt("trackable_logs_count", 0));
        super.setUserId2(prefs.getString("id", null));
        super.setPublicGuid(prefs.getString("public_guid", null));
        super.setUsername(prefs.getString("email", null));
        super.storePendingCount(prefs.getInt("finds_before_next_rank", 0));
        // A missing validated flag defaults to true, while the missing counts default to 0.
        super.setValidated(prefs.getBoolean("validated", true));
        super.setFavoritePointsAvailable(prefs.getInt("fav_points", 0));
        String avatarUriString = prefs.getString("avatar_uri", null);
        String localAvatarUri = prefs.getString("local_avatar_uri", null);
        // This calls the overridden setAvatarUri. A stored cached file takes its file branch. A
        // remote URI with no cached copy fails the no-change test because localUri is null, so it
        // is downloaded again.
        if (localAvatarUri != null) {
            setAvatarUri(Uri.parse(localAvatarUri));
        } else if (avatarUriString != null) {
            setAvatarUri(Uri.parse(avatarUriString));
        }
        String bannerUriString = prefs.getString("banner_uri", null);
        if (bannerUriString != null) {
            super.setBannerUri(Uri.parse(bannerUriString));
        } else {
            super.setBannerUri(null);
        }
        String state = prefs.getString("location_state", null);
        String country = prefs.getString("location_country", null);
        // A location is built only when both parts are stored; the constructor takes country
        // first, then state.
        if (state != null && country != null) {
            super.setLocation(new ProfileResponse.Location(country, state));
        }

        String joinedDate = prefs.getString("joined_date_utc", null);
        if (joinedDate != null) {
            try {
                // Dates are stored with FormatUtils.toISO, so parseISO reads them back.
                super.setJoinedDate(FormatUtils.parseISO(joinedDate));
            } catch (ParseException e) {
                // An unparseable stored date is left unset.
            }
        }

        String membExpiration = prefs.getString("membership_expiration_date_utc", null);
        if (membExpiration != null) {
            try {
                super.setMembershipExpirationDate(FormatUtils.parseISO(membExpiration));
            } catch (ParseException e) {
                // An unparseable stored date is left unset.
            }
        }
    }

    private boolean sameUri(Uri guess, Uri actual) {
        // False when either side is null, so a missing stored URI never counts as unchanged.
        return guess != null && actual != null && guess.equals(actual);
    }

    private boolean sameLastSegment(Uri guess, Uri actual) {
        // Matches a remote URI and its cached copy by file name alone; for example, URIs ending in
        // /a.jpg and /cache/a.jpg both end in "a.jpg".
        return guess != null && actual != null &&
                guess.getLastPathSegment().equals(actual.getLastPathSegment());
    }

    private boolean isFauxmiumActive() {
        SharedPreferences fauxPrefs = context.getSharedPreferences("com.welviro.intro.sharedprefs.fauxmiumuserprefs", Context.MODE_PRIVATE);
        // A stored value of 0 means fauxmium was never enabled.
        long enabledOn = fauxPrefs.getLong("fauxmiumEnabledOn", 0);
        if (enabledOn != 0) {

            Calendar enabledOnCalendar = Calendar.getInstance();
            enabledOnCalendar.setTime(new Date(enabledOn));

            // Fauxmium counts as active for three days after it was enabled.
            Calendar pastMarkerCalendar = Calendar.getInstance();
            pastMarkerCalendar.add(Calendar.DAY_OF_MONTH, -3);
            // For example, enabled two days ago: now minus three days is before that, so true;
            // enabled four days ago gives false.
            return pastMarkerCalendar.getTime().before(enabledOnCalendar.getTime());
        } else {
            return false;
        }
    }

    private static boolean isFileUri(Uri uri) {
        // A file scheme marks the locally cached copy, as opposed to the remote URI.
        return uri != null && TextUtils.equals(uri.getScheme(), "file");
    }

    private void resetFauxmium() {
        FauxmiumUserPrefs.Companion.clear(context);
    }

    private void deleteFile(Uri oldUri) {
        if (oldUri != null) {
            // Deletion runs on an AsyncTask, so the file can still exist when this returns.
            new DeleteFilesTask().execute(new File(oldUri.getPath()));
        }
    }

    private void cacheAvatar(Uri avatarUri) {
        // File URIs and the default avatar are not downloaded, so cached copies are never
        // re-cached.
        if (avatarUri != null && !isFileUri(avatarUri) && !isDefaultAvatarUri(avatarUri)) {
            File cacheFile = getCacheFile(context, avatarUri.getLastPathSegment());
            if (avatarTask != null) avatarTask.cancel(true);
            avatarTask = new AvatarCopyTask(cacheFile, this);
            // The Picasso load is started on the Android main thread. When the task completes, the
            // copy feeds back into setAvatarUri.
            CompletableAction.fromAction(() -> loadAvatarImage(avatarUri))
                    .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        }
    }

    private void loadAvatarImage(Uri uri) {
        // Loads 512x512, center-cropped, into the current avatarTask, which writes it to the cache
        // file.
        Picasso.get().load(uri).resize(512, 512).centerCrop().into(avatarTask);
    }

    private void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        // apply writes asynchronously; putString with null removes the key, which the avatar and
        // banner code relies on.
        editor.putInt(key, value).apply();
    }

    private void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value).apply();
    }

    @Override
    public void clear() {
        // Only the credential and avatar keys are removed; counts, ids and dates stay in
        // preferences.
        super.clear();

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("username");
        editor.remove("token");
        editor.remove("avatar_uri");
        // The cached path is read before removal so the file itself can be deleted.
        String localAvatarUri = prefs.getString("local_avatar_uri", null);
        Uri fileUri = localAvatarUri == null ? null : Uri.parse(localAvatarUri);
        deleteFile(fileUri);
        editor.remove("local_avatar_uri");

        editor.apply();
        FauxmiumUserPrefs.Companion.clear(context);
    }

    @Override
    public void setAvatarUri(Uri uri) {
        // Stored values are read, not superclass fields, so the comparisons below use what was
        // last persisted.
        String avatarString = prefs.getString("avatar_uri", null);
        String localAvatarUri = prefs.getString("local_avatar_uri", null);
        Uri oldUri = avatarString == null ? null : Uri.parse(avatarString);
        Uri localUri = localAvatarUri == null ? null : Uri.parse(localAvatarUri);

        // The default avatar drops any cached file and clears both keys.
        if (isDefaultAvatarUri(uri)) {
            if (localUri != null) {
                deleteFile(localUri);
            }
            putString("local_avatar_uri", null);
            putString("avatar_uri", null);
            super.setAvatarUri(uri);
        } else if (isFileUri(uri)) {
            // pre-cached copy
            if (!sameUri(localUri, uri)) {
                // Switching cached files deletes the old one; deleteFile ignores null, so the
                // first cached copy deletes nothing.
                deleteFile(localUri);
            }
            // Only the local key is written; avatar_uri keeps the remote URI for comparison with
            // the next remote set.
            putString("local_avatar_uri", uri.toString());
            super.setAvatarUri(uri);
        } else if (sameUri(oldUri, uri) && sameLastSegment(localUri, uri)) {
            // no change
        } else {
            // newly changed value
            cacheAvatar(uri);
            // Reached when the remote URI changed or no cached copy shares its file name. For
            // example, with stored .../a.jpg and cached a.jpg, setting .../a.jpg returns early
            // without touching the superclass, but .../b.jpg gets here.
            putString("avatar_uri", uri.toString());
            super.setAvatarUri(uri);
        }
    }

    @Override
    public void setBannerUri(Uri bannerUri) {
        super.setBannerUri(bannerUri);
        // A null banner writes null, which removes the key, so the constructor later loads null.
        if (bannerUri != null) {
            putString("banner_uri", bannerUri.toString());
        } else {
            putString("banner_uri", null);
        }
    }

    @Override
    public void setUsername(String username) {
        super.setUsername(username);
        // The username is kept under the "email" key.
        putString("email", username);
    }

    @Override
    public void setFavoriteCountOnHides(int favoritePoints) {
        super.setFavoriteCountOnHides(favoritePoints);
        putInt("favorite_points_on_hide", favoritePoints);
    }

    @Override
    public void setFavoritePointsAvailable(int value) {
        super.setFavoritePointsAvailable(value);
        putInt("fav_points", value);
    }

    @Override
    public void setFindCount(int findCount) {
        super.setFindCount(findCount);
        putInt("find_count", findCount);
    }

    @Override
    public void storePendingCount(int remainingFinds) {
        super.storePendingCount(remainingFinds);
        // Kept under "finds_before_next_rank", the key the constructor reads.
        putInt("finds_before_next_rank", remainingFinds);
    }

    @Override
    public void setHideCount(int hideCount) {
        super.setHideCount(hideCount);
        putInt("hide_count", hideCount);
    }

    @Override
    public void setUserId2(String userId) {
        super.setUserId2(userId);
        putString("id", userId);
    }

    @Override
    public void setJoinedDate(Date joinedDate) {
        super.setJoinedDate(joinedDate);
        // A null date leaves the earlier stored value, so it reappears on the next load.
        if (joinedDate != null) {
            putString("joined_date_utc", FormatUtils.toISO(joinedDate));
        }
    }

    @Override
    public void setLocation(ProfileResponse.Location location) {
        super.setLocation(location);
        // Written as two keys; the constructor rebuilds a location only if both are present.
        putString("location_country", location.getCountry());
        putString("location_state", location.getStateRegion());
    }

    @Override
    public void setMembershipTypeId(int membershipTypeId) {
        // Faux Membership
        if (membershipTypeId == 1 && isFauxmiumActive()) {
            GeoLogger.geologDebug("Billing", "setMemberTypeId() - User is in fauxmium state. Setting to premium.");
            membershipTypeId = 3;
        } else if (membershipTypeId > 1) {
            resetFauxmium();
        }
        super.setMembershipTypeId(membershipTypeId);
        putInt("member_type_id", membershipTypeId);
    }

    @Override
    public void setMembershipExpirationDate(Date membershipExpirationDate) {
        super.setMembershipExpirationDate(membershipExpirationDate);
        // As with the joined date, null keeps the old stored value.
        if (membershipExpirationDate != null) {
            putString("membership_expiration_date_utc", FormatUtils.toISO(membershipExpirationDate));
        }
    }

    @Override
    public void setPublicGuid(String publicGuid) {
        super.setPublicGuid(publicGuid);
        putString("public_guid", publicGuid);
    }

    @Override
    public void setReferenceCode(String referenceCode) {
        super.setReferenceCode(referenceCode);
        putString("reference_code", referenceCode);
    }

    @Override
    public void setAccessToken(String accessToken) {
        super.setAccessToken(accessToken);
        putString("token", accessToken);
    }

    @Override
    public void setTrackableLogsCount(int count) {
        super.setTrackableLogsCount(count);
        putInt("trackable_logs_count", count);
    }

    @Override
    public void setTokenSecret(String username) {
        super.setTokenSecret(username);
        // The secret is stored under "username", one of the keys clear removes.
        putString("username", username);
    }

    @Override
    public void setValidated(boolean isValidated) {
        super.setValidated(isValidated);
        putBoolean("validated", isValidated);
    }

    /**
     * Only the first file passed in is deleted; the result of delete is ignored.
     */
    static class DeleteFilesTask extends AsyncTask<File, Void, Void> {
        @Override
        protected Void doInBackground(File... params) {
            params[0].delete();
            return null;
        }
    }

    /**
     * Download target for one avatar. It keeps the file and the user so that onPostExecute can
     * point the avatar at the copied file. That call takes the file branch of setAvatarUri and
     * stores local_avatar_uri.
     */
    private static class AvatarCopyTask extends FileTarget {

        File file;
        UserProfile user;

        AvatarCopyTask(File file, UserProfile user) {
            super(file);
            this.file = file;
            this.user = user;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            user.setAvatarUri(Uri.fromFile(file));
        }
    }

}
