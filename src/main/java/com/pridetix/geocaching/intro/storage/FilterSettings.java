/*
 * Keeps the filter choices in one SharedPreferences file: per-type show flags, a size bitmask,
 * difficulty and terrain ranges, and hide-finds and hide-caches flags. Each value is read from the
 * file on every call and falls back to a hard-coded default. Each setter opens a fresh editor and
 * applies it, so the only state this object holds is the application context and the user profile.
 * getTypeIds and getSizeFilterIds turn the stored flags into id lists, and the two range getters
 * ignore stored values for non-premium users. isDefault compares the stored values against the
 * same defaults the getters use.
 */
package com.pridetix.geocaching.intro.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.prefs.AttributeFiltersKt;
import com.pridetix.geocaching.intro.prefs.FilterPrefs;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

import java.util.ArrayList;
import java.util.List;

public class FilterSettings implements FilterPrefs {
    /**
     * The application context is kept instead of the one passed in, so a short-lived context such
     * as an Activity is not retained. Every preference read and write goes through this context.
     */
    private final Context appContext;

    /**
     * Only isPremium() is consulted, and only by the difficulty and terrain range getters. The
     * field is package-private and not final, so it can be swapped after construction.
     */
    UserProfile user;

    public FilterSettings(Context context, UserProfile user) {
        appContext = context.getApplicationContext();
        this.user = user;
    }

    /**
     * Returns a new editor on each call, and its changes take effect only when apply() is called.
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences("FilterPreferences.NAME", 0).edit();
    }

    /**
     * The file name must match getEditor exactly, or reads would never see the writes.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("FilterPreferences.NAME", 0);
    }

    /**
     * Every type flag defaults to true, so each type is shown until its setter stores false.
     */
    public boolean showEarthcaches() {
        return getPrefs(appContext).getBoolean("FilterPreferences.FILTER_PREF_SHOW_EARTHCACHE", true);
    }

    public boolean showEvents() {
        return getPrefs(appContext).getBoolean("FilterPreferences.FILTER_PREF_SHOW_EVENTS", true);
    }

    public boolean showLetterboxes() {
        return getPrefs(appContext).getBoolean("FilterPreferences.FILTER_PREF_SHOW_LETTERBOX", true);
    }

    /**
     * The keys are not named uniformly: this one and SHOW_TRAD lack the FILTER_PREF_ prefix. The
     * matching setter and allTypesShown must use the identical string.
     */
    public boolean showMulti() {
        return getPrefs(appContext).getBoolean("FilterPreferences.SHOW_MULTI", true);
    }

    public boolean showMysteries() {
        return getPrefs(appContext).getBoolean("FilterPreferences.FILTER_PREF_SHOW_MYSTERIES", true);
    }

    public boolean showTraditional() {
        return getPrefs(appContext).getBoolean("FilterPreferences.SHOW_TRAD", true);
    }

    public boolean showVirtual() {
        return getPrefs(appContext).getBoolean("FilterPreferences.FILTER_PREF_SHOW_VIRTUAL", true);
    }

    public boolean showWebcams() {
        return getPrefs(appContext).getBoolean("FilterPreferences.FILTER_PREF_SHOW_WEBCAM", true);
    }

    public boolean showWherigo() {
        return getPrefs(appContext).getBoolean("FilterPreferences.FILTER_PREF_SHOW_WHEREIGO", true);
    }

    /**
     * The default 62 is 2+4+8+16+32, so every bit tested by getSizeFilterIds is set and bit 1 is
     * clear.
     */
    public int getSizeFlags() {
        return getPrefs(appContext).getInt("FilterPreferences.SIZES_FLAGS", 62);
    }

    /**
     * Maps the bits of the stored mask to ids in bit order, and bit 32 expands to three ids. With
     * the default 62 all five tests pass and the result is [2, 8, 3, 4, 5, 6, 1]. With 0, or with
     * only bit 1 set, the list is empty. Bits outside 2..32 are ignored.
     */
    public List<Integer> getSizeFilterIds() {
        List<Integer> list = new ArrayList<>();
        SharedPreferences sp = getPrefs(appContext);
        int flags = sp.getInt("FilterPreferences.SIZES_FLAGS", 62);

        if ((flags & 2) == 2) {
            list.add(2);
        }

        if ((flags & 4) == 4) {
            list.add(8);
        }

        if ((flags & 8) == 8) {
            list.add(3);
        }

        if ((flags & 16) == 16) {
                list.add(4);
        }

        if ((flags & 32) == 32) {
            list.add(5);
            list.add(6);
            list.add(1);
        }

        return list;
    }

    /**
     * Non-premium users always get (1.0, 5.0) whatever is stored. Premium users get the stored
     * pair exactly as setTerrainRange wrote it, with defaults 1 and 5.
     */
    public Pair<Float, Float> getTerrainRange() {
        Float min = 1f;
        Float max = 5f;
        if (user.isPremium()) {
            SharedPreferences sp = getPrefs(appContext);
            min = sp.getFloat("FilterPreferences.MIN_TERRAIN", 1.0f);
            max = sp.getFloat("FilterPreferences.MAX_TERRAIN", 5.0f);
        }

        return new Pair<Float, Float>(min, max);
    }

    /**
     * Adds ids in a fixed order from the show flags. Traditional contributes three ids and events
     * contribute the whole EVENT_CACHE_TYPES collection. Each show* call rereads the preferences.
     * With every flag false the list is empty.
     */
    public List<Integer> getTypeIds() {
        List<Integer> typeIds = new ArrayList<>();

        if (showTraditional()) {
            typeIds.add(LegacyGeocache.GeocacheType.TRADITIONAL.id);
            typeIds.add(LegacyGeocache.GeocacheType.HEADQUARTERS.id);
            typeIds.add(LegacyGeocache.GeocacheType.PROJECT_APE_CACHE.id);
        }
        if (showMulti()) {
            typeIds.add(LegacyGeocache.GeocacheType.MULTI_CACHE.id);
        }
        if (showMysteries()) {
            typeIds.add(LegacyGeocache.GeocacheType.MYSTERY.id);
        }
        if (showEvents()) {
            typeIds.addAll(LegacyGeocache.GeocacheType.EVENT_CACHE_TYPES);
        }

        if (showEarthcaches()) {
            typeIds.add(LegacyGeocache.GeocacheType.EARTHCACHE.id);
        }
        if (showLetterboxes()) {
            typeIds.add(LegacyGeocache.GeocacheType.LETTERBOX_HYBRID.id);
        }
        if (showVirtual()) {
            typeIds.add(LegacyGeocache.GeocacheType.VIRTUAL_CACHE.id);
        }
        if (showWebcams()) {
            typeIds.add(LegacyGeocache.GeocacheType.WEBCAM.id);
        }
        if (showWherigo()) {
            typeIds.add(LegacyGeocache.GeocacheType.WHERIGO.id);
        }

        return typeIds;
    }

    public boolean getHideCaches() {
        return getPrefs(appContext).getBoolean("FilterPreferences.HIDE_CACHES", false);
    }

    public boolean getHideFinds() {
        return getPrefs(appContext).getBoolean("FilterPreferences.HIDE_FINDS", false);
    }

    /**
     * Only the traditional, multi, mystery and event flags are checked, so the other five type
     * flags do not affect isDefault. A missing key counts as shown because the default passed is
     * true.
     */
    private boolean allTypesShown(SharedPreferences sp) {
        boolean shown = true;
        String[] keys = {"FilterPreferences.SHOW_TRAD", "FilterPreferences.SHOW_MULTI", "FilterPreferences.FILTER_PREF_SHOW_MYSTERIES", "FilterPreferences.FILTER_PREF_SHOW_EVENTS"};

        for (String key : keys) {
            shown &= sp.getBoolean(key, true);
        }

        return shown;
    }

    // Returns true when any filter setting differs from its default
    public boolean isDefault() {
        SharedPreferences sp = getPrefs(appContext);
        // Each comparison uses the same default as its getter, so an unset key counts as default.
        // The ranges are read directly rather than through the premium-gated getters, so stored
        // ranges count for non-premium users too.
        boolean isDefault = sp.getFloat("FilterPreferences.MIN_DIFF", 1) == 1f;
        isDefault &= sp.getFloat("FilterPreferences.MAX_DIFF", 5) == 5f;
        isDefault &= sp.getFloat("FilterPreferences.MIN_TERRAIN", 1) == 1f;
        isDefault &= sp.getFloat("FilterPreferences.MAX_TERRAIN", 5) == 5f;
        isDefault &= sp.getInt("FilterPreferences.SIZES_FLAGS", 62) == 62;
        isDefault &= sp.getInt("FilterPreferences.TREASURE_FLAGS", 1) == 1;
        isDefault &= allTypesShown(sp);
        isDefault &= !sp.getBoolean("FilterPreferences.HIDE_FINDS", false);
        isDefault &= !sp.getBoolean("FilterPreferences.HIDE_CACHES", false);
        // Attribute filters are judged by a helper that receives this object as its FilterPrefs.
        isDefault &= AttributeFiltersKt.hasDefaultAttributes(this);

        return !isDefault;
    }

    @Override
    public Context getContext() {
        // Returns the application context captured in the constructor, not the context the caller
        // originally passed.
        return appContext;
    }

    public void clear2() {
        // Removes every key in the file, so each getter here falls back to its default afterwards.
        getEditor(appContext).clear().apply();
    }

    public void setTerrainRange(float min, float max) {
        // Both keys go through one editor and one apply(), so they are written together. For
        // example, setTerrainRange(2f, 4f) makes getTerrainRange return (2.0, 4.0) for premium
        // users.
        getEditor(appContext).putFloat("FilterPreferences.MIN_TERRAIN", min).putFloat("FilterPreferences.MAX_TERRAIN", max).apply();
    }

    public void setShowEarthcaches(boolean showEarthcaches) {
        // apply() writes to disk asynchronously, but SharedPreferences updates its in-memory
        // values at once, so a getter called right after sees the new value.
        getEditor(appContext).putBoolean("FilterPreferences.FILTER_PREF_SHOW_EARTHCACHE", showEarthcaches).apply();
    }

    public void setShowEvents(boolean showEvents) {
        getEditor(appContext).putBoolean("FilterPreferences.FILTER_PREF_SHOW_EVENTS", showEvents).apply();
    }

    public void setShowLetterboxes(boolean showLetterboxes) {
        getEditor(appContext).putBoolean("FilterPreferences.FILTER_PREF_SHOW_LETTERBOX", showLetterboxes).apply();
    }

    public void setShowMulti(boolean showMulti) {
        getEditor(appContext).putBoolean("FilterPreferences.SHOW_MULTI", showMulti).apply();
    }

    public void setShowMysteries(boolean showMysteries) {
        getEditor(appContext).putBoolean("FilterPreferences.FILTER_PREF_SHOW_MYSTERIES", showMysteries).apply();
    }

    public void setShowTraditional(boolean showTraditional) {
        getEditor(appContext).putBoolean("FilterPreferences.SHOW_TRAD", showTraditional).apply();
    }

    public void setShowVirtual(boolean showVirtual) {
        getEditor(appContext).putBoolean("FilterPreferences.FILTER_PREF_SHOW_VIRTUAL", showVirtual).apply();
    }

    public void setShowWebcams(boolean showWebcams) {
        getEditor(appContext).putBoolean("FilterPreferences.FILTER_PREF_SHOW_WEBCAM", showWebcams).apply();
    }

    public void setShowWherigo(boolean showWherigo) {
        getEditor(appContext).putBoolean("FilterPreferences.FILTER_PREF_SHOW_WHEREIGO", showWherigo).apply();
    }

    public Pair<Float, Float> getDifficultyRange() {
        // Uses the same premium gating as getTerrainRange: non-premium users always get (1.0,
        // 5.0).
        Float min = 1f;
        Float max = 5f;
        if (user.isPremium()) {
            SharedPreferences sp = getPrefs(appContext);
            min = sp.getFloat("FilterPreferences.MIN_DIFF", 1.0f);
            max = sp.getFloat("FilterPreferences.MAX_DIFF", 5.0f);
        }

        return new Pair<Float, Float>(min, max);
    }

    public void setDifficultyRange(float min, float max) {
        getEditor(appContext).putFloat("FilterPreferences.MIN_DIFF", min).putFloat("FilterPreferences.MAX_DIFF", max).apply();
    }

    public void setSizeFlags(int sizeFlags) {
        // Stores the raw mask read by getSizeFlags and getSizeFilterIds. For example, 2|32 = 34
        // yields the ids [2, 5, 6, 1].
        getEditor(appContext).putInt("FilterPreferences.SIZES_FLAGS", sizeFlags).apply();
    }

    public void setHideCaches(boolean hideCaches) {
        getEditor(appContext).putBoolean("FilterPreferences.HIDE_CACHES", hideCaches).apply();
    }

    public void setHideFinds(boolean hideFinds) {
        getEditor(appContext).putBoolean("FilterPreferences.HIDE_FINDS", hideFinds).apply();
    }
}
