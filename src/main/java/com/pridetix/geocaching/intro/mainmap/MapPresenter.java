/*
 * Defines the events a map presenter must handle, from geocache selection and loading changes to
 * tray menu actions and lifecycle calls, for a view typed as MapView2 through BasePresenter.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.pridetix.geocaching.intro.presenters.BasePresenter;
import com.pridetix.geocaching.intro.types.GeocacheStub;

public abstract class MapPresenter extends BasePresenter<MapView2> {

    public abstract void onGeocacheSelected(GeocacheStub geocacheStub);

    public abstract void onLoadingChanged(boolean loading);

    public abstract void onDirectionsClicked();

    public abstract void onLocationToggled(boolean enabled);

    public abstract void onSelectionCleared();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onAddToListClicked();

    public abstract void onPersonalNoteClicked();

    public abstract void onShareClicked();

    public abstract void onDestroy();
}
