/*
 * Wraps analytics tagging in static methods that forward to one private tracker backed by the
 * Localytics SDK. Setup calls (customer id, lifecycle callbacks, push style, push id, custom
 * dimensions) pass straight through to it. Callers build events from the shared name strings plus
 * TrackingProperty key/value pairs, and the tracker copies those pairs into a map before handing
 * name and map to Localytics. Helper methods turn raw values into coarse labels first: distances
 * between two LatLng points, counts, image sizes in megabytes and cache type ids. TrackingProperty
 * can also flatten a list of pairs into one "key,value;" string and split such a string back.
 */
package com.pridetix.geocaching.intro.analytics;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.localytics.android.Localytics;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;
import com.localytics.android.MessagingListenerV2Adapter;
import com.localytics.android.PushCampaign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Central place for tagging analytics events in the application.
 */
public class Analytics {

    /**
     * Event names and "Source" labels shared by the track helpers below. They are public and
     * non-final, so any caller can reassign them, and each helper reads the current value when it
     * is called.
     */
    public static String overflowMenuListView = "Overflow menu - List view";
    public static String overflowMenuMapView = "Overflow menu - Map view";

    /**
     * Property keys for TrackingProperty pairs. treasureIdKey is shared by several treasure
     * events, so their ids land under one key.
     */
    public static String treasureIdKey = "Treasure Id";
    public static String accountIdKey = "Account Id";
    public static String intentKey = "Intent";

    public static String navigationTappedWaypoint = "Navigation mode - Tapped waypoint";
    public static String navigationIncompleteData = "Navigation started with incomplete data";

    public static String navigationAutoPilotCancelled = "Navigation mode - Auto-pilot cancelled";
    public static String navigationCenterOnMe = "Navigation mode - Center on me";

    public static String cacheDetailsHint = "Cache details - Hint";
    public static String cacheDetailsDescription = "Cache details - Description";
    public static String cacheDetailsActivity = "Cache details - Activity";
    public static String cacheDetailsAttributes = "Cache details - Attributes";
    public static String cacheDetailsPhotos = "Cache details - Photos";
    public static String cacheDetailsTrackables = "Cache details - Trackables";
    public static String cacheDetailsWaypoints = "Cache details - Waypoints";
    public static String cacheDetailsNavigate = "Cache details - Navigate";
    public static String cacheDetailsAddToCalendar = "Cache details - Add to calendar";

    public static String cacheDetailsMapSliver = "Cache details - Map sliver";

    public static String cacheDetailsActivityViewPhotos = "Cache details activity - View photos";
    public static String cacheDetailsActivityLoadMoreLogs = "Cache details activity - Load more logs";
    public static String cacheDetailsActivityPullToRefresh = "Cache details activity - Pull to refresh";

    /**
     * The one tracker instance that the setup and tagging methods forward to, built when the class
     * is first loaded.
     */
    private static AnalyticsTracker tracker = new LocalyticsAnalyticsTracker();

    /**
     * Screen names, used mostly as "Source" values telling which screen an action came from.
     */
    public static String mapView = "Map view";
    public static String listView = "List view";
    public static String cacheSelectedOnMap = "Cache selected on map";
    public static String cacheDetailsScreen = "Cache details";
    public static String navigating = "Navigating";

    public static String topNavFilters = "Top nav - Filters";

    public static String topNavDrivingDirections = "Top nav - Driving directions";
    public static String topNavCompass = "Top nav - Compass";
    public static String topNavOverflowMenu = "Top nav - Overflow menu";
    public static String topNavSearch = "Top nav - Search";

    public static String overflowAddAllToList = "Overflow menu - Add all to list";
    public static String overflowAddToList = "Overflow menu - Add to list";

    public static String overflowPersonalNote = "Overflow menu - Personal note";
    public static String overflowShare = "Overflow menu - Share";

    public static void setCustomerId(String customerId) {
        tracker.setCustomerId(customerId);
    }

    public static Application.ActivityLifecycleCallbacks createLifecycleCallbacks(Context context) {
        return tracker.createLifecycleCallbacks(context);
    }

    /**
     * icon is set as the notification's small icon. color must be a color resource id, because the
     * tracker resolves it through Resources.
     */
    public static void setPushNotificationStyle(Context context, int icon, int color) {
        tracker.setPushNotificationStyle(context, icon, color);
    }

    public static void handleTestModeIntent(Intent intent) {
        tracker.handleTestMode(intent);
    }

    public static void setPushRegistrationId(String id) {
        tracker.setPushRegistrationId(id);
    }

    /**
     * The dimension index and value go to the SDK unchanged; no range or null check is done here.
     */
    public static void setCustomDimension(int dimension, String value) {
        tracker.setCustomDimension(dimension, value);
    }

    /**
     * Operations the static facade needs. Assigning a different implementation to tracker changes
     * the backend for every call without touching callers.
     */
    private interface AnalyticsTracker {
        void setCustomerId(String customerId);

        Application.ActivityLifecycleCallbacks createLifecycleCallbacks(Context context);

        void tagEvent(String key, TrackingProperty ... params);

        void handleTestMode(Intent intent);

        void tagScreen(String key);

        void setPushNotificationStyle(Context context, int icon, int color);

        void setPushRegistrationId(String id);

        void setCustomDimension(int dimension, String value);
    }

    /**
     * Maps each operation onto the matching static Localytics call and keeps no state of its own.
     */
    private static class LocalyticsAnalyticsTracker implements AnalyticsTracker {
        @Override
        public void setCustomerId(String customerId) {
            Localytics.setCustomerId(customerId);
        }

        @Override
        public Application.ActivityLifecycleCallbacks createLifecycleCallbacks(Context context) {
            // Builds a new LocalyticsActivityLifecycleCallbacks on each call rather than reusing
            // one.
            return new LocalyticsActivityLifecycleCallbacks(true);
        }

        @Override
        public final void tagEvent(String key, TrackingProperty ... params) {
            // Copies the properties into a map sized to their count. If two properties share a
            // key, the later one wins, so (Source,a),(Source,b) is sent as Source=b. With no
            // properties an empty map is still sent.
            Map<String, String> values = new HashMap<>(params.length);
            if (params.length > 0) {
                for (TrackingProperty param : params) {
                    values.put(param.key, param.value);
                }
            }
            Localytics.tagEvent(key, values);
        }

        @Override
        public void handleTestMode(Intent intent) {
            Localytics.handleTestMode(intent);
        }

        @Override
        public void tagScreen(String key) {
            // Tags the screen, then triggers in-app messaging with the same string, so a screen
            // name doubles as the in-app trigger name.
            Localytics.tagScreen(key);
            Localytics.triggerInAppMessage(key);
        }

        @Override
        public void setPushNotificationStyle(Context context, int icon, int color) {
            // The color resource id is resolved to an ARGB value once here, so the listener reuses
            // it for every notification. The icon id is passed to the builder as is.
            final int colorResource = context.getResources().getColor(color);
            // The listener edits each push notification builder before it is shown, setting the
            // small icon and the color, then returns the same builder.
            Localytics.setMessagingListener(new MessagingListenerV2Adapter() {
                @Override
                public NotificationCompat.Builder localyticsWillShowPushNotification(NotificationCompat.Builder builder, PushCampaign campaign) {
                    builder.setSmallIcon(icon);
                    builder.setColor(colorResource);
                    return builder;
                }
            });
        }

        @Override
        public void setPushRegistrationId(String id) {
            // A null id returns without calling the SDK, so the call has no effect.
            if (id == null) {
                return;
            }
            Localytics.setPushRegistrationId(id);
        }

        @Override
        public void setCustomDimension(int dimension, String value) {
            Localytics.setCustomDimension(dimension, value);
        }
    }

    /**
     * Tags the given screen.
     *
     * @param screen Screen name to tag
     */
    public static void tagScreen(String screen) {
        tracker.tagScreen(screen);
    }

    /**
     * Tags an event with a variable number of key/value properties.
     *
     * @param key    Key to use in track event
     *
     * @param params Optional tracking property key/values
     */
    public static void tagEvent(String key, TrackingProperty ... params) {
        tracker.tagEvent(key, params);
    }

    /**
     * Simple class used to hold properties of an event
     */
    public static class TrackingProperty {
        /**
         * Both fields are final, so a property cannot change after it is built. Null is not
         * rejected here.
         */
        public final String key;
        public final String value;

        public TrackingProperty(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Breaks serialized property string into individual key value pairs
         *
         * <br />
         * @param encoded String to split.  This can be null or the encoding used in the serialized
         *                properties version
         *
         * @return Array of TrackingProperty
         */
        public static TrackingProperty[] parseProperties(String encoded) {
            // Format is "key,value;key,value;". Null or empty input gives an empty array. Each
            // entry needs a comma: an entry without one leaves keypair with one element, and
            // keypair[1] throws. An empty value is kept as "". A value containing
            // extra commas is cut short, since only the first two parts are kept.
            TrackingProperty[] result = {};
            if (encoded != null && !encoded.isEmpty()) {
                List<TrackingProperty> properties = new ArrayList<>();
                // split drops trailing empty strings, so the trailing ";" written by
                // serializeProperties adds no blank entry; e.g. "Source,Map view;Size,0-5;" gives
                // two properties.
                String[] entries = encoded.split(";");
                for (String entry : entries) {
                    String[] keypair = entry.split(",", -1);
                    properties.add(new TrackingProperty(keypair[0], keypair[1]));
                }
                result = properties.toArray(new TrackingProperty[properties.size()]);
            }
            return result;
        }

        /**
         * Used for iterable key/value pairs and serializes them into a single string
         *
         * @return Serialized list of name value pairs delimited by semi-colons
         * for separation and commas between name and value
         */
        public static String serializeProperties(List<TrackingProperty> params) {
            // Writes each pair as key, comma, value and a trailing semicolon, e.g. [(Source,Map
            // view),(Size,0-5)] becomes "Source,Map view;Size,0-5;". Null or empty input gives "".
            // A key or value containing ',' or ';' will not split back into the same pairs in
            // parseProperties. A null key or value is written as the text "null".
            String result = "";
            if (params != null && params.size() != 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (TrackingProperty property : params) {
                    stringBuilder.append(property.key + "," + property.value + ";");
                }
                result = stringBuilder.toString();
            }
            return result;
        }

        /**
         * This is used to return a debugging string by the developer
         */
        @Override
        public String toString() {
            // Gives e.g. "(Source:Map view)" for logs; this is not the serialized form, which
            // serializeProperties writes.
            return "(" + key + ":" + value + ")";
        }
    }

    public static void trackSearchTapFromMap() {
        Analytics.tagEvent(
                topNavSearch,
                new TrackingProperty("Source", mapView));
    }

    public static void trackFiltersTapFromList() {
        Analytics.tagEvent(
                topNavFilters,
                new TrackingProperty("Source", listView));
    }

    public static void trackOverflowTapFromList() {
        Analytics.tagEvent(
                topNavOverflowMenu,
                new TrackingProperty("Source", listView));
    }

    public static void trackSearchTapFromList() {
        Analytics.tagEvent(
                topNavSearch,
                new TrackingProperty("Source", listView));
    }

    public static void trackProfileCampaignTap(int campaignId) {
        Analytics.tagEvent("screen-profile_campaign_tap", new TrackingProperty("Campaign Id", String.valueOf(campaignId)));
    }

    public static void trackImageSendFailed(String source, int imageSize) {
        Analytics.tagEvent("Image failed to send",
                new TrackingProperty("Source", source),
                new TrackingProperty("Size", imageSizeBucket((double) imageSize / (1024 * 1024))));
    }

    /**
     * Tags a cache event with the cache type.
     */
    public static void trackCacheEvent(String key, LegacyGeocache.GeocacheType type) {
        tagEvent(key, cacheTypeParamOf(type));
    }

    /**
     * Tags a cache event, adding the distance bucket when both positions are known.
     */
    public static void trackCacheEvent(String key, LatLng userLatLng, LatLng cacheLatLng, TrackingProperty ... keys) {
        // Without both positions the event is tagged with only the given properties and no
        // distance entry, unlike distanceParam, which records "unknown".
        if (userLatLng == null || cacheLatLng == null) {
            tagEvent(key, keys);
            return;
        }

        // distance
        double meters = SphericalUtil.computeDistanceBetween(userLatLng, cacheLatLng);

        String distance = distanceBucket(meters);

        // Copies the caller's properties into an array one slot longer and puts the distance last,
        // so the varargs array passed in is not modified. For example, a user 57 m from the cache
        // adds "Distance to cache" = "51-60 m".
        TrackingProperty[] variableKeys = Arrays.copyOf(keys, keys.length + 1 );
        variableKeys[keys.length] = new TrackingProperty("Distance to cache", distance);
        tagEvent(key, variableKeys);
    }

    public static void trackCloseToCacheAlert(String Context,boolean proximityAlert,boolean isSuggestedCacheOn,LegacyGeocache.GeocacheType type, boolean isFound, String waypointType) {
        // All six properties come from the arguments. Found Status is "Found" or "Unfound", and
        // Proximity Alert and Suggested Cache are sent as "true" or "false".
        tagEvent("Close to cache - October 2018",
                new Analytics.TrackingProperty("Context", Context),
                new Analytics.TrackingProperty("Proximity Alert", Boolean.toString(proximityAlert)),
                cacheTypeParamOf(type),
                new Analytics.TrackingProperty("Found Status", isFound ? "Found" : "Unfound"),
                new Analytics.TrackingProperty("Waypoint type", waypointType),
                new Analytics.TrackingProperty("Suggested Cache", Boolean.toString(isSuggestedCacheOn)));
    }

    public static void trackMessageSent(String source, boolean attachments) {
        tagEvent("Message Sent",
            new TrackingProperty("Source", source),
            new TrackingProperty("Has Attachment", Boolean.toString(attachments)));
    }

    public static void trackOnboardingDialogShown(LegacyGeocache.GeocacheType type, String calls, boolean wasAutoLaunched) {
        Analytics.tagEvent("Onboarding Dialog Shown"
            , new Analytics.TrackingProperty("Type", type.name())
            , new Analytics.TrackingProperty("Source", calls)
            , new Analytics.TrackingProperty("Automatic", String.valueOf(wasAutoLaunched)));
    }

    public static void trackPlayServicesConnectionError(int errorCode, String message) {
        Analytics.tagEvent("Play Services Connection Error",
                new Analytics.TrackingProperty("Error code", Integer.toString(errorCode)),
                new Analytics.TrackingProperty("Source", message)
        );
    }

    //-- PROFILE   ---//
    public static void trackViewProfile(String source,boolean fromCurrentUser ){
        TrackingProperty type = new TrackingProperty("Type", fromCurrentUser ? "Current user" : "Other user");
        Analytics.tagEvent("View Profile",  new Analytics.TrackingProperty("Source", source),
                type);
    }

    public static void trackDigitalTreasureStatusTap(int id, boolean disabled) {
        // disabled maps to "LOCKED", otherwise "UNLOCKED". The status is passed before the
        // treasure id, but order is lost once the tracker puts them in a map.
        String status = disabled ? "LOCKED" : "UNLOCKED";
        TrackingProperty treasureIdentifier = new TrackingProperty(treasureIdKey, String.valueOf(id));
        TrackingProperty statusParam = new TrackingProperty("Status", status);
        Analytics.tagEvent("screen-treasure-detail_digital-treasure_tap", statusParam, treasureIdentifier);
    }

    public static void trackTreasureLinkToMainTap(int id) {
        Analytics.tagEvent("screen-treasure-detail_link-to-main_tap",
                new TrackingProperty("Campaign Id", String.valueOf(id)));
    }

    public static void trackCacheDetailsCompass() {
        // Compass and driving-directions taps from cache details share the cacheDetailsScreen
        // Source label, so only the event name tells them apart.
        Analytics.tagEvent(topNavCompass, new Analytics.TrackingProperty("Source", Analytics.cacheDetailsScreen));
    }

    public static void trackCacheDetailsDrivingDirections() {
        Analytics.tagEvent(topNavDrivingDirections, new Analytics.TrackingProperty("Source", Analytics.cacheDetailsScreen));
    }

    //--- CAMPAIGNS ---//

    public static void trackCacheDetailsCampaignTap(int id) {
        Analytics.tagEvent("screen-cache-details_campaign_tap",
                new TrackingProperty("Campaign Id", String.valueOf(id)));
    }

    public static void trackCacheDetailsDigitalTreasureThumbTap(int id) {
        Analytics.tagEvent("screen-cache-details-wow-index_digital-treasure-thumb_tap",
                new TrackingProperty(treasureIdKey, String.valueOf(id)));
    }

    public static void trackWowIndexLinkTap(int id) {
        Analytics.tagEvent("screen-wow-index_link_tap",
                new TrackingProperty("Campaign Id", String.valueOf(id)));
    }

    public static void trackCampaignFilterTap(int id) {
        Analytics.tagEvent("screen-filter_campaign-filter_tap",
                new TrackingProperty("Campaign Id", String.valueOf(id)));
    }

    public static void trackCampaignFilterTapWithFilters(List<String> filters, int id) {
        // Joins the filters with commas and removes the trailing one, e.g. [Mystery, Event] gives
        // "Mystery,Event". An empty list gives "", and a null list throws. Uses the same event
        // name as trackCampaignFilterTap and adds a Filters property.
        StringBuilder builder = new StringBuilder();
        for(String filter : filters) {
            builder.append(filter);
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length()-1);
        }

        Analytics.tagEvent("screen-filter_campaign-filter_tap",
                new TrackingProperty("Campaign Id", String.valueOf(id)),
                new TrackingProperty("Filters", builder.toString()));
    }

    public static void trackGameboardBackTap() {
        // Tagged with no properties, so the tracker sends an empty map.
        Analytics.tagEvent("screen-campaign-gameboard_back-button_tap");
    }

    public static void trackGameboardInfoTap(int id) {
        Analytics.tagEvent("screen-campaign-gameboard_info_tap",
                new TrackingProperty("Campaign Id", String.valueOf(id)));
    }

    public static void trackGameboardSearchTap(int id) {
        Analytics.tagEvent("screen-campaign-gameboard_search_tap",
                new TrackingProperty("Campaign Id", String.valueOf(id)));
    }

    public static void trackGameboardTreasureTap(int campaignId, int treasureId) {
        Analytics.tagEvent("screen-campaign-gameboard_treasure_tap",
                new TrackingProperty("Campaign Id", String.valueOf(campaignId)),
                new TrackingProperty(treasureIdKey, String.valueOf(treasureId)));
    }

    //--- DRAFTS ---//
    public static void trackHelpViewed(){
        Analytics.tagEvent("Help Viewed",
                new TrackingProperty("Source", "Drafts queue"),
                new TrackingProperty("Type", "Drafts")
        );
    }

    public static void trackOpenDraft() {
        Analytics.tagEvent("Open draft", new TrackingProperty("Source", "Drafts queue") );
    }

    /**
     * Maps a cache type id to its tracking property
     */
    public static TrackingProperty cacheTypeParam(int id) {
        String name;
        // Unknown ids fall to the default label rather than throwing, so every id yields a
        // property; e.g. 2 gives "Traditional" and 137 gives "EarthCache".
        switch (id) {
            case 5: name = "Letterbox" ; break;
            case 6: name = "Event" ; break;
            case 9: name = "Project A.P.E. Cache" ; break;
            case 137: name = "EarthCache" ; break;
            case 8: name = "Mystery" ; break;
            case 3: name = "Multi-Cache" ; break;
            case 2: name = "Traditional" ; break;
            case 12: name = "Locationless" ; break;
            case 7005: name = "Giga-Event"; break;
            case 3774: name = "HQ Celebration"; break;
            case 3773: name = "HQ"; break;
            case 3653:  name = "Celebration Event"; break;
            case 1858: name = "Wherigo"; break;
            case 453:  name = "Mega-Event"; break;
            case 4738:  name = "Block Party"; break;
            case 1304: name = "GPS Maze"; break;
            case 13: name = "CITO" ; break;
            case 4: name = "Virtual" ; break;
            case 11: name = "Webcam" ; break;
            default: name = "Default. This is bad. Ask a dev." ; break;
        }
        return new Analytics.TrackingProperty("Cache Type", name);
    }

    /**
     * Maps a cache type to its tracking property
     */
    public static TrackingProperty cacheTypeParamOf(LegacyGeocache.GeocacheType cacheType) {
        // Reads the numeric id of the type, so a null cacheType throws a NullPointerException.
        return cacheTypeParam(cacheType.id);
    }

    /**
     * Returns the bucket label for a distance in meters
     */
    public static String distanceBucket(double distance) {
        String bucket;
        // Floors to whole meters first, so 10.9 m counts as 10 and lands in "0-10 m". Negative
        // input also lands there.
        int metersValue = (int) Math.floor(distance);
        if (metersValue <= 1000) {
            if (metersValue <= 10) {
                bucket = "0-10";
            } else if (metersValue <= 100) {
                // Puts the value in a 10 m band that starts one past a multiple of ten. 57 gives
                // (56/10)*10+1 = 51, label "51-60 m"; 100 gives "91-100 m".
                int x = (metersValue - 1) / 10 * 10 + 1;
                bucket = x + "-" + (x+9);
            } else {
                // Same scheme with 100 m bands: 101 gives "101-200 m" and 1000 gives "901-1000 m".
                int x = (metersValue - 1) / 100 * 100 + 1;
                bucket = x + "-" + (x+99);
            }
            bucket += " m";
        } else {
            // From 1001 m on, distances go in kilometre bands with an inclusive upper bound. 1001
            // m and 2000 m both give "1.0-2.0 km", 2001 m gives "2.0-3.0 km", and anything past 50
            // km gives "50.0+ km".
            double kilometers = ((double)metersValue) / 1000.0;
            if (kilometers <= 2) {
                bucket = "1.0-2.0";
            } else if (kilometers <= 3) {
                bucket = "2.0-3.0";
            } else if (kilometers <= 4) {
                bucket = "3.0-4.0";
            } else if (kilometers <= 5) {
                bucket = "4.0-5.0";
            } else if (kilometers <= 10) {
                bucket = "5.0-10.0";
            } else if (kilometers <= 15) {
                bucket = "10.0-15.0";
            } else if (kilometers <= 20) {
                bucket = "15.0-20.0";
            } else if (kilometers <= 30) {
                bucket = "20.0-30.0";
            } else if (kilometers <= 40) {
                bucket = "30.0-40.0";
            } else if (kilometers <= 50) {
                bucket = "40.0-50.0";
            } else {
                bucket = "50.0+";
            }
            bucket += " km";
        }
        return bucket;
    }

    /**
     * Measure distance between two points and return bucket tracker
     */
    public static TrackingProperty distanceParam(LatLng p1, LatLng p2) {
        String distance;
        // Unlike trackCacheEvent, a missing point still yields a property, with the value
        // "unknown".
        if (p1 == null || p2 == null) {
            distance = "unknown";
        } else {
            distance = distanceBucket(SphericalUtil.computeDistanceBetween(p1, p2));
        }
        return new Analytics.TrackingProperty("Distance to cache", distance);
    }

    public static void trackTopNavFilterTapFromSelected() {
        Analytics.tagEvent(topNavFilters,
                new Analytics.TrackingProperty("Source", cacheSelectedOnMap));

    }


    public static void trackSearchTapFromSelected() {
        Analytics.tagEvent(topNavSearch,
                new Analytics.TrackingProperty("Source", cacheSelectedOnMap));
    }

    public static void trackCompassTapFromNavigating() {
        Analytics.tagEvent(topNavCompass,
                new Analytics.TrackingProperty("Source", navigating));
    }

    public static void trackDrivingTapFromNavigating() {
        Analytics.tagEvent(topNavDrivingDirections,
                new Analytics.TrackingProperty("Source", navigating));
    }

    public static void trackFiltersTapFromMap() {
        Analytics.tagEvent(topNavFilters,
                new Analytics.TrackingProperty("Source", mapView));
    }

    //
    // Utilities: size buckets
    //

    public static String countBucket(int count) {
        // Zero or less gives "0"; otherwise powers of ten split the bands, e.g. 9 gives "1-9", 10
        // gives "10-99" and 1000 gives "1000+".
        return count <= 0 ? "0" : count < 10 ? "1-9" : count < 100 ? "10-99" : count < 1000 ? "100-999" : "1000+";
    }

    public static String imageSizeBucket(double imageSize) {
            // Expects megabytes. Each band excludes its upper edge, so exactly 5.0 gives "5-10",
            // and zero or negative sizes give "0".
            String size = "0";
            if (imageSize <= 0) {
                size = "0";
            } else if (imageSize < 5) {
                size = "0-5";
            } else if (imageSize < 10) {
                size = "5-10";
            } else if (imageSize < 15) {
                size = "10-15";
            } else if (imageSize < 20) {
                size = "15-20";
            } else if (imageSize < 25) {
                size = "20 - 25";
            } else {
                size = "25+";
            }
        return size;
    }
}
