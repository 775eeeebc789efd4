/*
 * Defines the contract between the geocache details screen and its presenter. The view receives
 * display calls, and the presenter receives every user or lifecycle action as one
 * GeocacheDetailsEvent through handleEvent. Events form a closed family of nested subclasses: most
 * carry no data, while three wrap a log type or one of the TapSource and CompassSource values. The
 * enums name what triggered a navigation or compass request and which navigation mode to show, so
 * the presenter branches on one event value instead of separate callbacks.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.google.android.gms.common.annotation.KeepName;
import com.welviro.models.filters.AttributeFilter;
import com.welviro.models.types.LogType;
import com.pridetix.geocaching.intro.location.UserLocation;
import com.pridetix.geocaching.intro.model.IntroState;
import com.pridetix.geocaching.intro.model.NavigationPrompt;
import com.pridetix.geocaching.intro.mvp.BasePresenter;
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.types.Image;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

import java.util.List;
import java.util.Set;

public interface GeocacheDetailsMvp {

    /**
     * Names the control that asked to start navigation; it reaches the presenter wrapped in a
     * TapSourceSelected event.
     */
    enum TapSource {
        SUMMARY_TRAY_START,
        NAVIGATE_BUTTON,
        LOCATION_PROMPT_OK,
        GEOCACHE_TYPE_PROMPT_OK,
        PARTIAL_DATA_WARNING_OK
    }

    /**
     * LOCATION_PROMPT_OK also exists in TapSource, so a location-prompt confirmation is told apart
     * only by whether it arrives in a CompassSourceSelected or a TapSourceSelected event.
     */
    enum CompassSource {
        COMPASS_BUTTON,
        LOCATION_PROMPT_OK
    }

    /**
     * Passed to the view's showNavigationType to choose which of the two modes it presents.
     */
    enum NavigationType {
        NAVIGATE,
        COMPASS
    }

    /**
     * Base of every screen event; KeepName is the Play services annotation asking code shrinkers
     * to leave this class name as written.
     */
    @KeepName
    abstract class GeocacheDetailsEvent {
        /**
         * Private, so only the classes nested here can extend it, and handleEvent sees a closed
         * set of event kinds.
         */
        private GeocacheDetailsEvent() {}

        /**
         * Carries the log type metadata the user picked; LogTypeCleared is its counterpart with no
         * payload.
         */
        public static final class LogTypeSelected extends GeocacheDetailsEvent {
            private final GeocacheLogTypeMetadata logTypeMetadata;

            public GeocacheLogTypeMetadata getLogTypeMetadata() {
                return logTypeMetadata;
            }

            public LogTypeSelected(GeocacheLogTypeMetadata typeMetadata) {
                this.logTypeMetadata = typeMetadata;
            }
        }

        public static final class LogTypeCleared extends GeocacheDetailsEvent {}

        public static final class Refresh extends GeocacheDetailsEvent {}

        public static final class CompassSourceSelected extends GeocacheDetailsEvent {
            private final CompassSource source;

            public CompassSource getSource() {
                return source;
            }

            public CompassSourceSelected(CompassSource source) {
                this.source = source;
            }
        }

        public static final class Resume extends GeocacheDetailsEvent {}

        public static final class Navigate extends GeocacheDetailsEvent {}

        public static final class Compass extends GeocacheDetailsEvent {}

        public static final class Pause extends GeocacheDetailsEvent {}

        public static final class TapSourceSelected extends GeocacheDetailsEvent {
            private final TapSource source;

            public TapSource getSource() {
                return source;
            }

            public TapSourceSelected(TapSource source) {
                this.source = source;
            }
        }

        public static final class Share extends GeocacheDetailsEvent {}

        public static final class Favorite extends GeocacheDetailsEvent {}

        public static final class Log extends GeocacheDetailsEvent {}

        public static final class Watch extends GeocacheDetailsEvent {}

        public static final class Ignore extends GeocacheDetailsEvent {}

        public static final class Report extends GeocacheDetailsEvent {}

        public static final class Delete extends GeocacheDetailsEvent {}

        public static final class Edit extends GeocacheDetailsEvent {}

        public static final class Hide extends GeocacheDetailsEvent {}

        public static final class Archive extends GeocacheDetailsEvent {}

        public static final class Unload extends GeocacheDetailsEvent {}

        public static final class Load extends GeocacheDetailsEvent {}

        public static final class ViewLogs extends GeocacheDetailsEvent {}

        public static final class ViewGallery extends GeocacheDetailsEvent {}

        public static final class ViewHint extends GeocacheDetailsEvent {}

        public static final class ViewDescription extends GeocacheDetailsEvent {}

        public static final class ViewAttributes extends GeocacheDetailsEvent {}

        public static final class ViewWaypoints extends GeocacheDetailsEvent {}

        public static final class Back extends GeocacheDetailsEvent {}
    }

    /**
     * Every method returns void and only receives values to display, so data flows one way, from
     * presenter to view.
     */
    interface GeocacheDetailsView {
        void showTextFields(String currentFinds, String favoritePoints, String datePlaced, String longDescription);

        void showAttributes(Set<? extends LogType> attributes);

        /**
         * Takes the same attribute set as showAttributes plus an AttributeFilter and an
         * extendAttributes flag, leaving how they narrow or widen the display to the
         * implementation.
         */
        void showAttributesFiltered(Set<? extends LogType> attributes, AttributeFilter filter, boolean extendAttributes);

        void showImages(String baseUrl, List<? extends Image> legacyGeocacheImages);

        void showWarning(String message);

        void showGeocacheActions(LegacyGeocache geocache);

        void showLink(String url);

        void showTitledMessage(String title, String message);

        void showMessage(String message);

        void hideMessage(String hideMessage);

        void hideGeocache(LegacyGeocache geocache);

        void hideGeocacheType(LegacyGeocache.GeocacheType type);

        /**
         * Adds free log text to the geocache and log type that showGeocacheWithSource below takes.
         */
        void showGeocacheWithSourceAndName(LegacyGeocache result, LogType logtype, String logText);

        void showGeocacheWithSource(LegacyGeocache result, LogType logType);

        void showGeocacheSummary(LegacyGeocache result);

        void showGeocacheLog(LegacyGeocache legacyGeocache);

        void showGeocacheHeader(LegacyGeocache legacyGeocache);

        void showGeocache(LegacyGeocache geocache);

        void showGeocacheDetails(LegacyGeocache geocache);

        void showGeocacheType(LegacyGeocache.GeocacheType type);

        void showRetry();

        void showState(GeocacheDetailsState state);

        void showErrorWithTitle(String label, String message);

        void showError(String message);

        void showEmptyState();

        void showLoading();

        void hideLoading();

        void finishView();

        /**
         * animate lets the caller choose whether the tray change is animated.
         */
        void showSummaryTray(SummaryTray tray, boolean animate);

        void showTitle(String title);

        void showSubtitle(String text);

        void showStub(GeocacheStub result);

        /**
         * Variant of showStub that also passes canSync, so the view can reflect whether this stub
         * can be synchronised.
         */
        void showStubWithFlag(GeocacheStub result, boolean canSync);

        void showUserLocation(UserLocation userLocation);

        void showMapLocation(double latitude, double longitude);

        void showNavigationType(NavigationType type);

        /**
         * Receives the user location, the navigation preference and the intro state together,
         * everything needed to render the prompt in one call.
         */
        void showNavigationPrompt(UserLocation userLocation, NavigationPrompt navPreference, IntroState introState);
    }

    /**
     * Binds to a GeocacheDetailsView through BasePresenter; handleEvent is the single input for
     * every GeocacheDetailsEvent subclass.
     */
    abstract class GeocacheDetailsPresenter extends BasePresenter<GeocacheDetailsView> {
        public abstract void handleEvent(GeocacheDetailsEvent event);
    }
}
