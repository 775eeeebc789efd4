/*
 * Keeps a CurrentUser profile in a private SharedPreferences file so it survives restarts. The
 * constructor reads every stored key into the base fields through super setters. Each overridden
 * setter first updates the in-memory field through super and then writes that one key. The
 * override pattern means any base-class code that calls a setter, such as clearSession or
 * applyProfileResponse, also persists the value.
 */
package com.pridetix.geocaching.intro.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.welviro.api.type.ProfileResponse;

import com.pridetix.geocaching.intro.util.ConversionUtils;

import java.text.ParseException;
import java.util.Date;

public class SharedPrefsUserProfile extends CurrentUser {
  /**
   * Backing store named user_prefs, opened in private mode. All keys read and written below live
   * in this one file.
   */
  private final SharedPreferences prefs;

  private final Context appContext;

  /**
   * The implicit UserProfile() call runs first, so fields not stored yet start at null, or -1 for
   * the member type, before the stored values are applied.
   */
  public SharedPrefsUserProfile(final Context context) {
    this.prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    this.appContext = context.getApplicationContext();
    // Loading goes through super setters so it skips the overrides below. Otherwise each loaded
    // value would be written straight back to the file it was just read from.
    super.setReferenceCode(prefs.getString("reference_code", null));
    super.setUsername(prefs.getString("username", null));
    super.setToken(prefs.getString("token", null));
    super.setMemberTypeId(prefs.getInt("member_type_id", -1));
    super.setSecurityGroupId(prefs.getInt("security_group_id", -1));
    super.setFindCount(prefs.getInt("find_count", 0));
    super.setHideCount(prefs.getInt("hide_count", 0));
    super.setFavoritePointsOnHide(prefs.getInt("favorite_points_on_hide", 0));
    super.setTrackableLogsCount(prefs.getInt("trackable_logs_count", 0));
    super.setUserId(prefs.getString("id", null));
    super.setPublicGuid(prefs.getString("public_guid", null));
    super.setEmail(prefs.getString("email", null));
    super.setFindsBeforeNextRank(prefs.getInt("finds_before_next_rank", 0));
    // A missing key counts as validated, unlike the base class, whose field defaults to false.
    super.setValidated(prefs.getBoolean("validated", true));
    super.setFavPoints(prefs.getInt("fav_points", 0));
    super.setAvatarUri(prefs.getString("avatar_uri", null));
    super.setBannerUri(prefs.getString("banner_uri", null));
    // The adjusted counts and the souvenir count default to -1 when absent, while plain counts
    // such as find_count default to 0.
    super.setAdjustedHideCount(prefs.getInt("adjusted_hide_count", -1));
    super.setAdjustedFindCount(prefs.getInt("adjusted_find_count", -1));
    super.setSouvenirCount(prefs.getInt("souvenir_count", -1));
    super.setLaunchCount(prefs.getInt("launch_count", 0));

    String homeLat = prefs.getString("home_lat", null);
    String homeLong = prefs.getString("home_long", null);

    String state = prefs.getString("location_state", null);
    String country = prefs.getString("location_country", null);
    // A location is rebuilt only when both state and country were stored. The home coordinates may
    // still be null inside it, for example when setLocation never received a home location.
    if((state != null) && (country != null)) {
        super.setLocation(new ProfileResponse.Location(new ProfileResponse.HomeCoordinates(homeLat, homeLong), country, state));
    }

    String memberSince = prefs.getString("joined_date_utc", null);
    if(memberSince != null) {
        try {
            // An unparsable stored date is ignored and leaves the joined date null rather than
            // failing construction. The expiration date below follows the same rule.
            super.setJoinedDate(ConversionUtils.parseUtcDate(memberSince));
        } catch (ParseException e) {
        }
    }

    String membershipExpirationDate = prefs.getString("membership_expiration_date_utc", null);
    if(membershipExpirationDate != null) {
        try {
            super.setMembershipExpirationDate(ConversionUtils.parseUtcDate(membershipExpirationDate));
        } catch (ParseException e) {
        }
    }

  }

  /**
   * Each helper opens its own editor and calls apply, so every setter produces a separate
   * asynchronous commit rather than one batched write.
   */
  private void putIntPref(final String key, final int value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(key, value);
    editor.apply();
  }
  private void putStringPref(final String key, final String value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key, value);
    editor.apply();
  }
  private void putBooleanPref(final String key, final boolean value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(key, value);
    editor.apply();
  }


  /**
   * Clear the session for the user profile
   */
  @Override
  public void clearSession() {
    // The base method calls the overridable setters, so token, username, banner and avatar are
    // already written here as null values, and finds_before_next_rank as 0, before the explicit
    // removals below.
    super.clearSession();
    // Removes the three session keys outright in a single editor commit.
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove("username");
    editor.remove("token");
    editor.remove("avatar_uri");
    editor.apply();
  }

  @Override
  public void setAdjustedFindCount(int adjustedFindCount) {
    super.setAdjustedFindCount(adjustedFindCount);
    putIntPref("adjusted_find_count", adjustedFindCount);
  }

  @Override
  public void setAdjustedHideCount(int adjustedHideCount) {
    super.setAdjustedHideCount(adjustedHideCount);
    putIntPref("adjusted_hide_count", adjustedHideCount);
  }

  @Override
  public void setAvatarUri(String avatarUri) {
    // The stored value is the raw argument, while super may have replaced a default-avatar path
    // with null. On the next load, the constructor's super.setAvatarUri call clears such a path
    // again.
    super.setAvatarUri(avatarUri);
    this.putStringPref("avatar_uri", avatarUri);
  }

  @Override
  public void setBannerUri(String bannerUri) {
    super.setBannerUri(bannerUri);
    this.putStringPref("banner_uri", bannerUri);
  }

  @Override
  public void setEmail(String email) {
    super.setEmail(email);
    this.putStringPref("email", email);
  }

  @Override
  public void setFavoritePointsOnHide(int favoritePointsOnHide) {
    super.setFavoritePointsOnHide(favoritePointsOnHide);
    putIntPref("favorite_points_on_hide", favoritePointsOnHide);

  }

  @Override
  public void setFavPoints(int favPoints) {
    super.setFavPoints(favPoints);
    this.putIntPref("fav_points", favPoints);
  }

  @Override
  public void setFindCount(int findCount) {
    super.setFindCount(findCount);
    this.putIntPref("find_count", findCount);
  }

  @Override
  public void setFindsBeforeNextRank(int findsBeforeNextRank) {
    super.setFindsBeforeNextRank(findsBeforeNextRank);
    putIntPref("finds_before_next_rank", findsBeforeNextRank);
  }

  @Override
  public void setHideCount(int hideCount) {
    super.setHideCount(hideCount);
    putIntPref("hide_count", hideCount);
  }

  @Override
  public void setUserId(String userId) {
    super.setUserId(userId);
    putStringPref("id", userId);
  }

  @Override
  public void setJoinedDate(final Date date) {
    super.setJoinedDate(date);
    // A null date updates the field but leaves the previously stored string in place, so the old
    // date comes back after a restart.
    if(date != null) {
        // Stored in ISO 8601 UTC form, which the constructor reads back with parseUtcDate.
        putStringPref("joined_date_utc", ConversionUtils.formatIso8601Utc(date));
    }
  }

  @Override
  public void setLocation(final ProfileResponse.Location location) {
      // Requires a non-null location, since getHomeLocation is called on it right after.
      super.setLocation(location);

      // Coordinates are only overwritten when a home location is present; otherwise the earlier
      // stored latitude and longitude are kept while country and state are always rewritten.
      if(location.getHomeLocation() != null) {
        putStringPref("home_lat", location.getHomeLocation().getLatitude());
        putStringPref("home_long", location.getHomeLocation().getLongitude());
      }
      putStringPref("location_country",  location.getCountry());
      putStringPref("location_state", location.getStateRegion());
  }

  @Override
  public void setMemberTypeId(int memberTypeId) {
    super.setMemberTypeId(memberTypeId);
    putIntPref("member_type_id", memberTypeId);
  }

  @Override
  public void setPublicGuid(String publicGuid) {
    super.setPublicGuid(publicGuid);
    putStringPref("public_guid", publicGuid);
  }

  @Override
  public void setReferenceCode(String referenceCode) {
    super.setReferenceCode(referenceCode);
    putStringPref("reference_code", referenceCode);
  }

  @Override
  public void setSecurityGroupId(int securityGroupId) {
    super.setSecurityGroupId(securityGroupId);
    putIntPref("security_group_id", securityGroupId);
  }

  @Override
  public void setSouvenirCount(int souvenirCount) {
    super.setSouvenirCount(souvenirCount);
    putIntPref("souvenir_count", souvenirCount);
  }

  @Override
  public void setLaunchCount(int launchCount) {
    super.setLaunchCount(launchCount);
    putIntPref("launch_count", launchCount);
  }

  @Override
  public void setToken(String token) {
    super.setToken(token);
    putStringPref("token", token);
  }

  @Override
  public void setTrackableLogsCount(int trackableLogsCount) {
    super.setTrackableLogsCount(trackableLogsCount);
    putIntPref("trackable_logs_count", trackableLogsCount);
  }

  @Override
  public void setUsername(String username) {
    super.setUsername(username);
    putStringPref("username", username);
  }

  @Override
  public void setValidated(boolean validated) {
    super.setValidated(validated);
    putBooleanPref("validated", validated);
  }
}
