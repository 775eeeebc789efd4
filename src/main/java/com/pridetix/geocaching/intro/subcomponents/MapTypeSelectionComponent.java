/*
 * Declares injection into MapTypeSelectionActivity and a module that builds a new
 * MapTypePresenter. It uses an injected Context, UserProfile and UserPreferences, plus a
 * DebugSharedPrefs instance fetched directly rather than injected.
 */
package com.pridetix.geocaching.intro.subcomponents;

import android.content.Context;

import com.pridetix.geocaching.intro.activities.MapTypeSelectionActivity;
import com.pridetix.geocaching.intro.contract.MapTypeSelectionPresenter;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.presenters.MapTypePresenter;
import com.pridetix.geocaching.intro.prefs.DebugSharedPrefs;
import com.pridetix.geocaching.intro.storage.UserPreferences;

public interface MapTypeSelectionComponent {
    void inject(MapTypeSelectionActivity activity);

    public class MapTypeSelectionModule {
        public MapTypeSelectionPresenter providePresenter(Context context, UserProfile user, UserPreferences prefs) {
            // The DebugSharedPrefs value comes from its Companion.getInstance() on each call,
            // outside the object graph.
            return new MapTypePresenter(context, user, prefs, DebugSharedPrefs.Companion.getInstance());
        }
    }
}
