/*
 * Display contract for a geocache list: either a list of results or an empty state.
 */
package app.achievement;

import com.pridetix.geocaching.intro.network.api.geocaches.AttributedState;

import java.util.List;

public interface GeocacheListView {

    void showGeocaches(List<AttributedState> geocaches);
    void showNoGeocaches();

}
