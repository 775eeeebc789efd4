/*
 * Display operations a map screen exposes: loading and empty states, a tray that can be shown,
 * hidden or set visible by flag, a single geocache, a coordinate pair, a title and text messages.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.pridetix.geocaching.intro.types.GeocacheStub;

public interface NeoMapPresenterView {

    void hideLoading();

    void hideTray();

    void onDataRefreshed();

    void setTrayVisible(boolean visible);

    void showEmpty();

    void showGeocache(GeocacheStub geocacheStub);

    void showLoading();

    void showLocation(double latitude, double longitude);

    void showMessage(String message);

    void showTitle(String title);

    void showTray();
}
