/*
 * Adds trackable results to the shared search contract: a trackable with its code, a typed error,
 * or a found callback.
 */
package com.pridetix.geocaching.intro.mvp;

import com.pridetix.geocaching.intro.types.Trackable;

public interface TrackableSearchView extends SearchView {

    void showTrackable(Trackable trackable, String tbCode);

    void showSearchError(SearchMvp.TrackableSearchError error);

    void onFound();
}
