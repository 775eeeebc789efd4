/*
 * Keeps the geocache the user picked on the map and turns tray and menu actions into calls on the
 * attached MapView2. onGeocacheSelected stores the stub and its code; an empty code means nothing
 * is selected, and onSelectionCleared resets only the code. Directions, personal note and share
 * read the stored stub, while add-to-list first asks the navigator returned by getNavigator() and
 * falls back to the stored stub. When an action finds no selection it clears the view's selection
 * instead, and each view call is skipped when getView() returns null.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.GeocacheNavigator;
import com.pridetix.geocaching.intro.fetch.GeocacheSearcher;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.types.GeocacheStub;

import kotlin.jvm.internal.Intrinsics;

public abstract class MapBasePresenter extends MapPresenter {
    /**
     * Set only by onGeocacheSelected and never reset, so it may still hold a stub after the
     * selection is cleared; the code field, not this one, decides whether a selection exists.
     */
    private GeocacheStub selectedGeocache;
    /**
     * The empty string means no selection; the constructor starts it empty.
     */
    private String selectedCode;
    private final GeocacheNavigator navigator;

    public MapBasePresenter(UserProfile user,
                         GeocacheCollectionProvider geocacheCollectionProvider,
                         GeocacheSearcher geocacheSearcher,
                        SuggestionFlowState suggestionFlowState,
                        GeocacheNavigator navigator
    ) {
        super();
        // All five arguments must be non-null; a null one throws with the parameter's name.
        Intrinsics.checkParameterIsNotNull(user, "user");
        Intrinsics.checkParameterIsNotNull(geocacheCollectionProvider, "geocacheCollectionProvider");
        Intrinsics.checkParameterIsNotNull(geocacheSearcher, "geocacheSearcher");
        Intrinsics.checkParameterIsNotNull(suggestionFlowState, "suggestionFlowState");
        Intrinsics.checkParameterIsNotNull(navigator, "navigator");
        this.navigator = navigator;
        selectedCode = "";
    }

    /**
     * True when the code is anything but the empty string. A stub whose code is "" is stored yet
     * counts as no selection, so later actions take their cleared path.
     */
    private final boolean hasSelectedGeocache() {
        return !Intrinsics.areEqual((Object)selectedCode, (Object)"");
    }

    @Override
    public void onGeocacheSelected( GeocacheStub geocacheStub) {
        Intrinsics.checkParameterIsNotNull(geocacheStub, "geocacheStub");
        CrashlyticsLogger.INSTANCE.logEventPair(
                "MapBasePresenter",
                "selected geocache info received"
        );
        selectedGeocache = geocacheStub;
        String code = geocacheStub.code;
        // A null code throws here, after selectedGeocache has already been replaced, so that field
        // can hold the new stub while selectedCode keeps the old code.
        Intrinsics.checkExpressionValueIsNotNull(code, "geocacheStub.code");
        selectedCode = code;
        MapView2 view = getView();
        if (view != null)
            view.showGeocacheTray();
    }

    @Override
    public void onDirectionsClicked() {
        CrashlyticsLogger.INSTANCE.logEventPair(
                "MapBasePresenter",
                "userEvent: Driving directions"
        );
        // Without a selection no directions open; the view's selection is cleared instead.
        if (!hasSelectedGeocache()) {
            this.onSelectionCleared();
        } else {
            GeocacheStub geocache = this.selectedGeocache;
            // A non-empty code is only set after selectedGeocache is assigned, so this throw
            // guards just the uninitialized case.
            if (geocache == null) {
                Intrinsics.throwUninitializedPropertyAccessException("selectedGeocache");
                throw null;
            }
            // Coordinates come from the stub's display position and go to the view as plain
            // numbers, for example 47.6 and -122.3.
            LatLng latLng = geocache.getDisplayLatLng();
            MapView2 view = getView();
            if (view != null) {
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;
                view.openDirections(latitude, longitude);
            }
        }
    }


    @Override
    public void onLoadingChanged(boolean loading) {
        MapView2 view = getView();
        if (view != null) {
            // The map is locked while loading: loading true sends false, loading false sends true.
            view.setMapInteractive(!loading);
        }

    }

    @Override
    public void onSelectionCleared() {
        // selectedGeocache is left as it was; resetting the code is enough for hasSelectedGeocache
        // to report no selection.
        this.selectedCode = "";
        MapView2 view = getView();
        if (view != null) {
            view.clearSelection();
        }

    }

    @Override
    public void onLocationToggled(boolean enabled) {
    }

    @Override
    public void onAddToListClicked() {
        CrashlyticsLogger.INSTANCE.logEventPair(
                "MapBasePresenter",
                "userEvent: Add selected to list"
        );
        // The analytics event is tagged before the selection is checked, so it is recorded even
        // when nothing is then shown.
        Analytics.tagEvent(
                Analytics.overflowMenuAddToList,
                new Analytics.EventAttribute[]{
                        new Analytics.EventAttribute(
                                "Source",
                                Analytics.cacheSelectedOnMap
                        )
                }
        );
        // Goes through getNavigator() so a subclass override decides which navigator is asked; its
        // selection wins over the presenter's own.
        GeocacheStub navigatorGeocache = this.getNavigator().getSelectedGeocache();
        MapView2 view;
        if (navigatorGeocache != null) {
            view = getView();
            if (view != null) {
                view.showSelectedGeocache(navigatorGeocache);
            }
        } else if (this.hasSelectedGeocache()) {
            CrashlyticsLogger.INSTANCE.logEventWithId(
                    3,
                    "MapBasePresenter",
                    "User attempted to add to list but navigator geocache was null. Using presenter geocache."
            );
            view = getView();
            if (view != null) {
                GeocacheStub geocache = this.selectedGeocache;
                if (geocache == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectedGeocache");
                    throw null;
                }

                view.showSelectedGeocache(geocache);
            }
        } else {
            CrashlyticsLogger.INSTANCE.logEventWithId(
                    3,
                    "MapBasePresenter",
                    "Attempted to use presenter geocache for add to list, but was empty."
            );
            this.onSelectionCleared();
        }

    }

    @Override
    public void onPersonalNoteClicked() {
        CrashlyticsLogger.INSTANCE.logEventPair(
                "MapBasePresenter",
                "userEvent: Personal note"
        );
        // Unlike add-to-list and share, the personal-note event is tagged only when a selection
        // exists.
        if (this.hasSelectedGeocache()) {
            Analytics.tagEvent(
                    Analytics.overflowMenuPersonalNote,
                    new Analytics.EventAttribute[]{
                            new Analytics.EventAttribute(
                                    "Source",
                                    Analytics.cacheSelectedOnMap
                            )
                    }
            );
            MapView2 view = getView();
            if (view != null) {
                GeocacheStub geocache = this.selectedGeocache;
                if (geocache == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectedGeocache");
                    throw null;
                }

                String code = geocache.code;
                Intrinsics.checkExpressionValueIsNotNull(code, "selectedGeocache.code");
                view.openPersonalNote(code);
            }
        } else {
            this.onSelectionCleared();
        }

    }

    @Override
    public void onShareClicked() {
        CrashlyticsLogger.INSTANCE.logEventPair(
                "MapBasePresenter",
                "userEvent: Share geocache"
        );
        // Tagged before the selection check, as in add-to-list.
        Analytics.tagEvent(
                Analytics.overflowMenuShare,
                new Analytics.EventAttribute[]{
                        new Analytics.EventAttribute(
                                "Source",
                                Analytics.cacheSelectedOnMap
                        )
                }
        );
        if (this.hasSelectedGeocache()) {
            MapView2 view = getView();
            if (view != null) {
                GeocacheStub geocache = this.selectedGeocache;
                if (geocache == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectedGeocache");
                    throw null;
                }

                String code = geocache.code;
                Intrinsics.checkExpressionValueIsNotNull(code, "selectedGeocache.code");
                view.shareGeocache(code);
            }
        } else {
            this.onSelectionCleared();
        }

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Overridable accessor; add-to-list reads the navigator only through this method.
     */
    public GeocacheNavigator getNavigator() {
        return this.navigator;
    }
}
