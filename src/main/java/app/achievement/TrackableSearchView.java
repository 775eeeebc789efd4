/*
 * Trackable search screen contract layered on SearchView. Besides an empty state and a typed
 * error, showTrackable receives the query string alongside each result.
 */
package app.achievement;

import com.pridetix.geocaching.intro.mvp.SearchMvp.TrackableSearchError;
import com.pridetix.geocaching.intro.types.Trackable;

public interface TrackableSearchView extends SearchView {

    void showTrackable(Trackable trackable, String query);

    void showNoTrackables();

    void showTrackableError(TrackableSearchError error);
}
