/*
 * Models the geocache details screen as a closed set of immutable states, each reporting whether
 * the screen should stay awake and which loading state applies. PmoLockedCacheState and
 * PmoPendingState are shared singletons. EmptyDetailsState carries only a loading value. The Data
 * branch adds the geocache, navigation state, location stream and display flags, and splits into
 * Full and Partial. Consumers can tell states apart by concrete class, and toString gives only the
 * class path, never field values.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import android.location.Location;

import com.google.android.gms.common.annotation.KeepName;
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.CampaignIdAndGeocacheTreasures;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

import java.util.List;

import rx.Observable;

@KeepName
public abstract class GeocacheDetailsState {

    /**
     * The constructor is private, so only classes nested here can extend it, and the set of states
     * is fixed in this file.
     */
    private GeocacheDetailsState() {
    }

    /**
     * Only the two Data variants can return true, because the other three states hard-code false.
     */
    public abstract boolean getKeepScreenOn();

    /**
     * Only EmptyDetailsState and Partial report a value chosen by the caller; the other three
     * always report NONE.
     */
    public abstract LoadingState getLoadingState();

    public static final class PmoLockedCacheState extends GeocacheDetailsState {

        /**
         * The private constructor below keeps this the only instance, so comparing by identity is
         * enough to detect this state.
         */
        public static final PmoLockedCacheState INSTANCE = new PmoLockedCacheState();

        private PmoLockedCacheState() {
        }

        @Override
        public boolean getKeepScreenOn() {
            return false;
        }

        @Override
        public LoadingState getLoadingState() {
            return LoadingState.NONE;
        }

        @Override
        public String toString() {
            return "GeocacheDetailsState.PmoLockedCacheState";
        }
    }

    public static final class PmoPendingState extends GeocacheDetailsState {

        /**
         * This is the only instance for the same reason as PmoLockedCacheState.INSTANCE.
         */
        public static final PmoPendingState INSTANCE = new PmoPendingState();

        private PmoPendingState() {
        }

        @Override
        public boolean getKeepScreenOn() {
            return false;
        }

        @Override
        public LoadingState getLoadingState() {
            return LoadingState.NONE;
        }

        @Override
        public String toString() {
            return "GeocacheDetailsState.PmoPendingState";
        }
    }


    public static final class EmptyDetailsState extends GeocacheDetailsState {

        /**
         * There is no null check, so building with null makes getLoadingState return null.
         */
        private final LoadingState loadingState;

        public EmptyDetailsState(LoadingState loadingState) {
            this.loadingState = loadingState;
        }

        @Override
        public boolean getKeepScreenOn() {
            return false;
        }

        @Override
        public LoadingState getLoadingState() {
            return loadingState;
        }

        @Override
        public String toString() {
            return "GeocacheDetailsState.EmptyDetailsState";
        }
    }

    /**
     * Holds what every state with a geocache shares. Its getters are final, so Full and Partial
     * can add fields but cannot change what these return.
     */
    public static abstract class Data extends GeocacheDetailsState {
        private final LegacyGeocache geocache;
        private final NavigationState navigationState;
        /**
         * Kept exactly as passed in; nothing in this class subscribes to it, so the reader of the
         * state decides when to listen for locations.
         */
        private final Observable<Location> locationObservable;
        private final boolean showCompass;
        private final boolean showGeotourBanner;
        private final boolean showFavoritePoints;
        private final boolean showAddToCalendar;
        private final boolean userOwned;

        /**
         * Only Full and Partial, nested in this class, can call this constructor, and it checks no
         * argument for null.
         */
        private Data(LegacyGeocache geocache,
                     NavigationState navigationState,
                     Observable<Location> locationObservable,
                     boolean showCompass,
                     boolean showGeotourBanner,
                     boolean showFavoritePoints,
                     boolean showAddToCalendar,
                     boolean userOwned) {
            this.geocache = geocache;
            this.navigationState = navigationState;
            this.locationObservable = locationObservable;
            this.showCompass = showCompass;
            this.showGeotourBanner = showGeotourBanner;
            this.showFavoritePoints = showFavoritePoints;
            this.showAddToCalendar = showAddToCalendar;
            this.userOwned = userOwned;
        }

        public final LegacyGeocache getGeocache() {
            return geocache;
        }

        public final Observable<Location> getLocationObservable() {
            return locationObservable;
        }

        public final NavigationState getNavigationState() {
            return navigationState;
        }

        public final boolean getShowAddToCalendar() {
            return showAddToCalendar;
        }

        public final boolean getShowCompass() {
            return showCompass;
        }

        public final boolean getShowFavoritePoints() {
            return showFavoritePoints;
        }

        public final boolean getShowGeotourBanner() {
            return showGeotourBanner;
        }

        public final boolean getUserOwned() {
            return userOwned;
        }

        public static final class Full extends Data {

            private final boolean keepScreenOn;
            private final boolean showCampaigns;
            private final LoadingState loadingState;
            /**
             * Stored by reference, so later changes to the caller's list show through
             * getCampaignsIdAndTreasures.
             */
            private final List<CampaignIdAndGeocacheTreasures> campaignsIdAndTreasures;

            public Full(
                    boolean keepScreenOn,
                    boolean showCampaigns,
                    List<CampaignIdAndGeocacheTreasures> campaignsIdAndTreasures,
                    LegacyGeocache geocache,
                    NavigationState navigationState,
                    Observable<Location> locationObservable,
                    boolean showCompass,
                    boolean showGeotourBanner,
                    boolean showFavoritePoints,
                    boolean showAddToCalendar,
                    boolean userOwned) {
                super(geocache, navigationState, locationObservable, showCompass, showGeotourBanner, showFavoritePoints,
                        showAddToCalendar, userOwned);
                this.keepScreenOn = keepScreenOn;
                this.showCampaigns = showCampaigns;
                this.campaignsIdAndTreasures = campaignsIdAndTreasures;
                // Full takes no loading argument, so it always reports NONE. For example, new
                // Full(true, false, list, ...) gives getKeepScreenOn() true and getLoadingState()
                // NONE.
                this.loadingState = LoadingState.NONE;
            }

            @Override
            public boolean getKeepScreenOn() {
                return keepScreenOn;
            }

            @Override
            public LoadingState getLoadingState() {
                return loadingState;
            }

            public final List<CampaignIdAndGeocacheTreasures> getCampaignsIdAndTreasures() {
                return campaignsIdAndTreasures;
            }

            public final boolean getShowCampaigns() {
                return showCampaigns;
            }

            @Override
            public String toString() {
                return "GeocacheDetailsState.Data.Full";
            }
        }

        /**
         * Unlike Full, Partial carries no campaign data or showCampaigns flag and takes its
         * loading state from the caller, so a geocache can be paired with any loading value.
         */
        public static final class Partial extends Data {

            private final LoadingState loadingState;
            private final boolean keepScreenOn;

            /**
             * The leading arguments differ from Full's: loadingState comes first, then
             * keepScreenOn, and the last eight match Data's constructor order.
             */
            public Partial(
                    LoadingState loadingState,
                    boolean keepScreenOn,
                    LegacyGeocache geocache,
                    NavigationState navigationState,
                    Observable<Location> locationObservable,
                    boolean showCompass,
                    boolean showGeotourBanner,
                    boolean showFavoritePoints,
                    boolean showAddToCalendar,
                    boolean userOwned) {
                super(geocache, navigationState, locationObservable, showCompass, showGeotourBanner, showFavoritePoints,
                        showAddToCalendar, userOwned);
                this.loadingState = loadingState;
                this.keepScreenOn = keepScreenOn;
            }

            @Override
            public boolean getKeepScreenOn() {
                return keepScreenOn;
            }

            @Override
            public LoadingState getLoadingState() {
                return loadingState;
            }

            @Override
            public String toString() {
                // Returns a fixed label, so logs show which variant was used but not the geocache
                // or flags.
                return "GeocacheDetailsState.Data.Partial";
            }
        }
    }
}
