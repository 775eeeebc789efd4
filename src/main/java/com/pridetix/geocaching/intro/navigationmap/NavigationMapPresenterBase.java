/*
 * Abstract presenter for the navigation map, tied to NavigationMapView through BasePresenter. It
 * declares handlers for map, pin, navigation, refresh and fullscreen events, plus map type
 * selection and access to the user profile. Two static helpers fill in default arguments: a mask
 * bit replaces an omitted flag with false, and the helper then forwards to the abstract method.
 */
package com.pridetix.geocaching.intro.navigationmap;

import com.pridetix.geocaching.intro.map.rendering.MapPinItem;
import com.pridetix.geocaching.intro.map.type.MapType;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class NavigationMapPresenterBase extends BasePresenter<NavigationMapView>
{
    public abstract void onMapIdle();

    public abstract void onCenterRequested();

    public abstract void onInfoClicked();

    public abstract void onLogRequested();

    public abstract void onWaypointPinTouched(MapPinItem pin, boolean centerOn);

    public abstract void onPinTapped(MapPinItem pin);

    public abstract void onNavigationStarted();

    public abstract void onNavigationStopped();

    public abstract void onWaypointInfoRequested();

    public abstract void onCachePinTouched(boolean visible);

    public abstract void exitFullscreen(boolean reset);

    public abstract void onRefresh();

    public abstract void setMapType(MapType type);

    public abstract void enterFullscreen();

    public abstract UserProfile getDataModel();

    /**
     * Bit 1 of mask marks the flag as omitted, so it becomes false. For example, mask 1 with value
     * true calls onCachePinTouched(false), while mask 0 passes true through. Any non-null marker
     * throws UnsupportedOperationException before dispatch.
     */
    public static void onCachePinTouched$default(NavigationMapPresenterBase navigationMapPresenterBase, boolean value, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onCachePinTouched");
        } else {
            boolean resolved = value;
            if ((mask & 1) != 0) {
                resolved = false;
            }
            navigationMapPresenterBase.onCachePinTouched(resolved);
        }
    }

    /**
     * The flag is the second parameter here, so bit 2 selects the default. Mask 2 forces centerOn
     * to false, while mask 1 alone leaves value as given. The pin is forwarded unchanged.
     */
    public static void onWaypointPinTouched$default(NavigationMapPresenterBase navigationMapPresenterBase, MapPinItem mapPinItem, boolean value, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onWaypointPinTouched");
        } else {
            boolean resolved = value;
            if ((mask & 2) != 0) {
                resolved = false;
            }
            navigationMapPresenterBase.onWaypointPinTouched(mapPinItem, resolved);
        }
    }
}
