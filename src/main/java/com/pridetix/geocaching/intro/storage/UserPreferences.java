/*
 * Stores per-user app state in one private SharedPreferences file: sort orders, log mode, map type
 * and camera, last approximate location, recent search queries, warning and welcome flags, a find
 * counter for the rating prompt, and unlock settings. Each getter reads the file again on every
 * call, except unlock settings, which are cached in a field after the first read. Each setter
 * opens its own editor and writes with apply, except recent queries, which use commit. Enums are
 * stored by name, map type by id, and lists as Gson JSON.
 */
package com.pridetix.geocaching.intro.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.apptimize.Apptimize;
import com.welviro.api.geocache.UnlockSetting;
import com.welviro.api.geotours.GeotourService;
import com.welviro.api.type.GeocacheSort;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridetix.geocaching.intro.contract.LogType;
import com.pridetix.geocaching.intro.map.type.MapType;
import com.pridetix.geocaching.intro.sharedprefs.DebugSharedPrefs;
import com.pridetix.geocaching.intro.sharedprefs.DebugSharedPrefsKt;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UserPreferences implements DebugSharedPrefs {
    /**
     * Keys that clearPreferences removes. The review find count, welcome flag, map type, camera,
     * last location and unlock settings are not listed, so they survive a clear.
     */
    private static final String[] resetKeys = {"com.pridetix.geocaching.intro.db.UserPreferences.HAS_LOGGED_CACHE",
            "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_WARNING",
            "com.pridetix.geocaching.intro.db.UserPreferences.RECENT_SEARCH_QUERIES.LOCATION",
            "com.pridetix.geocaching.intro.db.UserPreferences.RECENT_SEARCH_QUERIES.GCCODE",
            "com.pridetix.geocaching.intro.db.UserPreferences.RECENT_SEARCH_QUERIES.TRACKABLECODE",
            "com.pridetix.geocaching.intro.db.UserPreferences.RECENT_SEARCH_QUERIES.GEOTOURCODE",
            "com.pridetix.geocaching.intro.db.UserPreferences.GEOCACHE_SORT", "com.pridetix.geocaching.intro.db.UserPreferences.GEOTOUR_SORT",
            "com.pridetix.geocaching.intro.db.UserPreferences.LOG_MODE"};

    // Default last location, stored as raw long bits
    private static final long defaultLatitude = Double.doubleToRawLongBits(47.648967);
    private static final long defaultLongitude = Double.doubleToRawLongBits(-122.348117);

    private final Context context;
    /**
     * Lazily filled by getUnlockSettings and replaced by setUnlockSettings; null means not read
     * yet. Each instance has its own cache, so an instance that has already cached does not see
     * another instance's later setUnlockSettings.
     */
    private List<UnlockSetting> unlockSettings;

    public UserPreferences(Context context) {
        // Keeps the application context so an instance never holds on to an Activity that was
        // passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns a fresh editor on every call, so each setter's puts become their own separate write.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences("com.pridetix.geocaching.intro.db.UserPreferences.NAME", Context.MODE_PRIVATE).edit();
    }

    protected static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.pridetix.geocaching.intro.db.UserPreferences.NAME", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent, because Gson returns null for null input; callers of
     * the recent-query getters must handle that.
     */
    private String[] getStringArray(String prefKey) {
        Gson gson = new Gson();
        String queryListJson = getPreferences(context).getString(prefKey, null);
        return gson.fromJson(queryListJson, String[].class);
    }

    public void resetReviewFindCount() {
        // Zero restarts counting toward the threshold of 4 checked in shouldShowRatingPrompt.
        getEditor(context).putInt("com.pridetix.geocaching.intro.db.UserPreferences.REVIEW_FIND_COUNT", 0).apply();
    }

    public void disableReviewFindCount() {
        // -1 marks counting as disabled: incrementReviewFindCount writes nothing for negative
        // values, and -1 never reaches the threshold of 4.
        getEditor(context).putInt("com.pridetix.geocaching.intro.db.UserPreferences.REVIEW_FIND_COUNT", -1).apply();
    }

    public GeocacheSort getGeocacheSort() {
        // The enum is stored by name and defaults to DISTANCE when unset; valueOf throws
        // IllegalArgumentException if the stored text matches no constant.
        return GeocacheSort.valueOf(getPreferences(context).getString("com.pridetix.geocaching.intro.db.UserPreferences.GEOCACHE_SORT", GeocacheSort.DISTANCE.name()));
    }

    public GeotourService.Sort getGeotourSort() {
        return GeotourService.Sort.valueOf(getPreferences(context).getString("com.pridetix.geocaching.intro.db.UserPreferences.GEOTOUR_SORT", GeotourService.Sort.DISTANCE.name()));
    }

    public LatLng getLastLocation() {
        // Each coordinate is stored as the long bit pattern of its double, so it reads back
        // exactly, unlike the camera target, which is kept as floats.
        double lat = Double.longBitsToDouble(getPreferences(context).getLong("com.pridetix.geocaching.intro.db.UserPreferences.LAST_APPROXIMATE_LATITUDE", defaultLatitude));
        double lng = Double.longBitsToDouble(getPreferences(context).getLong("com.pridetix.geocaching.intro.db.UserPreferences.LAST_APPROXIMATE_LONGITUDE", defaultLongitude));
        LatLng location;
        location = new LatLng(lat, lng);
        String message = "Get last location: " + location;
        return location;
    }

    public LogType getLogMode() {
        // Defaults to LOG when no mode was saved; setLogMode writes the enum name that valueOf
        // parses here.
        return LogType.valueOf(getPreferences(context).getString("com.pridetix.geocaching.intro.db.UserPreferences.LOG_MODE", LogType.LOG.name()));
    }

    public MapType getMapType() {
        return MapType.Companion.fromId(getPreferences(context).getInt("com.pridetix.geocaching.intro.db.UserPreferences.MAP_TYPE", MapType.HYBRID.getId()));
    }

    public String[] getRecentGcCodes() {
        return getStringArray("com.pridetix.geocaching.intro.db.UserPreferences.RECENT_SEARCH_QUERIES.GCCODE");
    }

    public String[] getRecentGeotourCodes() {
        return getStringArray("com.pridetix.geocaching.intro.db.UserPreferences.RECENT_SEARCH_QUERIES.GEOTOURCODE");
    }

    public String[] getRecentLocations() {
        return getStringArray("com.pridetix.geocaching.intro.db.UserPreferences.RECENT_SEARCH_QUERIES.LOCATION");
    }

    public String[] getRecentTrackableCodes() {
        return getStringArray("com.pridetix.geocaching.intro.db.UserPreferences.RECENT_SEARCH_QUERIES.TRACKABLECODE");
    }

    public List<UnlockSetting> getUnlockSettings() {
        if (unlockSettings == null) {
            String unlockJson = getPreferences(context).getString("com.pridetix.geocaching.intro.db.UserPreferences.UNLOCK_SETTINGS_JSON", null);
            if (unlockJson != null) {
                // The anonymous TypeToken subclass carries the generic List<UnlockSetting> type,
                // which Gson needs to build elements of the right class.
                unlockSettings = new Gson().fromJson(unlockJson, new TypeToken<List<UnlockSetting>>() {
                }.getType());
            } else {
                // The shared empty list is immutable, so callers must not add to what this returns
                // before any setUnlockSettings.
                unlockSettings = Collections.emptyList();
            }
        }
        return unlockSettings;
    }

    public boolean hasSeenWarning() {
        return getPreferences(context).getBoolean("com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_WARNING", false);
    }

    public boolean hasSeenWelcome() {
        return getPreferences(context).getBoolean("com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_WELCOME", false);
    }

    /**
     * Returns the count after adding one, but stores it only while counting is enabled. Example:
     * stored 3 writes 4 and returns 4; stored -1 writes nothing and returns 0.
     */
    public int incrementReviewFindCount() {
        int count;
        count = getPreferences(context).getInt("com.pridetix.geocaching.intro.db.UserPreferences.REVIEW_FIND_COUNT", 0);
        if (count >= 0) {
            getEditor(context).putInt("com.pridetix.geocaching.intro.db.UserPreferences.REVIEW_FIND_COUNT", count + 1).apply();
        }
        return count + 1;
    }

    public boolean shouldShowRatingPrompt() {
        // Both conditions must hold: the remote feature flag is off and at least 4 finds are
        // counted; the disabled value -1 never qualifies.
        return !Apptimize.isFeatureFlagOn("disableRatingPromptFlag")
            && getPreferences(context).getInt("com.pridetix.geocaching.intro.db.UserPreferences.REVIEW_FIND_COUNT", 0) >= 4;
    }

    public boolean shouldRequestReview() {
        // Passes this instance as the DebugSharedPrefs, whose getContext below supplies the
        // application context.
        return DebugSharedPrefsKt.getShowTouUpdateSharedPref(this);
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * All removals share one editor, so they are applied together in a single write.
     */
    public void clearPreferences() {
        SharedPreferences.Editor editor = getEditor(context);
        for (String key : resetKeys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public void setHasSeenWelcome(boolean hasSeenWelcome) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean("com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_WELCOME", hasSeenWelcome);
        editor.apply();
    }

    public void addRecentLocation(String location) {
        addRecentQuery(location, "com.pridetix.geocaching.intro.db.UserPreferences.RECENT_SEARCH_QUERIES.LOCATION");
    }

    public void addRecentTrackableCode(String trackableCode) {
        addRecentQuery(trackableCode, "com.pridetix.geocaching.intro.db.UserPreferences.RECENT_SEARCH_QUERIES.TRACKABLECODE");
    }

    public CameraPosition getCameraPosition() {
        SharedPreferences prefs = getPreferences(context);
        CameraPosition cameraPosition = null;
        // Returns null unless all five values were saved, so a partial set is never used and the 0
        // defaults below never take effect.
        if (prefs.contains("com.pridetix.geocaching.intro.db.UserPreferences.MAP_LATITUDE")
                && prefs.contains("com.pridetix.geocaching.intro.db.UserPreferences.MAP_LONGITUDE")
                && prefs.contains("com.pridetix.geocaching.intro.db.UserPreferences.MAP_ZOOM")
                && prefs.contains("com.pridetix.geocaching.intro.db.UserPreferences.MAP_TILT")
                && prefs.contains("com.pridetix.geocaching.intro.db.UserPreferences.MAP_BEARING")) {

            CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder()
                    .target(new LatLng(prefs.getFloat("com.pridetix.geocaching.intro.db.UserPreferences.MAP_LATITUDE", 0),
                            prefs.getFloat("com.pridetix.geocaching.intro.db.UserPreferences.MAP_LONGITUDE", 0)))
                    .zoom(prefs.getFloat("com.pridetix.geocaching.intro.db.UserPreferences.MAP_ZOOM", 0))
                    .tilt(prefs.getFloat("com.pridetix.geocaching.intro.db.UserPreferences.MAP_TILT", 0))
                    .bearing(prefs.getFloat("com.pridetix.geocaching.intro.db.UserPreferences.MAP_BEARING", 0));
            cameraPosition = cameraPositionBuilder.build();
        }
        return cameraPosition;
    }

    public void addRecentGeotourCode(String geotourCode) {
        addRecentQuery(geotourCode, "com.pridetix.geocaching.intro.db.UserPreferences.RECENT_SEARCH_QUERIES.GEOTOURCODE");
    }

    public void setHasSeenWarning(boolean hasSeenWarning) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean("com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_WARNING", hasSeenWarning);
        editor.apply();
    }

    public void resetMapType() {
        getEditor(context).putInt("com.pridetix.geocaching.intro.db.UserPreferences.MAP_TYPE", MapType.HYBRID.getId()).apply();
    }

    /**
     * Keeps the three most recent distinct queries, newest first, matching case-insensitively.
     * Example: stored [a, B, c] plus "b" drops "B", leaving [a, c], then adds "b" at the front to
     * give [b, a, c].
     */
    private void addRecentQuery(String query, String prefKey) {
        LinkedList<String> queries = new LinkedList<>();
        String[] recentQueries = getStringArray(prefKey);
        if (recentQueries != null) {
            for (String recentQuery : recentQueries) {
                if (!recentQuery.equalsIgnoreCase(query)) {
                    queries.addLast(recentQuery);
                }
            }
        }
        // newest at the front
        queries.addFirst(query);
        // only keep 3 recents
        while (queries.size() > 3) {
            queries.removeLast();
        }

        Gson gson = new Gson();
        String queryListJson = gson.toJson(queries);
        // commit writes synchronously on the calling thread, unlike the apply used by the other
        // setters.
        getEditor(context).putString(prefKey, queryListJson).commit();
    }

    public void addRecentGcCode(String gcCode) {
        addRecentQuery(gcCode, "com.pridetix.geocaching.intro.db.UserPreferences.RECENT_SEARCH_QUERIES.GCCODE");
    }

    public void setGeocacheSort(GeocacheSort sort) {
        getEditor(context).putString("com.pridetix.geocaching.intro.db.UserPreferences.GEOCACHE_SORT", sort.name()).apply();
    }

    public void setGeotourSort(GeotourService.Sort sort) {
        getEditor(context).putString("com.pridetix.geocaching.intro.db.UserPreferences.GEOTOUR_SORT", sort.name()).apply();
    }

    public void setLogMode(LogType logType) {
        getEditor(context).putString("com.pridetix.geocaching.intro.db.UserPreferences.LOG_MODE", logType.name()).apply();
    }

    public void setMapType(MapType mapType) {
        getEditor(context).putInt("com.pridetix.geocaching.intro.db.UserPreferences.MAP_TYPE", mapType.getId()).apply();
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        SharedPreferences.Editor editor = getEditor(context);

        // Latitude and longitude are narrowed from double to float, losing precision;
        // getCameraPosition reads them back as floats.
        editor.putFloat("com.pridetix.geocaching.intro.db.UserPreferences.MAP_LATITUDE", (float) cameraPosition.target.latitude);
        editor.putFloat("com.pridetix.geocaching.intro.db.UserPreferences.MAP_LONGITUDE", (float) cameraPosition.target.longitude);
        editor.putFloat("com.pridetix.geocaching.intro.db.UserPreferences.MAP_ZOOM", cameraPosition.zoom);
        editor.putFloat("com.pridetix.geocaching.intro.db.UserPreferences.MAP_TILT", cameraPosition.tilt);
        editor.putFloat("com.pridetix.geocaching.intro.db.UserPreferences.MAP_BEARING", cameraPosition.bearing);
        editor.apply();
    }

    public void setUnlockSettings(List<UnlockSetting> unlockSettings) {
        // The field is set first so that getUnlockSettings on this instance returns the new list
        // right away, without reparsing the JSON.
        this.unlockSettings = unlockSettings;
        getEditor(context).putString("com.pridetix.geocaching.intro.db.UserPreferences.UNLOCK_SETTINGS_JSON", new Gson().toJson(unlockSettings)).apply();
    }
}
