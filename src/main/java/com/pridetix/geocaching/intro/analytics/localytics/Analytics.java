/*
 * Static facade for app analytics. It holds event-name constants, convenience loggers that build
 * EventAttribute arrays, and bucketing helpers that turn raw numbers into coarse range labels
 * before they become attribute values. Every call that reaches the SDK goes through one private
 * AnalyticsBackend, a LocalyticsBackend created at class load. That backend hands screens, events,
 * ids and push settings to the Localytics SDK. Attributes travel as key/value pairs and become a
 * String map only inside the backend's tagEvent. EventAttribute can also pack a list into one
 * string and unpack it.
 */
package com.pridetix.geocaching.intro.analytics.localytics;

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

public class Analytics {
    /**
     * These strings serve as event names and as values of the Source attribute in the log helpers
     * below. They are non-final, so each helper reads the current value at call time.
     */
    public static String cacheDetailsActivity = "Cache details - Activity";
    public static String navigatingScreen = "Navigating";
    /**
     * The only backend instance; every public static method that reaches the analytics SDK goes
     * through it, directly or via tagEvent.
     */
    private static AnalyticsBackend backend = new LocalyticsBackend();
    public static String cacheDetailsActivityViewPhotos = "Cache details activity - View photos";
    public static String navigationIncompleteData = "Navigation started with incomplete data";
    public static String cacheDetailsHint = "Cache details - Hint";
    public static String navigationAutoPilotCancelled = "Navigation mode - Auto-pilot cancelled";
    public static String listView = "List view";
    public static String navigationTappedWaypoint = "Navigation mode - Tapped waypoint";
    public static String overflowMenuAddAllToList = "Overflow menu - Add all to list";
    public static String cacheDetailsTrackables = "Cache details - Trackables";
    public static String topNavOverflowMenu = "Top nav - Overflow menu";
    public static String topNavSearch = "Top nav - Search";
    public static String cacheDetailsActivityPullToRefresh = "Cache details activity - Pull to refresh";
    public static String cacheSelectedOnMap = "Cache selected on map";
    public static String topNavFilters = "Top nav - Filters";
    public static String overflowMenuAddToList = "Overflow menu - Add to list";
    public static String cacheDetailsActivityLoadMoreLogs = "Cache details activity - Load more logs";
    public static String cacheDetailsNavigate = "Cache details - Navigate";
    public static String topNavCompass = "Top nav - Compass";
    public static String navigationCenterOnMe = "Navigation mode - Center on me";
    public static String cacheDetailsAddToCalendar = "Cache details - Add to calendar";
    public static String mapView = "Map view";
    public static String cacheDetailsPhotos = "Cache details - Photos";
    public static String cacheDetailsWaypoints = "Cache details - Waypoints";
    public static String cacheDetailsDescription = "Cache details - Description";
    public static String overflowMenuPersonalNote = "Overflow menu - Personal note";
    public static String overflowMenuMapView = "Overflow menu - Map view";
    public static String overflowMenuListView = "Overflow menu - List view";
    public static String overflowMenuShare = "Overflow menu - Share";
    public static String cacheDetailsScreen = "Cache details";
    public static String topNavDrivingDirections = "Top nav - Driving directions";
    public static String cacheDetailsMapSliver = "Cache details - Map sliver";
    public static String cacheDetailsAttributes = "Cache details - Attributes";

    /**
     * Maps each AnalyticsBackend call onto static Localytics SDK calls and keeps no fields of its
     * own.
     */
    private static class LocalyticsBackend implements AnalyticsBackend {
        @Override
        public Application.ActivityLifecycleCallbacks getLifecycleCallbacks(Context context) {
            // A new callbacks object is built on every call.
            return new LocalyticsActivityLifecycleCallbacks(true);
        }

        @Override
        public void tagScreen(String screenName) {
            // The same name is tagged as a screen and then passed on as an in-app message trigger.
            Localytics.tagScreen(screenName);
            Localytics.triggerInAppMessage(screenName);
        }

        @Override
        public void setPushRegistrationId(String registrationId) {
            // A null id is dropped without calling the SDK.
            if (registrationId != null) {
                Localytics.setPushRegistrationId(registrationId);
            }
        }

        @Override
        public void setCustomDimension(int dimension, String value) {
            Localytics.setCustomDimension(dimension, value);
        }

        @Override
        public void setCustomerId(String customerId) {
            Localytics.setCustomerId(customerId);
        }

        @Override
        public void handleTestMode(Intent intent) {
            Localytics.handleTestMode(intent);
        }

        @Override
        public final void tagEvent(String eventName, EventAttribute... attributes) {
            // Attributes are copied into a map sized to the array. If two attributes share a key,
            // the later one wins because HashMap.put overwrites. An empty array yields an empty
            // map, and the event is still tagged.
            HashMap hashMap = new HashMap(attributes.length);
            if (attributes.length > 0) {
                for (EventAttribute eventAttribute : attributes) {
                    hashMap.put(eventAttribute.key, eventAttribute.value);
                }
            }
            Localytics.tagEvent(eventName, (Map<String, String>) hashMap);
        }

        @Override
        public void setPushNotificationStyle(Context context, final int iconResId, final int colorResId) {
            // The colour is resolved once, when the listener is installed, and captured by the
            // anonymous listener. A later push therefore uses the value read here.
            final int color = context.getResources().getColor(colorResId);
            Localytics.setMessagingListener(new MessagingListenerV2Adapter() {
                @Override
                public NotificationCompat.Builder localyticsWillShowPushNotification(NotificationCompat.Builder builder, PushCampaign campaign) {
                    builder.setSmallIcon(iconResId);
                    builder.setColor(color);
                    return builder;
                }
            });
        }
    }

    /**
     * Seam between the static API and the SDK; LocalyticsBackend is its implementation in this
     * class.
     */
    private interface AnalyticsBackend {
        Application.ActivityLifecycleCallbacks getLifecycleCallbacks(Context context);

        void handleTestMode(Intent intent);

        void setCustomDimension(int dimension, String value);

        void setCustomerId(String customerId);

        void setPushNotificationStyle(Context context, int iconResId, int colorResId);

        void setPushRegistrationId(String registrationId);

        void tagEvent(String eventName, EventAttribute... attributes);

        void tagScreen(String screenName);
    }

    /**
     * Immutable key/value pair for one event attribute; both fields are final, and null values are
     * not rejected.
     */
    public static class EventAttribute {
        public final String key;
        public final String value;

        public EventAttribute(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Packs attributes as key,value; entries. For example, [(Source, Map view), (Type, Other
         * user)] becomes "Source,Map view;Type,Other user;". A null or empty list gives an empty
         * string, which deserialize maps back to an empty array.
         */
        public static String serialize(List<EventAttribute> list) {
            if (list == null || list.size() == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (EventAttribute eventAttribute : list) {
                // Nothing is escaped, so a round trip through deserialize holds only when no key
                // or value contains ',' or ';'.
                sb.append(eventAttribute.key + "," + eventAttribute.value + ";");
            }
            return sb.toString();
        }

        @Override
        public String toString() {
            return "(" + this.key + ":" + this.value + ")";
        }

        /**
         * Reverses serialize by splitting on ';' and then splitting each entry on ','.
         * String.split drops the trailing empty piece left by the final ';', so "Source,Map view;"
         * yields exactly one attribute. Null or empty input gives an empty array.
         */
        public static EventAttribute[] deserialize(String serialized) {
            if (serialized != null && !serialized.isEmpty()) {
                ArrayList arrayList = new ArrayList();
                for (String entry : serialized.split(";")) {
                    String[] split = entry.split(",");
                    // Each entry must split into at least two pieces, or split[1] throws
                    // ArrayIndexOutOfBoundsException. This includes an empty value written as
                    // "key,", because split drops the trailing empty string. Any text after a
                    // second comma is dropped.
                    arrayList.add(new EventAttribute(split[0], split[1]));
                }
                return (EventAttribute[]) arrayList.toArray(new EventAttribute[arrayList.size()]);
            }
            return new EventAttribute[0];
        }
    }

    public static Application.ActivityLifecycleCallbacks getLifecycleCallbacks(Context context) {
        return backend.getLifecycleCallbacks(context);
    }

    public static void setPushRegistrationId(String registrationId) {
        backend.setPushRegistrationId(registrationId);
    }

    public static void tagScreen(String screenName) {
        backend.tagScreen(screenName);
    }

    /**
     * Each of these helpers tags one name constant with a single Source attribute saying where the
     * action came from. For example, searching from the map sends topNavSearch with Source set to
     * mapView.
     */
    public static void logSearchFromSelectedCache() {
        tagEvent(topNavSearch, new EventAttribute("Source", cacheSelectedOnMap));
    }

    public static void logCompassFromNavigation() {
        tagEvent(topNavCompass, new EventAttribute("Source", navigatingScreen));
    }

    public static void logDrivingDirectionsFromNavigation() {
        tagEvent(topNavDrivingDirections, new EventAttribute("Source", navigatingScreen));
    }

    public static void logFiltersFromMap() {
        tagEvent(topNavFilters, new EventAttribute("Source", mapView));
    }

    public static void logSearchFromMap() {
        tagEvent(topNavSearch, new EventAttribute("Source", mapView));
    }

    public static void logFiltersFromList() {
        tagEvent(topNavFilters, new EventAttribute("Source", listView));
    }

    public static void logOverflowMenuFromList() {
        tagEvent(topNavOverflowMenu, new EventAttribute("Source", listView));
    }

    public static void logSearchFromList() {
        tagEvent(topNavSearch, new EventAttribute("Source", listView));
    }

    public static void setCustomerId(String customerId) {
        backend.setCustomerId(customerId);
    }

    /**
     * Sends Source and Type in that order, with Type being "Current user" or "Other user".
     */
    public static void logViewProfile(String source, boolean isCurrentUser) {
        EventAttribute[] eventAttributeArr = new EventAttribute[2];
        eventAttributeArr[0] = new EventAttribute("Source", source);
        eventAttributeArr[1] = new EventAttribute("Type", isCurrentUser ? "Current user" : "Other user");
        tagEvent("View Profile", eventAttributeArr);
    }

    public static void logFiltersFromSelectedCache() {
        tagEvent(topNavFilters, new EventAttribute("Source", cacheSelectedOnMap));
    }

    public static void handleTestMode(Intent intent) {
        backend.handleTestMode(intent);
    }

    /**
     * Single funnel for every event in this class. Attributes pass through unchanged, so duplicate
     * keys are resolved by the backend's map, where the last one wins.
     */
    public static void tagEvent(String eventName, EventAttribute... attributes) {
        backend.tagEvent(eventName, attributes);
    }

    /**
     * The error code is sent as its decimal string, alongside the caller's source.
     */
    public static void logPlayServicesConnectionError(int errorCode, String source) {
        tagEvent("Play Services Connection Error", new EventAttribute("Error code", Integer.toString(errorCode)), new EventAttribute("Source", source));
    }

    /**
     * geocacheType must be non-null, because createCacheTypeProperty reads its id.
     */
    public static void tagEventWithCacheType(String eventName, LegacyGeocache.GeocacheType geocacheType) {
        tagEvent(eventName, createCacheTypeProperty(geocacheType));
    }

    public static void logDrivingDirectionsFromCacheDetails() {
        tagEvent(topNavDrivingDirections, new EventAttribute("Source", cacheDetailsScreen));
    }

    /**
     * When either point is null, the event goes out with only the given attributes and no
     * distance. Otherwise the distance is bucketed by formatDistanceRange and appended as
     * "Distance to cache". For example, points 57 m apart add "51-60 m".
     */
    public static void tagEventWithDistance(String eventName, LatLng from, LatLng to, EventAttribute... attributes) {
        if (from == null || to == null) {
            tagEvent(eventName, attributes);
        } else {
            // SphericalUtil returns the distance in metres, the unit formatDistanceRange expects.
            double computeDistanceBetween = SphericalUtil.computeDistanceBetween(from, to);
            // Arrays.copyOf makes a new array one slot longer, so the caller's varargs array is
            // left unmodified and the distance lands after its attributes.
            attributes = (EventAttribute[]) Arrays.copyOf(attributes, attributes.length + 1);
            attributes[attributes.length - 1] = new EventAttribute("Distance to cache", formatDistanceRange(computeDistanceBetween));
            tagEvent(eventName, attributes);
        }
    }

    /**
     * Unlike tagEventWithDistance, a missing point still yields the attribute, with the value
     * "unknown", so the returned attribute is never null.
     */
    public static EventAttribute createDistanceProperty(LatLng from, LatLng to) {
        if (from != null && to != null) {
            return new EventAttribute("Distance to cache", formatDistanceRange(SphericalUtil.computeDistanceBetween(from, to)));
        }
        return new EventAttribute("Distance to cache", "unknown");
    }

    public static void logMessageSent(String source, boolean hasAttachment) {
        tagEvent("Message Sent", new EventAttribute("Source", source), new EventAttribute("Has Attachment", Boolean.toString(hasAttachment)));
    }

    /**
     * Sends six attributes. geocacheType must be non-null, and its label comes from
     * cacheTypePropertyFromId. found is sent as "Found" or "Unfound", and the two booleans as
     * "true" or "false".
     */
    public static void logCloseToCacheAlert(String alertContext, boolean proximityAlert, boolean suggestedCache, LegacyGeocache.GeocacheType geocacheType, boolean found, String waypointType) {
        tagEvent("Close to cache - October 2018", new EventAttribute("Context", alertContext), new EventAttribute("Proximity Alert", Boolean.toString(proximityAlert)), createCacheTypeProperty(geocacheType), new EventAttribute("Found Status", found ? "Found" : "Unfound"), new EventAttribute("Waypoint type", waypointType), new EventAttribute("Suggested Cache", Boolean.toString(suggestedCache)));
    }

    /**
     * Type here is geocacheType.name(), not the Cache Type label built by cacheTypePropertyFromId,
     * so the two kinds of event report cache types in different forms. geocacheType must be
     * non-null.
     */
    public static void logOnboardingDialogShown(LegacyGeocache.GeocacheType geocacheType, String source, boolean automatic) {
        tagEvent("Onboarding Dialog Shown", new EventAttribute("Type", geocacheType.name()), new EventAttribute("Source", source), new EventAttribute("Automatic", String.valueOf(automatic)));
    }

    /**
     * Each nested check passes over one known id until a match sets the label, so the chain acts
     * as a lookup table. For example, 8 gives "Mystery" and 1858 gives "Wherigo". Ids 11 to 13 are
     * handled by the switch. Any other id, such as 1 or 7, falls to the default label. The key is
     * always "Cache Type".
     */
    public static EventAttribute cacheTypePropertyFromId(int typeId) {
        String cacheType;
        if (typeId != 2) {
            if (typeId != 3) {
                if (typeId != 4) {
                    if (typeId != 5) {
                        if (typeId != 6) {
                            if (typeId != 8) {
                                if (typeId != 9) {
                                    if (typeId != 137) {
                                        if (typeId != 453) {
                                            if (typeId != 1304) {
                                                if (typeId != 1858) {
                                                    if (typeId != 3653) {
                                                        if (typeId != 4738) {
                                                            if (typeId != 7005) {
                                                                if (typeId != 3773) {
                                                                    if (typeId != 3774) {
                                                                        switch (typeId) {
                                                                            case 11:
                                                                                cacheType = "Webcam";
                                                                                break;
                                                                            case 12:
                                                                                cacheType = "Locationless";
                                                                                break;
                                                                            case 13:
                                                                                cacheType = "CITO";
                                                                                break;
                                                                            default:
                                                                                cacheType = "Default. This is bad. Ask a dev.";
                                                                                break;
                                                                        }
                                                                    } else {
                                                                        cacheType = "HQ Celebration";
                                                                    }
                                                                } else {
                                                                    cacheType = "HQ";
                                                                }
                                                            } else {
                                                                cacheType = "Giga-Event";
                                                            }
                                                        } else {
                                                            cacheType = "Block Party";
                                                        }
                                                    } else {
                                                        cacheType = "Celebration Event";
                                                    }
                                                } else {
                                                    cacheType = "Wherigo";
                                                }
                                            } else {
                                                cacheType = "GPS Maze";
                                            }
                                        } else {
                                            cacheType = "Mega-Event";
                                        }
                                    } else {
                                        cacheType = "EarthCache";
                                    }
                                } else {
                                    cacheType = "Project A.P.E. Cache";
                                }
                            } else {
                                cacheType = "Mystery";
                            }
                        } else {
                            cacheType = "Event";
                        }
                    } else {
                        cacheType = "Letterbox";
                    }
                } else {
                    cacheType = "Virtual";
                }
            } else {
                cacheType = "Multi-Cache";
            }
        } else {
            cacheType = "Traditional";
        }
        return new EventAttribute("Cache Type", cacheType);
    }

    /**
     * Reads geocacheType.id, so a null type throws NullPointerException.
     */
    public static EventAttribute createCacheTypeProperty(LegacyGeocache.GeocacheType geocacheType) {
        return cacheTypePropertyFromId(geocacheType.id);
    }

    /**
     * Forwards the dimension index and value unchanged to the backend's setCustomDimension.
     */
    public static void setCustomDimension2(int dimension, String value) {
        backend.setCustomDimension(dimension, value);
    }

    /**
     * The context must be able to resolve colorResId, since the colour is read immediately; the
     * icon id is only stored for later pushes.
     */
    public static void setPushNotificationStyle(Context context, int iconResId, int colorResId) {
        backend.setPushNotificationStyle(context, iconResId, colorResId);
    }

    public static void logImageSendFailure(String source, int sizeInBytes) {
        double size = (double) sizeInBytes;
        Double.isNaN(size);
        // Bytes are divided by 1048576 so the size is bucketed in mebibytes. For example, 3145728
        // bytes is 3.0 and sends "0-5", and 6291456 bytes is 6.0 and sends "5-10". A size of 0 or
        // less sends "0".
        tagEvent("Image failed to send", new EventAttribute("Source", source), new EventAttribute("Size", bucketPercentage(size / 1048576.0d)));
    }

    public static void logCompassFromCacheDetails() {
        tagEvent(topNavCompass, new EventAttribute("Source", cacheDetailsScreen));
    }

    /**
     * Buckets a distance in metres into a label. Up to 10 m is one bucket, then 10 m steps to 100
     * m, then 100 m steps to 1000 m, then kilometre ranges up to "50.0+ km". Each upper bound is
     * inclusive.
     */
    public static String formatDistanceRange(double meters) {
        String range;
        // Flooring first means 10.9 m counts as 10, and 1000.5 m stays in the metre branch. The
        // int cast turns NaN into 0 and very large values into Integer.MAX_VALUE, so they give
        // "0-10 m" and "50.0+ km". Negative distances also give "0-10 m".
        int roundedMeters = (int) Math.floor(meters);
        if (roundedMeters <= 1000) {
            if (roundedMeters <= 10) {
                range = "0-10";
            } else if (roundedMeters <= 100) {
                // Subtracting 1 before rounding down keeps each bucket closed at its top. For
                // example, 57 becomes 56 and gives "51-60", 100 becomes 99 and gives "91-100", and
                // 11 gives "11-20".
                int previous = roundedMeters - 1;
                int lower = ((previous / 10) * 10) + 1;
                range = lower + "-" + (lower + 9);
            } else {
                // Same scheme in 100 m steps: 101 becomes 100 and gives "101-200", and 1000
                // becomes 999 and gives "901-1000".
                int previous = roundedMeters - 1;
                int lower = ((previous / 100) * 100) + 1;
                range = lower + "-" + (lower + 99);
            }
            range = range + " m";
        } else {
            double distance = (double) roundedMeters;
            Double.isNaN(distance);
            // Kilometres come from the floored metres, and only values above 1000 m reach here, so
            // the first range starts at 1.0. Upper bounds are inclusive: 2000 m is 2.0 and reads
            // "1.0-2.0 km", while 2001 m reads "2.0-3.0 km".
            double kilometers = distance / 1000.0d;
            if (kilometers <= 2.0d) {
                range = "1.0-2.0";
            } else if (kilometers <= 3.0d) {
                range = "2.0-3.0";
            } else if (kilometers <= 4.0d) {
                range = "3.0-4.0";
            } else if (kilometers <= 5.0d) {
                range = "4.0-5.0";
            } else if (kilometers <= 10.0d) {
                range = "5.0-10.0";
            } else if (kilometers <= 15.0d) {
                range = "10.0-15.0";
            } else if (kilometers <= 20.0d) {
                range = "15.0-20.0";
            } else if (kilometers <= 30.0d) {
                range = "20.0-30.0";
            } else if (kilometers <= 40.0d) {
                range = "30.0-40.0";
            } else {
                // Anything above 50 km, such as 50001 m, falls into the open "50.0+" range.
                range = kilometers <= 50.0d ? "40.0-50.0" : "50.0+";
            }
            range = range + " km";
        }
        return range;
    }

    /**
     * Upper bounds are exclusive, so 5.0 gives "5-10" and 25.0 gives "25+". Zero or less gives
     * "0", and NaN fails every comparison and lands in "25+".
     */
    public static String bucketPercentage(double value) {
        return value <= 0.0d ? "0" : value < 5.0d ? "0-5" : value < 10.0d ? "5-10" : value < 15.0d ? "10-15" : value < 20.0d ? "15-20" : value < 25.0d ? "20 - 25" : "25+";
    }

    /**
     * Zero or negative gives "0", 9 gives "1-9", 10 gives "10-99", and 1000 or more gives "1000+".
     */
    public static String bucketCount(int count) {
        return count <= 0 ? "0" : count < 10 ? "1-9" : count < 100 ? "10-99" : count < 1000 ? "100-999" : "1000+";
    }
}
