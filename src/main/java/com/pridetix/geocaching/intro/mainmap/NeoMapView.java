/*
 * Three no-argument callbacks for a map view: data cleared, data refreshed, and presenter
 * attached.
 */
package com.pridetix.geocaching.intro.mainmap;

public interface NeoMapView {

    void onDataCleared();

    void onDataRefreshed();

    void onPresenterAttached();
}
