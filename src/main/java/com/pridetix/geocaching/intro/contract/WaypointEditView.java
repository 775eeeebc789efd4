/*
 * Callbacks WaypointEditPresenter drives while a waypoint is named and placed: prompts, saving
 * progress, and separate errors for the name, coordinates, duplicates and lack of network.
 */
package com.pridetix.geocaching.intro.contract;

import com.google.android.gms.maps.model.LatLng;

public interface WaypointEditView {

    void showLocation(String title, LatLng location);

    void showTitle(String title);

    void showIcon(int icon);

    void showHint();

    void showPrompt(int nameRes, String hint);

    void showNoNetwork();

    void showSaving();

    void showSaved();

    void showNameError();

    void showCoordinateError();

    void showDuplicateError();

    void hideKeyboard();
}
