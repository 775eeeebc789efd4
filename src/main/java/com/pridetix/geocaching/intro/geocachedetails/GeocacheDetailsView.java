/*
 * Contract that the geocache details screen implements for its presenter. It has methods to open
 * other screens and links, render state, show dialogs and prompts, and bind or unbind location
 * updates. The static onStatsTappedFromView$default bridge lets a caller leave out the last
 * boolean of onStatsTappedFromView.
 */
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

public interface GeocacheDetailsView {

    // Default-argument bridge: bit 4 of the mask means the last flag falls back to false.
    static void onStatsTappedFromView$default(GeocacheDetailsView geocacheDetailsView, GeocacheStub geocacheStub, boolean isNavigating, boolean isCompassMode, int mask, Object handler) {
        // Callers must pass null as handler; any other value throws UnsupportedOperationException
        // before the view is touched.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onStatsTappedFromView");
        }
        // Only the bit with value 4 is checked. For example, mask 4 with isCompassMode true sends
        // false, while mask 0 keeps true; the other two arguments are always forwarded as given.
        if ((mask & 4) != 0) {
            isCompassMode = false;
        }
        geocacheDetailsView.onStatsTappedFromView(geocacheStub, isNavigating, isCompassMode);
    }

    void navigateToMap(CameraPosition cameraPosition, boolean allowExit);

    /**
     * Counterpart of unbindLocation, which takes the same LocationMonitor type but no Navigator.
     */
    void bindLocation(LocationMonitor locationMonitor, Navigator navigator);

    void openUrl(String refCode);

    void openOsmAttribution();

    void openMapTilerAttribution();

    void logCrashDetailsFix();

    void openDirections(double latitude, double longitude, String gcCode);

    /**
     * Call onStatsTappedFromView$default to omit isCompassMode; it then falls back to false.
     */
    void onStatsTappedFromView(GeocacheStub geocacheStub, boolean arrived, boolean isOutdated);

    void onPinSelected(LegacyGeocache legacyGeocache);

    void onLogTypeSelected(LegacyGeocache legacyGeocache, GeocacheLogType geocacheLogType);

    /**
     * The wildcard Set lets callers pass a set typed with any GeocacheLogType subtype;
     * showSendMessage is forwarded to the implementation as a plain flag.
     */
    void openLogPicker(Set<? extends GeocacheLogType> logTypes, GeocacheType geocacheType, boolean showSendMessage, LegacyGeocache legacyGeocache);

    void openLogActivity(LegacyGeocache legacyGeocache);

    void openLogsForType(Set<? extends GeocacheLogType> logTypes, GeocacheType geocacheType, LegacyGeocache legacyGeocache);

    void openUserProfile(String username, String userPublicGuid);

    void openWaypoint(String waypointCode, LegacyGeocache legacyGeocache);

    void showTitle();

    /**
     * Receives the whole GeocacheDetailsState in one call rather than field by field.
     */
    void renderState(GeocacheDetailsState geocacheDetailsState);

    void showPremiumUpsell();

    void showPrenavWarning(CacheType cacheType);

    void setCacheTypeIcon(CacheType cacheType);

    void shareGeocache(LegacyGeocache legacyGeocache);

    void openGeotour(String geotourRefCode, String geotourName, String source, String subsource);

    void showMessage(String geocacheName, String geocacheCode);

    void showDetails(LegacyGeocache legacyGeocache);

    void showError();

    /**
     * The option's getMessage returns a string resource id, so an implementer can show the
     * matching alert text directly.
     */
    void showFavoriteDialog(UpdateFavoriteOption updateFavoriteOption);

    void openEditHide(LegacyGeocache legacyGeocache);

    void openGeocacheLogs(LegacyGeocache legacyGeocache);

    void showGeocacheDetails(LegacyGeocache legacyGeocache);

    void showDirections(LegacyGeocache legacyGeocache);

    void showGeocacheLogs(LegacyGeocache legacyGeocache);

    void showImageState(CacheSectionState cacheSectionState, boolean visible);

    void showLocationPrompt(GeocacheDetailsMvp.LocationPromptTriggerSource locationPromptTriggerSource);

    void openEmptyGallery(String code);

    void showOwner(LegacyGeocache legacyGeocache);

    void showPhotos(String title, List<? extends Image> images, String geocacheCode);

    void openNote(String geocacheCode);

    void shareCode(String geocacheCode);

    void openAttributes(String geocacheCode);

    /**
     * Takes the same LocationMonitor type as bindLocation, so an implementer can detach what it
     * attached there.
     */
    void unbindLocation(LocationMonitor locationMonitor);

    void openHideEditLink(LegacyGeocache legacyGeocache);
}
