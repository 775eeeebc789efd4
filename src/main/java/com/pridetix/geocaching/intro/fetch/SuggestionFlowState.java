/*
 * Tracks whether the suggestion flow and the first-time experience should be shown to a user. The
 * FTUE flag, suggestion count and decline count are read from a private preferences file at
 * construction and cached in fields. Each of their setters writes the preference first and then
 * the field. The current suggested cache code and the shown flag live only in memory, so they
 * reset on every new instance. The two should-show methods combine these counters with the user's
 * find count.
 */
package com.pridetix.geocaching.intro.fetch;

import android.content.Context;
import android.content.SharedPreferences;
import com.pridetix.geocaching.intro.model.UserProfile;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

/**
 * Holds onto the 'state' around whether we should show suggestions flow
 * Will store data that persists across application restarts
 */
public final class SuggestionFlowState {

    public static final Companion Companion = new Companion(null);

    private String currentSuggestedCacheCode;
    private boolean suggestionShown;
    private boolean hasSeenFullFtue;
    private int suggestionCount;
    private int declineCount;

    private final Context context;
    private final UserProfile user;
    /**
     * The preferences are looked up once, on the first getPrefs call, and reused afterwards.
     */
    private final Lazy<SharedPreferences> prefsDelegate = LazyKt.lazy(new SuggestionPrefsProvider());

    public void setSuggestionCount(int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("com.pridetix.geocaching.intro.model.SuggestionFlowState.COUNT_SUGGESTIONS", value);
        editor.apply();
        // cache data in-memory
        this.suggestionCount = value;
    }

    public int getDeclineCount() {
        return this.declineCount;
    }

    public boolean getHasSeenFullFtue() {
        return this.hasSeenFullFtue;
    }

    public int getSuggestionCount() {
        return this.suggestionCount;
    }

    public String getCurrentSuggestedCacheCode() {
        return this.currentSuggestedCacheCode;
    }

    public void setCurrentSuggestedCacheCode(String value) {
        this.currentSuggestedCacheCode = value;
    }

    public boolean isSuggestionShown() {
        return this.suggestionShown;
    }

    /**
     * A null code and an empty code both count as no current suggestion.
     */
    public boolean hasCurrentSuggestedCache() {
        CharSequence fieldValue = this.currentSuggestedCacheCode;
        return !(fieldValue == null || fieldValue.length() == 0);
    }

    /**
     * The FTUE shows only for users with at most 2 finds, and then only if they have no finds,
     * have not seen the full FTUE, or have had fewer than 3 suggestions. Examples: 0 finds gives
     * true; 3 finds gives false; 2 finds with the FTUE seen and 3 suggestions gives false; 1 find
     * with the FTUE seen and 1 suggestion gives true.
     */
    public boolean shouldShowFTUE() {
        return this.user.getFindCount() <= 2 && (this.user.getFindCount() == 0 || !this.hasSeenFullFtue || this.suggestionCount < 3);
    }

    /**
     * Always shown to users without finds; otherwise only after the full FTUE,
     * with fewer than 3 suggestions and fewer than 2 declines.
     */
    public boolean shouldShowSuggestionEntry() {
        // Example: 4 finds, FTUE seen, 2 suggestions and 1 decline gives true; the same with 2
        // declines gives false.
        return this.user.getFindCount() == 0 || (this.hasSeenFullFtue && suggestionCount < 3 && declineCount < 2);
    }

    public void setHasSeenFullFtue(boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("com.pridetix.geocaching.intro.model.SuggestionFlowState.HAS_SEEN_FULL_FTUE", value);
        editor.apply();
        // cache data in-memory
        this.hasSeenFullFtue = value;
    }

    public void setSuggestionShown(boolean value) {
        this.suggestionShown = value;
    }

    public void setDeclineCount(int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("com.pridetix.geocaching.intro.model.SuggestionFlowState.COUNT_DECLINE", value);
        editor.apply();
        // cache data in-memory
        this.declineCount = value;
    }

    public void clearCurrentSuggestedCache() {
        this.currentSuggestedCacheCode = null;
    }

    /**
     * Resets the in-memory fields through the setters, which also write false and 0. It then
     * removes the three keys, so the next construction falls back to those same defaults.
     */
    public void clear() {
        clearCurrentSuggestedCache();
        setSuggestionShown(false);
        setHasSeenFullFtue(false);
        setSuggestionCount(0);
        setDeclineCount(0);
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove("com.pridetix.geocaching.intro.model.SuggestionFlowState.HAS_SEEN_FULL_FTUE");
        editor.remove("com.pridetix.geocaching.intro.model.SuggestionFlowState.COUNT_SUGGESTIONS");
        editor.remove("com.pridetix.geocaching.intro.model.SuggestionFlowState.COUNT_DECLINE");
        editor.apply();
    }

    private SharedPreferences getPrefs() {
        return this.prefsDelegate.getValue();
    }

    public SuggestionFlowState(Context context, UserProfile userProfile) {
        this.context = context;
        user = userProfile;
        // This first getPrefs call builds the lazy preferences through the provider, which reads
        // context, so context has to be assigned above it.
        hasSeenFullFtue = getPrefs().getBoolean("com.pridetix.geocaching.intro.model.SuggestionFlowState.HAS_SEEN_FULL_FTUE", false);
        suggestionCount = getPrefs().getInt("com.pridetix.geocaching.intro.model.SuggestionFlowState.COUNT_SUGGESTIONS", 0);
        declineCount = getPrefs().getInt("com.pridetix.geocaching.intro.model.SuggestionFlowState.COUNT_DECLINE", 0);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * An inner class rather than a static one, so invoke can read the outer context. super(0)
     * gives the lambda an arity of zero, matching Function0.
     */
    final class SuggestionPrefsProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
        @Override
        public final SharedPreferences invoke() {
            return SuggestionFlowState.this.context.getSharedPreferences(
                    "com.pridetix.geocaching.intro.model.SuggestionFlowState.SHARED_PREFS",
                    Context.MODE_PRIVATE);
        }

        SuggestionPrefsProvider() {
            super(0);
        }
    }
}
