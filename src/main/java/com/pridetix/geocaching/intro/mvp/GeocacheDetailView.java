/*
 * View contract for a geocache detail screen. The presenter pushes the name, coordinates and
 * resource-id messages to it, and the view reports save, add, remove, cancel-edit and lifecycle
 * events.
 */
package com.pridetix.geocaching.intro.mvp;

import com.google.android.gms.maps.model.LatLng;

public interface GeocacheDetailView {

    void showName(String name);

    /**
     * Receives a formatted coordinate string together with the raw LatLng.
     */
    void showCoordinates(String dms, LatLng coords);

    void showMessage(int resId);

    void showResult(int resId, String signed);

    void onSave();

    void onAddClick();

    void onRemoveClick();

    void onStart2();

    void onResume2();

    void onPause2();

    void onStop2();

    void onCancelEdit();
}
