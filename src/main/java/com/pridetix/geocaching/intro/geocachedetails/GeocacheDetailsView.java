package com.pridetix.geocaching.intro.geocachedetails;

import com.welviro.commons.geocache.GeocacheType;
import com.welviro.commons.log.GeocacheLogType;
import com.google.android.gms.maps.model.CameraPosition;
import com.pridetix.geocaching.intro.geocache.model.CacheType;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.Navigator;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.types.Image;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

import java.util.List;
import java.util.Set;

/**
 * Callbacks the presenter uses to drive the geocache details screen.
 */
public interface GeocacheDetailsView {

    // Default-argument bridge: bit 4 of the mask means the last flag falls back to false.
    static void goToNavigationMap$default(GeocacheDetailsView geocacheDetailsView, GeocacheStub geocacheStub, boolean isNavigating, boolean isCompassMode, int mask, Object handler) {
        // A non-null handler marks a super call, which this bridge cannot serve, so it throws.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: goToNavigationMap");
        }
        // Only isCompassMode has a default. Other mask bits change nothing here, so mask 0 keeps
        // the passed value.
        if ((mask & 4) != 0) {
            isCompassMode = false;
        }
        geocacheDetailsView.goToNavigationMap(geocacheStub, isNavigating, isCompassMode);
    }

    void animateCamera(CameraPosition cameraPosition, boolean animated);

    void bindLocation(LocationMonitor locationMonitor, Navigator navigator);

    void copyToClipboard(String text);

    void dismissDialog();

    void hideError();

    void hideLoading();

    void navigateToCoordinates(double latitude, double longitude, String label);

    /**
     * Call goToNavigationMap$default to omit isCompassMode; it then falls back to false.
     */
    void goToNavigationMap(GeocacheStub geocacheStub, boolean isNavigating, boolean isCompassMode);

    void onGeocacheLoaded(LegacyGeocache legacyGeocache);

    void onLogTypeSelected(LegacyGeocache legacyGeocache, GeocacheLogType geocacheLogType);

    void openFilteredLogs(Set<? extends GeocacheLogType> logTypes, GeocacheType geocacheType, boolean isOwner, LegacyGeocache legacyGeocache);

    void openLogActivity(LegacyGeocache legacyGeocache);

    void openLogsForType(Set<? extends GeocacheLogType> logTypes, GeocacheType geocacheType, LegacyGeocache legacyGeocache);

    void openUrl(String url, String title);

    void openWaypoint(String waypointCode, LegacyGeocache legacyGeocache);

    void refresh();

    void renderState(GeocacheDetailsState geocacheDetailsState);

    void requestLocationPermission();

    void setCacheType(CacheType cacheType);

    void setCacheTypeIcon(CacheType cacheType);

    void shareGeocache(LegacyGeocache legacyGeocache);

    void shareLink(String subject, String text, String url, String chooserTitle);

    void showAddress(String address, String label);

    void showDetails(LegacyGeocache legacyGeocache);

    void showError();

    /**
     * getMessage() on the option gives the string resource to display.
     */
    void showFavoriteDialog(UpdateFavoriteOption updateFavoriteOption);

    void showFavoritePrompt(LegacyGeocache legacyGeocache);

    void showGeocacheCard(LegacyGeocache legacyGeocache);

    void showGeocacheDetails(LegacyGeocache legacyGeocache);

    void showGeocacheInfo(LegacyGeocache legacyGeocache);

    void showGeocacheLogs(LegacyGeocache legacyGeocache);

    /**
     * visible is passed separately, so a section's state can be kept while it is hidden.
     */
    void showImageState(CacheSectionState cacheSectionState, boolean visible);

    void showLocationPrompt(GeocacheDetailsMvp$LocationPromptTriggerSource locationPromptTriggerSource);

    void showMessage(String message);

    void showOwner(LegacyGeocache legacyGeocache);

    void showPhotos(String title, List<? extends Image> images, String geocacheCode);

    void showSubtitle(String subtitle);

    void showTitle(String title);

    void showToast(String message);

    void startLocationUpdates(LocationMonitor locationMonitor);

    void updateFavorite(LegacyGeocache legacyGeocache);
}
