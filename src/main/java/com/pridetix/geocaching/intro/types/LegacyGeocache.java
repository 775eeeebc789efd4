/*
 * Holds one geocache's details, filled either by Gson from the JSON keys named in each
 * @SerializedName or through the nested Builder, whose list instances the built object keeps.
 * Numeric type and container ids become enum or model values through scans that fall back to a
 * default when no id matches, and getGeocacheType goes through GeocacheType.fromId. Transient
 * fields such as attributes, location and the found, DNF and will-attend dates come only from the
 * Builder, since Gson skips transient fields. mergeWaypoints rewrites the additional and user
 * waypoint lists in place and needs both lists to be non-null.
 */
package com.pridetix.geocaching.intro.types;

import android.util.Log;

import com.welviro.api.type.GeocacheListItem;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity;
import com.pridetix.geocaching.intro.geocache.model.CacheSize;
import com.pridetix.geocaching.intro.network.api.geocaches.AttributedState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class LegacyGeocache {

    /**
     * Numeric type ids as carried in CacheType.geocacheTypeId; GeocacheType below pairs each one
     * with its display resources, and the two id sets group some of them.
     */
    public static final int GEOCACHE_TYPE_ID_TRADITIONAL = 2;
    public static final int GEOCACHE_TYPE_ID_MULTI_CACHE = 3;
    public static final int GEOCACHE_TYPE_ID_VIRTUAL = 4;
    public static final int GEOCACHE_TYPE_ID_LETTERBOX = 5;
    public static final int GEOCACHE_TYPE_ID_EVENTCACHE = 6;
    public static final int GEOCACHE_TYPE_ID_MYSTERY = 8;
    public static final int GEOCACHE_TYPE_ID_PROJECT_APE = 9;
    public static final int GEOCACHE_TYPE_ID_WEBCAM = 11;
    public static final int GEOCACHE_TYPE_ID_CITO = 13;
    public static final int GEOCACHE_TYPE_ID_MEGA_EVENT = 453;
    public static final int GEOCACHE_TYPE_ID_HEADQUARTERS = 3773;
    public static final int GEOCACHE_TYPE_ID_GIGA_EVENT = 7005;
    public static final int GEOCACHE_TYPE_ID_BLOCKPARTY = 4738;
    public static final int GEOCACHE_TYPE_ID_MAZE = 1304;
    public static final int GEOCACHE_TYPE_ID_WHERIGO = 1858; //Wherigo Caches
    public static final int GEOCACHE_TYPE_ID_EARTHCACHE = 137;
    public static final int GEOCACHE_TYPE_ID_LOCATIONLESS = 12;

    /**
     * Each constant ties a numeric id to four Android resource ids: display name, log text, color
     * and list icon. Every event kind uses event_red, and all event kinds share log_cache_event.
     */
    public static enum GeocacheType {
        TRADITIONAL(GEOCACHE_TYPE_ID_TRADITIONAL,
                R.string.cache_type_traditional, R.string.log_cache_gc,
                R.color.gc_evergreen, R.drawable.list_icon_traditional),
        PROJECT_APE_CACHE(GEOCACHE_TYPE_ID_PROJECT_APE,
                R.string.cache_type_ape, R.string.log_cache_ape, R.color.gc_sea,
                R.drawable.list_icon_ape),
        HEADQUARTERS(GEOCACHE_TYPE_ID_HEADQUARTERS, R.string.cache_type_hq,
                R.string.log_cache_hq, R.color.gc_sea, R.drawable.list_icon_hq),
        MULTI_CACHE(GEOCACHE_TYPE_ID_MULTI_CACHE,
                R.string.cache_type_multi, R.string.log_cache_multi,
                R.color.gc_discovery_orange,
                R.drawable.list_icon_multicache),

        MYSTERY(GEOCACHE_TYPE_ID_MYSTERY, R.string.cache_type_mystery,
                R.string.log_cache_mystery, R.color.gc_mystery_blue,
                R.drawable.list_icon_mystery),
        WHERIGO(GEOCACHE_TYPE_ID_WHERIGO, R.string.cache_type_wherigo,
                R.string.log_cache_wherigo, R.color.gc_mystery_blue, R.drawable.list_icon_whereigo),
        LETTERBOX_HYBRID(GEOCACHE_TYPE_ID_LETTERBOX,
                R.string.cache_type_letterbox_hybrid, R.string.log_cache_letterbox,
                R.color.gc_mystery_blue,
                R.drawable.list_icon_letterbox),

        EVENTCACHE(GEOCACHE_TYPE_ID_EVENTCACHE, R.string.cache_type_event,
                R.string.log_cache_event, R.color.event_red, R.drawable.list_icon_event),
        CITO(GEOCACHE_TYPE_ID_CITO, R.string.cache_type_cito, R.string.log_cache_event,
                R.color.event_red, R.drawable.list_icon_cito),
        MEGA_EVENT(GEOCACHE_TYPE_ID_MEGA_EVENT, R.string.cache_type_mega_event,
                R.string.log_cache_event,
                R.color.event_red, R.drawable.list_icon_mega),
        GIGA_EVENT(GEOCACHE_TYPE_ID_GIGA_EVENT, R.string.cache_type_giga_event,
                R.string.log_cache_event, R.color.event_red, R.drawable.list_icon_giga),
        MAZE(GEOCACHE_TYPE_ID_MAZE, R.string.cache_type_maze_event,
                R.string.log_cache_event, R.color.event_red, R.drawable.list_icon_gspa),
        BLOCKPARTY(GEOCACHE_TYPE_ID_BLOCKPARTY,
                R.string.cache_type_block_party, R.string.log_cache_event,
                R.color.event_red, R.drawable.list_icon_blockparty),

        WEBCAM(GEOCACHE_TYPE_ID_WEBCAM, R.string.cache_type_webcam,
                R.string.log_cache_webcam,
                R.color.virtual_blue, R.drawable.list_icon_web),
        VIRTUAL_CACHE(GEOCACHE_TYPE_ID_VIRTUAL,
                R.string.cache_type_virtual_cache, R.string.log_cache_virtual,
                R.color.virtual_blue, R.drawable.list_icon_virtual),
        EARTHCACHE(GEOCACHE_TYPE_ID_EARTHCACHE, R.string.cache_type_earthcache, R.string.log_cache_earthcache,
                R.color.virtual_blue, R.drawable.list_icon_earthcache),
        LOCATIONLESS(GEOCACHE_TYPE_ID_LOCATIONLESS, R.string.cache_type_locationless,
                R.string.log_cache_locationless, R.color.virtual_blue, R.drawable.list_icon_locationless);

        /**
         * Ids that isEventCacheId treats as events, maze and block party included. The
         * double-brace initializer builds an anonymous HashSet subclass, and the unmodifiable
         * wrapper makes add or remove throw UnsupportedOperationException.
         */
        public static final Set<Integer> EVENT_CACHE_TYPES = Collections.unmodifiableSet(
                new HashSet<Integer>() {{
                    add(GEOCACHE_TYPE_ID_EVENTCACHE);
                    add(GEOCACHE_TYPE_ID_CITO);
                    add(GEOCACHE_TYPE_ID_MEGA_EVENT);
                    add(GEOCACHE_TYPE_ID_GIGA_EVENT);
                    add(GEOCACHE_TYPE_ID_MAZE);
                    add(GEOCACHE_TYPE_ID_BLOCKPARTY);
                }});

        /**
         * Webcam, virtual and earthcache ids. The locationless id 12 is in neither this set nor
         * the event set, so isNonPhysicalId(12) and isEventCacheId(12) both return false.
         */
        public static final Set<Integer> NON_PHYSICAL_TYPES = Collections.unmodifiableSet(
                new HashSet<Integer>() {{
                    add(GEOCACHE_TYPE_ID_WEBCAM);
                    add(GEOCACHE_TYPE_ID_VIRTUAL);
                    add(GEOCACHE_TYPE_ID_EARTHCACHE);
        }});


        /**
         * Matched against CacheType.geocacheTypeId by fromId; no two constants share an id, so the
         * lookup has at most one match.
         */
        public final int id;
        public final int nameResId;
        public final int logResId;
        public final int colorResId;
        public final int listIconResId;


        private GeocacheType(int id, int nameResId, int logResId, int colorResId,
                             int listIconResId) {
            this.id = id;
            this.nameResId = nameResId;
            this.logResId = logResId;
            this.colorResId = colorResId;
            this.listIconResId = listIconResId;
        }

        /**
         * Throws NullPointerException for a null type, because it reads geocacheType.id before any
         * set lookup.
         */
        public static boolean isEventCache(GeocacheType geocacheType) {
            return isEventCacheId(geocacheType.id);
        }

        /**
         * The int is autoboxed for the set lookup; for example 453 returns true and 2 returns
         * false.
         */
        public static boolean isEventCacheId(int id) {
            return EVENT_CACHE_TYPES.contains(id);
        }

        public static boolean isNonPhysicalId(int id) {
            return NON_PHYSICAL_TYPES.contains(id);
        }

        /**
         * Scans every constant without breaking early; because ids are unique the last match is
         * also the only one, so the constant order does not change the result.
         */
        public static GeocacheType fromId(int id) {
            GeocacheType selectedType = null;
            GeocacheType[] geocacheTypes = GeocacheType.values();
            for (GeocacheType geocacheType : geocacheTypes) {
                if (id == geocacheType.id) {
                    selectedType = geocacheType;
                }
            }

            // An unknown id such as 1 is logged under the tag GEO and replaced by TRADITIONAL, so
            // callers never receive null and cannot tell the fallback from a real traditional
            // cache.
            if (selectedType == null) {
                Log.e("GEO", "Could not find type for id: " + id);
                selectedType = TRADITIONAL;
            }

            return selectedType;
        }
    }

    /**
     * Container ids as carried in ContainerType.containerTypeId; the virtual id 5 has no
     * ContainerSize constant and maps to OTHER in fromId.
     */
    public static final int CONTAINER_SIZE_ID_NOT_CHOSEN = 1;
    public static final int CONTAINER_SIZE_ID_EXTRA_SMALL = 2;
    public static final int CONTAINER_SIZE_ID_MEDIUM = 3;
    public static final int CONTAINER_SIZE_ID_LARGE = 4;
    public static final int CONTAINER_SIZE_ID_VIRTUAL = 5;
    public static final int CONTAINER_SIZE_ID_OTHER = 6;
    public static final int CONTAINER_SIZE_ID_SMALL = 8;

    /**
     * Each constant pairs an id with a level from 0 to 4 and a symbol resource; OTHER and
     * NOT_CHOSEN share level 0 and the blank-dashes symbol, so they look the same when shown.
     */
    public static enum ContainerSize {

        OTHER(CONTAINER_SIZE_ID_OTHER, 0, R.string.blank_dashes),
        EXTRA_SMALL(CONTAINER_SIZE_ID_EXTRA_SMALL, 1, R.string.spec_size_extra_small_symbol),
        SMALL(CONTAINER_SIZE_ID_SMALL, 2, R.string.spec_size_small_symbol),
        MEDIUM(CONTAINER_SIZE_ID_MEDIUM, 3, R.string.spec_size_medium_symbol),
        LARGE(CONTAINER_SIZE_ID_LARGE, 4, R.string.spec_size_large_symbol),
        NOT_CHOSEN(CONTAINER_SIZE_ID_NOT_CHOSEN, 0, R.string.blank_dashes);

        public final int id;
        public final int level;
        public final int symbolResId;

        private ContainerSize(int id, int level, int symbolResId) {
            this.id = id;
            this.level = level;
            this.symbolResId = symbolResId;
        }

        /**
         * The long is narrowed to int before the switch, so only its low 32 bits count; a value of
         * 2^32 + 2 therefore maps to EXTRA_SMALL.
         */
        public static ContainerSize fromId(long id) {
            ContainerSize containerSize = null;

            switch ((int) id) {
                // The default label falls into OTHER's case, so any unlisted id, such as 5 or 7,
                // yields OTHER and the result is never null.
                default:
                case CONTAINER_SIZE_ID_OTHER:
                    containerSize = OTHER;
                    break;
                case CONTAINER_SIZE_ID_EXTRA_SMALL:
                    containerSize = EXTRA_SMALL;
                    break;
                case CONTAINER_SIZE_ID_MEDIUM:
                    containerSize = MEDIUM;
                    break;
                case CONTAINER_SIZE_ID_LARGE:
                    containerSize = LARGE;
                    break;
                case CONTAINER_SIZE_ID_SMALL:
                    containerSize = SMALL;
                    break;
                case CONTAINER_SIZE_ID_NOT_CHOSEN:
                    containerSize = NOT_CHOSEN;
                    break;
            }

            return containerSize;
        }
    }

    @SerializedName("CacheTimeZone")
    public final String cacheTimeZone;

    /**
     * Read by getCacheSize, which dereferences it and throws NullPointerException if it is null.
     */
    @SerializedName("ContainerType")
    public final ContainerType containerType;

    /**
     * Read by both getCacheType and getGeocacheType, which dereference it, so it must be set
     * before either is called.
     */
    @SerializedName("CacheType")
    public final CacheType cacheType;

    @SerializedName("Difficulty")
    public final double difficulty;

    @SerializedName("PublishDateUtc")
    public final Date publishDateUtc;

    @SerializedName("EventEndDateUtc")
    public final Date eventEndDateUtc;

    @SerializedName("EventStartDateUtc")
    public final Date eventStartDateUtc;

    @SerializedName("UTCPlaceDate")
    public final Date utcPlaceDate;

    @SerializedName("Terrain")
    public final double terrain;

    @SerializedName("Archived")
    public final boolean archived;

    /**
     * Not final, unlike its neighbours, so it can change after construction; the Builder can fill
     * it from the database through loadHighlyFavorited.
     */
    @SerializedName("IsHighlyFavorited")
    public boolean isHighlyFavorited;

    /**
     * This key and HasbeenFavoritedbyUser use irregular casing; Gson matches keys
     * case-sensitively, so they must stay exactly as written.
     */
    @SerializedName("isUnlockedForUser")
    public final boolean isUnlockedForUser;

    @SerializedName("IsPremium")
    public final boolean isPremium;

    @SerializedName("HasbeenFavoritedbyUser")
    public final boolean hasBeenFavoritedByUser;

    @SerializedName("IsPublished")
    public final boolean isPublished;

    @SerializedName("Available")
    public final boolean available;

    @SerializedName("Code")
    public final String code;

    @SerializedName("DateCreated")
    public final Date dateCreated;

    @SerializedName("DateLastUpdate")
    public final Date dateLastUpdate;

    @SerializedName("DateLastVisited")
    public final Date dateLastVisited;

    @SerializedName("EncodedHints")
    public final String encodedHints;

    @SerializedName("FavoritePoints")
    public final int favoritePoints;

    @SerializedName("GUID")
    public final String guid;

    @SerializedName("ID")
    public final int id;

    @SerializedName("IsLocked")
    public final boolean isLocked;

    @SerializedName("LongDescriptionIsHtml")
    public final boolean longDescriptionIsHtml;

    @SerializedName("ShortDescriptionIsHtml")
    public final boolean shortDescriptionIsHtml;

    @SerializedName("LongDescription")
    public final String longDescription;

    @SerializedName("Url")
    public final String url;

    @SerializedName("Name")
    public final String name;

    /**
     * Transient, so Gson never fills it; it holds an unmodifiable list that is empty unless the
     * Builder supplies one, and is never null.
     */
    public final transient List<AttributedState> attributes;

    /**
     * Transient and not final: it comes from the Builder or a later assignment, never from JSON.
     */
    public transient String draftGuid;

    /**
     * Built objects always get non-null lists from the Builder; objects created through the
     * no-argument constructor keep null lists unless JSON supplies them.
     */
    @SerializedName("GeocacheLogs")
    public final ArrayList<GeocacheLogEntity> geocacheLogs;

    @SerializedName("AdditionalWaypoints")
    public final ArrayList<Waypoint> additionalWaypoints;

    @SerializedName("UserWaypoints")
    public final ArrayList<Waypoint> userWaypoints;

    @SerializedName("Images")
    public final ArrayList<Image> images;

    /**
     * Together with longitude this is the position getLatLng uses and the fallback for
     * getLatLngOrDefault; both are 0 unless JSON or the Builder sets them.
     */
    @SerializedName("Latitude")
    public final double latitude;

    @SerializedName("Longitude")
    public final double longitude;

    @SerializedName("TrackableCount")
    public final int trackableCount;

    @SerializedName("PlacedBy")
    public final String placedBy;

    @SerializedName("Owner")
    public final Owner owner;

    @SerializedName("ShortDescription")
    public final String shortDescription;

    /**
     * Boxed so JSON may carry null; isUnpublished returns false for both null and negative values.
     */
    @SerializedName("UnpublishedState")
    public final Integer unpublishedState;


    /**
     * Transient values, set only through the Builder; they are 0 and false on an object Gson
     * creates.
     */
    public final transient long lastModified;
    public final transient boolean isLite;

    public final transient GeocacheListItem.GeoTourInfo geoTourInfo;


    /**
     * Unlike dnfDate and willAttendDate this one is not final, so it can be updated on an existing
     * object.
     */
    public transient Date foundDate;
    public final transient Date dnfDate;
    public final transient Date willAttendDate;
    /**
     * Optional override position; null means getLatLngOrDefault uses latitude and longitude
     * instead.
     */
    private final transient LatLng location;
    /**
     * Neither constructor nor the Builder sets it, so every instance starts false until setFlagged
     * is called; being transient keeps it out of JSON.
     */
    private transient boolean flagged;

    /**
     * Every field starts empty here. Any field that JSON does not overwrite, and every transient
     * field, keeps these values. The lists stay null, so mergeWaypoints would fail on an
     * object left in this state.
     */
    LegacyGeocache() {
        cacheType = null;
        containerType = null;
        cacheTimeZone = null;
        isLite = false;
        name = null;
        dateCreated = null;
        dateLastVisited = null;
        dateLastUpdate = null;
        utcPlaceDate = null;
        publishDateUtc = null;
        isHighlyFavorited = false;
        isLocked = false;
        isPublished = false;
        isUnlockedForUser = false;
        hasBeenFavoritedByUser = false;
        archived = false;
        isPremium = false;
        // -1 matches the Builder's default, so isUnpublished returns false unless JSON sets a
        // value of 0 or more.
        unpublishedState = -1;
        difficulty = 0;
        available = false;
        code = null;
        url = null;
        encodedHints = null;
        guid = null;
        id = 0;
        images = null;
        additionalWaypoints = null;
        userWaypoints = null;
        geocacheLogs = null;
        latitude = 0;
        longitude = 0;
        longDescription = null;
        longDescriptionIsHtml = false;
        shortDescriptionIsHtml = false;
        terrain = 0;
        placedBy = null;
        shortDescription = null;
        trackableCount = 0;
        favoritePoints = 0;
        owner = null;
        eventStartDateUtc = null;
        eventEndDateUtc = null;
        lastModified = 0;
        geoTourInfo = null;
        foundDate = null;
        dnfDate = null;
        willAttendDate = null;
        // Unlike the other collections, attributes is an empty list rather than null, so callers
        // can iterate it without a null check.
        attributes = Collections.unmodifiableList(Collections.emptyList());
        location = null;
    }

    /**
     * Private Constructor to be used solely by Builder
     * @param builder       Builder instance that has all values set
     */
    private LegacyGeocache(Builder builder) {
        // The lists are the builder's own instances and are not copied. Changing them through the
        // object, as mergeWaypoints does, also changes the builder's lists.
        archived = Builder.getArchived(builder);
        cacheType = Builder.getCacheType(builder);
        code = Builder.getCode(builder);
        containerType = Builder.getContainerType(builder);
        dateCreated = Builder.getDateCreated(builder);
        dateLastUpdate = Builder.getDateLastUpdate(builder);
        dateLastVisited = Builder.getDateLastVisited(builder);
        difficulty = Builder.getDifficulty(builder);
        encodedHints = Builder.getEncodedHints(builder);
        favoritePoints = Builder.getFavoritePoints(builder);
        guid = Builder.getGuid(builder);
        hasBeenFavoritedByUser = Builder.getHasBeenFavoritedByUser(builder);
        isUnlockedForUser = Builder.getUnlockedForUser(builder);
        id = Builder.getId(builder);
        isLocked = Builder.getLocked(builder);
        isPremium = Builder.getPremium(builder);
        isPublished = Builder.getPublished(builder);
        available = Builder.getAvailable(builder);
        isHighlyFavorited = Builder.getHighlyFavorited(builder);
        latitude = Builder.getLatitude(builder);
        longDescription = Builder.getLongDescription(builder);
        longDescriptionIsHtml = Builder.getLongDescriptionIsHtml(builder);
        longitude = Builder.getLongitude(builder);
        name = Builder.getName(builder);
        placedBy = Builder.getPlacedBy(builder);
        publishDateUtc = Builder.getPublishDateUtc(builder);
        shortDescription = Builder.getShortDescription(builder);
        shortDescriptionIsHtml = Builder.getShortDescriptionIsHtml(builder);
        terrain = Builder.getTerrain(builder);
        trackableCount = Builder.getTrackableCount(builder);
        eventStartDateUtc = Builder.getEventStartDateUtc(builder);
        eventEndDateUtc = Builder.getEventEndDateUtc(builder);
        cacheTimeZone = Builder.getCacheTimeZone(builder);
        utcPlaceDate = Builder.getUtcPlaceDate(builder);
        url = Builder.getUrl(builder);

        geocacheLogs = Builder.getGeocacheLogs(builder);
        additionalWaypoints = Builder.getAdditionalWaypoints(builder);
        userWaypoints = Builder.getUserWaypoints(builder);
        images = Builder.getImages(builder);
        owner = Builder.getOwner(builder);
        // Transient values reach the object only along this path, since Gson skips them.
        lastModified = Builder.getLastModified(builder);
        isLite = Builder.getLite(builder);
        geoTourInfo = Builder.getGeoTourInfo(builder);
        draftGuid = Builder.getDraftGuid(builder);

        foundDate = Builder.getFoundDate(builder);
        dnfDate = Builder.getDnfDate(builder);
        willAttendDate = Builder.getWillAttendDate(builder);
        attributes = Builder.getAttributes(builder);
        location = Builder.getLocation(builder);
        unpublishedState = Builder.getUnpublishedState(builder);
    }

    /**
     * Returns null when no location was given to the Builder; use getLatLngOrDefault when a
     * position is always needed.
     */
    public LatLng getLocation(){
        return location;
    }

    /**
     * Returns the Builder-supplied location when present; otherwise builds a new LatLng from
     * latitude and longitude, which gives 0,0 if neither was set.
     */
    public LatLng getLatLngOrDefault(){
        LatLng customLocation = location;
        if (customLocation != null)
            return customLocation;
        else
            return getLatLng();
    }

    /**
     * Allocates a fresh LatLng on each call and ignores location.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }


    /**
     * Scans every CacheSize and keeps the last one whose id equals containerTypeId; with no match
     * the result stays NOT_CHOSEN. Throws NullPointerException when containerType is null.
     */
    public CacheSize getCacheSize() {
        CacheSize size = CacheSize.NOT_CHOSEN;

        CacheSize[] sizes = CacheSize.values();
        for (CacheSize curSize : sizes) {
            if (curSize.getId() == containerType.containerTypeId) {
                size = curSize;
            }
        }

        return size;
    }


    /**
     * Written with the full name because the simple name CacheType inside this class means the
     * nested JSON class. It runs the same scan as getCacheSize against cacheType.geocacheTypeId
     * and quietly defaults to the model's TRADITIONAL, whereas getGeocacheType logs unknown ids.
     */
    public com.pridetix.geocaching.intro.geocache.model.CacheType getCacheType() {
        com.pridetix.geocaching.intro.geocache.model.CacheType type =
                com.pridetix.geocaching.intro.geocache.model.CacheType.TRADITIONAL;
        com.pridetix.geocaching.intro.geocache.model.CacheType[] types =
                com.pridetix.geocaching.intro.geocache.model.CacheType.values();
        for(com.pridetix.geocaching.intro.geocache.model.CacheType cacheType : types) {
            if(cacheType.getId() == this.cacheType.geocacheTypeId)
                type = cacheType;
        }

        return type;
    }

    /**
     * Delegates to fromId, so the result is never null and an unknown id is logged before
     * TRADITIONAL is returned.
     */
    public GeocacheType getGeocacheType() {
        return GeocacheType.fromId(this.cacheType.geocacheTypeId);
    }

    /**
     * Null-safe: lists that are null, as after the no-argument constructor, count as empty.
     */
    public boolean hasWaypoints() {
        return hasAdditionalWaypoints() || hasUserWaypoints();
    }

    public boolean hasAdditionalWaypoints(){
        return additionalWaypoints != null && !additionalWaypoints.isEmpty();
    }

    public boolean hasUserWaypoints(){
        return userWaypoints != null && !userWaypoints.isEmpty();
    }

    public boolean isFlagged(){
        return flagged;
    }

    /**
     * For example, 0 returns true while -1 or null returns false.
     */
    public boolean isUnpublished(){
        // UnpublishedState defaults to -1
        return unpublishedState != null && unpublishedState >= 0;
    }

    // Drops deleted user waypoints and folds user waypoints that belong to an
    // additional waypoint into that waypoint.
    public void mergeWaypoints() {
        // Both lists must be non-null. The LinkedHashMap keeps the additional waypoints in their
        // original order, and put on an existing key replaces the value without moving its
        // position.
        LinkedHashMap<String, Waypoint> waypointsByGuid = new LinkedHashMap<>(additionalWaypoints.size());
        for (Waypoint waypoint : additionalWaypoints) {
            // Coordinates count as empty only when both are exactly 0.0; a waypoint at (0.0, 12.5)
            // is not marked empty.
            waypoint.getCoordinateState().setEmpty(waypoint.getLatitude() == 0.0 && waypoint.getLongitude() == 0.0);
            // A repeated guid keeps the later waypoint at the first one's position, so the rebuilt
            // list can be shorter than the input.
            waypointsByGuid.put(waypoint.guid, waypoint);
        }

        // Iterator.remove lets entries be dropped during the loop without a
        // ConcurrentModificationException.
        Iterator<Waypoint> iterator = userWaypoints.iterator();
        while (iterator.hasNext()) {
            Waypoint waypoint = iterator.next();
            // Deleted user waypoints leave userWaypoints and are never merged into an additional
            // waypoint.
            if (waypoint.isDeleted()) {
                iterator.remove();
                continue;
            }
            String associatedWaypointGUID = waypoint.associatedWaypointGUID;
            // User waypoints with no associated GUID, or with one that matches no additional
            // waypoint, stay in userWaypoints unchanged.
            if (associatedWaypointGUID != null && waypointsByGuid.containsKey(associatedWaypointGUID)) {
                iterator.remove();
                // Starts from the map's current entry, so when two user waypoints name the same
                // GUID the second overlays the first's merged result, and its null name or
                // description keeps the earlier value.
                Waypoint.Builder builder = Waypoint.Builder.fromWaypoint(waypointsByGuid.get(waypoint.associatedWaypointGUID));
                // Name and description override only when non-null, while id, coordinates and user
                // state always come from the user waypoint, even when its coordinates are 0.0.
                if (waypoint.description != null)
                    builder.setDescription(waypoint.description);
                if (waypoint.name != null)
                    builder.setName(waypoint.name);
                builder.setId(waypoint.id);
                builder.setLatitude(waypoint.getLatitude());
                builder.setLongitude(waypoint.getLongitude());
                builder.setUserState(waypoint.getUserState());
                // Replaces the entry in place, so the merged waypoint keeps the position of the
                // additional waypoint it overrides.
                waypointsByGuid.put(waypoint.associatedWaypointGUID, builder.build());
            }
        }

        // The field is final, so the list is emptied and refilled in place from the map's values,
        // in map order.
        additionalWaypoints.clear();
        additionalWaypoints.addAll(waypointsByGuid.values());
    }


    /**
     * Gson-mapped holder for a type's id and names; geocacheTypeId feeds both getCacheType and
     * getGeocacheType.
     */
    public static class CacheType {

        @SerializedName("Description")
        public final String description;
        @SerializedName("GeocacheTypeId")
        public final int geocacheTypeId;
        @SerializedName("GeocacheTypeName")
        public final String geocacheTypeName;

        public CacheType(String description, int geocacheTypeId, String geocacheTypeName) {
            this.description = description;
            this.geocacheTypeId = geocacheTypeId;
            this.geocacheTypeName = geocacheTypeName;
        }
    }

    /**
     * refCode is transient, so Gson neither reads nor writes it; it stays null unless the
     * four-argument constructor sets it.
     */
    public static class Owner {
        @SerializedName("UserName")
        public final String username;
        @SerializedName("PublicGuid")
        public final String publicGuid;
        @SerializedName("AvatarUrl")
        public final String avatarUrl;
        public transient String refCode = null;

        public Owner(String username, String publicGuid, String avatarUrl) {
            this.username = username;
            this.publicGuid = publicGuid;
            this.avatarUrl = avatarUrl;
        }

        public Owner(String username, String publicGuid, String avatarUrl, String refCode) {
            this.username = username;
            this.publicGuid = publicGuid;
            this.avatarUrl = avatarUrl;
            this.refCode = refCode;
        }

    }

    /**
     * containerTypeId is the value getCacheSize compares with each CacheSize id.
     */
    public static class ContainerType {
        @SerializedName("ContainerTypeName")
        public final String containerTypeName;
        @SerializedName("ContainerTypeId")
        public final int containerTypeId;

        public ContainerType(int containerTypeId, String containerTypeName) {

            this.containerTypeId = containerTypeId;
            this.containerTypeName = containerTypeName;
        }
    }

    /**
     * Changes the object after construction; no other member of this class writes flagged.
     */
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }


    /**
     * Collects values through chained setters and hands itself to the private constructor, which
     * reads them with the static getters. The four lists are created once per Builder and have no
     * setters, so they are never null, and calling build twice gives two objects that share the
     * same lists.
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public static class Builder {

        private boolean archived;
        private CacheType cacheType;
        private String code;
        private ContainerType containerType;
        private Date dateCreated;
        private Date dateLastUpdate;
        private Date dateLastVisited;
        private double difficulty;
        private String encodedHints;
        private int favoritePoints;
        private String guid;
        private boolean hasBeenFavoritedByUser;
        private String name;
        private boolean isUnlockedForUser;
        private int id;
        private boolean isLocked;
        private boolean isPremium;
        private boolean isPublished;
        private boolean available;
        private double latitude;
        private double longitude;
        private String longDescription;
        private boolean longDescriptionIsHtml;
        private String shortDescription;
        private boolean shortDescriptionIsHtml;
        private String url;
        // Created empty here and handed over as-is; the built object receives these same
        // instances.
        private final ArrayList<GeocacheLogEntity> geocacheLogs = new ArrayList<>();
        private final ArrayList<Waypoint> additionalWaypoints = new ArrayList<>();
        private final ArrayList<Waypoint> userWaypoints = new ArrayList<>();
        private final ArrayList<Image> images = new ArrayList<>();
        private int trackableCount;
        private String placedBy;
        private Owner owner;
        private Date eventStartDateUtc;
        private Date eventEndDateUtc;
        private long lastModified;
        private boolean isLite;
        private GeocacheListItem.GeoTourInfo geoTourInfo;
        private String draftGuid;
        private Date publishDateUtc;

        private Date foundDate;
        private Date dnfDate;
        private Date willAttendDate;
        private double terrain;
        private String cacheTimeZone;
        private Date utcPlaceDate;
        private LatLng location;
        // Starts as an empty read-only list, matching the no-argument constructor, so attributes
        // is non-null even when setAttributes is never called.
        private List<AttributedState> attributes = Collections.unmodifiableList(Collections.emptyList());
        private boolean isHighlyFavorited;

        // -1 by default, which isUnpublished reads as false.
        private Integer unpublishedState = -1;

        // Each call creates a new object from the current values; later setter calls do not reach
        // objects already built, except through the shared lists.
        public LegacyGeocache build() {
            return new LegacyGeocache(this);
        }

        public Builder(){}

        // Setters

        public Builder setArchived(boolean val) { archived = val; return this; }
        public Builder setCacheType(CacheType val) { cacheType = val; return this; }
        public Builder setCode(String val) { code = val; return this; }
        public Builder setContainerType(ContainerType val) { containerType = val; return this; }
        public Builder setDateCreated(Date val) { dateCreated = val; return this; }
        public Builder setDateLastUpdate(Date val) { dateLastUpdate = val; return this; }
        public Builder setDateLastVisited(Date val) { dateLastVisited = val; return this; }
        public Builder setDifficulty(double val) { this.difficulty = val; return this; }
        public Builder setEncodedHints(String val) { encodedHints = val; return this; }
        public Builder setFavoritePoints(int val) { favoritePoints = val; return this; }
        public Builder setGuid(String val) { guid = val; return this; }
        public Builder setHasBeenFavoritedByUser(boolean val) {
            hasBeenFavoritedByUser = val; return this;
        }
        // Looks up the stored flag by the code set so far, so setCode must be called first, or the
        // lookup uses null. It queries the database on the calling thread.
        public Builder loadHighlyFavorited() {
            Boolean isFavorite = GeoDatabase.Companion.getInstance().getHighlyFavoritedDao().isHighlyFavorited(code);
            // A null result is read as false instead of being unboxed, which would throw.
            isHighlyFavorited = isFavorite != null && isFavorite;
            return this;
        }
        public Builder setId(int val) { id = val; return this; }
        public Builder setLatitude(double val) { latitude = val; return this; }
        public Builder setLocked(boolean val) { isLocked = val; return this; }
        public Builder setLongDescription(String val) { this.longDescription = val; return this; }
        public Builder setLongDescriptionIsHtml(boolean val) {
            this.longDescriptionIsHtml = val; return this;
        }
        public Builder setLongitude(double val) { longitude = val; return this; }
        public Builder setName(String val) { name = val; return this; }
        public Builder setOwner(Owner val) { owner = val; return this; }
        public Builder setPlacedBy(String val) { placedBy = val; return this; }
        public Builder setPremium(boolean val) { isPremium = val; return this; }
        public Builder setPublishDateUtc(Date val) {publishDateUtc = val; return this;}
        public Builder setPublished(boolean val) { isPublished = val; return this; }
        public Builder setShortDescription(String val) { shortDescription = val; return this; }
        public Builder setShortDescriptionIsHtml(boolean val) {
            shortDescriptionIsHtml = val; return this;
        }
        public Builder setTerrain(double val) { terrain = val; return this; }
        public Builder setTrackableCount(int val) { this.trackableCount = val; return this; }
        public Builder setUrl(String val) { url = val; return this; }
        public Builder setLite(boolean val) { isLite = val; return this; }
        public Builder setLastModified(long val) { lastModified = val; return this; }
        public Builder setGeoTourInfo(GeocacheListItem.GeoTourInfo val) {
            geoTourInfo = val; return this;
        }
        public Builder setEventStartDateUtc(Date val) { eventStartDateUtc = val; return this; }
        public Builder setEventEndDateUtc(Date val) { eventEndDateUtc = val; return this; }
        public Builder setDraftGuid(String val) { draftGuid = val; return this; }
        public Builder setFoundDate(Date val) { foundDate = val; return this; }
        public Builder setDnfDate(Date val) { dnfDate = val; return this; }
        public Builder setWillAttendDate(Date val) { willAttendDate = val; return this; }
        public Builder setAvailable(boolean val) { available = val; return this; }
        public Builder setCacheTimeZone(String val) { cacheTimeZone = val; return this; }
        public Builder setUtcPlaceDate(Date val) { utcPlaceDate = val; return this; }
        public Builder setLocation(LatLng val) {location = val; return this; }
        // Wraps the given list in a read-only view; later changes to val still show through it,
        // and a null val throws NullPointerException.
        public Builder setAttributes(List<AttributedState> val) {
            attributes = Collections.unmodifiableList(val);
            return this;
        }
        // Accepts null, which isUnpublished treats the same as -1.
        public Builder setUnpublishedState(Integer unpublishedState) {
            this.unpublishedState = unpublishedState;
            return this;
        }
        public Builder setUnlockedForUser(boolean unlockedForUser) {
            isUnlockedForUser = unlockedForUser;
            return this;
        }

        // Getters

        static boolean getArchived(Builder builder){ return builder.archived; }
        // Package-private static getters, one per stored value, read by the private LegacyGeocache
        // constructor.
        static CacheType getCacheType(Builder builder) { return builder.cacheType; }
        static String getCode(Builder builder) { return builder.code; }
        static ContainerType getContainerType(Builder builder) { return builder.containerType; }
        static Date getDateCreated(Builder builder) { return builder.dateCreated; }
        static Date getDateLastUpdate(Builder builder) { return builder.dateLastUpdate; }
        static Date getDateLastVisited(Builder builder) { return builder.dateLastVisited; }
        static double getDifficulty(Builder builder) { return builder.difficulty; }
        static String getEncodedHints(Builder builder) { return builder.encodedHints; }
        static int getFavoritePoints(Builder builder) { return builder.favoritePoints; }
        static String getGuid(Builder builder) { return builder.guid; }
        static boolean getHasBeenFavoritedByUser(Builder builder) {
            return builder.hasBeenFavoritedByUser;
        }
        static boolean getHighlyFavorited(Builder builder) {
            return builder.isHighlyFavorited;
        }
        static int getId(Builder builder) { return builder.id; }
        static double getLatitude(Builder builder) { return builder.latitude; }
        static boolean getLocked(Builder builder) { return builder.isLocked; }
        static String getLongDescription(Builder builder) {
            return builder.longDescription;
        }
        static boolean getLongDescriptionIsHtml(Builder builder) {
            return builder.longDescriptionIsHtml;
        }
        static double getLongitude(Builder builder) { return builder.longitude; }
        static String getName(Builder builder) { return builder.name; }
        static Owner getOwner(Builder builder) { return builder.owner; }
        static String getPlacedBy(Builder builder) { return builder.placedBy; }
        static boolean getPremium(Builder builder) { return builder.isPremium; }

        static Date getPublishDateUtc(Builder builder) {return builder.publishDateUtc;}
        static boolean getPublished(Builder builder) {
            return builder.isPublished;
        }
        static String getShortDescription(Builder builder) {
            return builder.shortDescription;
        }
        static boolean getShortDescriptionIsHtml(Builder builder) {
            return builder.shortDescriptionIsHtml;
        }
        static double getTerrain(Builder builder) {
            return builder.terrain;
        }
        static int getTrackableCount(Builder builder) {
            return builder.trackableCount;
        }
        static String getUrl(Builder builder) {
            return builder.url;
        }
        // Returns the live list rather than a copy, which is how the built object ends up sharing
        // it with the Builder.
        static ArrayList<GeocacheLogEntity> getGeocacheLogs(Builder builder) {
            return builder.geocacheLogs;
        }
        static ArrayList<Waypoint> getAdditionalWaypoints(Builder builder) {
            return builder.additionalWaypoints;
        }
        static ArrayList<Waypoint> getUserWaypoints(Builder builder) {
            return builder.userWaypoints;
        }
        static ArrayList<Image> getImages(Builder builder) {
            return builder.images;
        }
        static boolean getLite(Builder builder) {
            return builder.isLite;
        }
        static long getLastModified(Builder builder){
            return builder.lastModified;
        }
        static GeocacheListItem.GeoTourInfo getGeoTourInfo(Builder builder){
            return builder.geoTourInfo;
        }
        static Date getEventStartDateUtc(Builder builder) {
            return builder.eventStartDateUtc;
        }
        static Date getEventEndDateUtc(Builder builder) {
            return builder.eventEndDateUtc;
        }
        static String getDraftGuid(Builder builder) {
            return builder.draftGuid;
        }
        static Date getFoundDate(Builder builder) {
            return builder.foundDate;
        }
        static Date getDnfDate(Builder builder) { return builder.dnfDate; }
        static Date getWillAttendDate(Builder builder) { return builder.willAttendDate; }
        static boolean getAvailable(Builder builder) { return builder.available; }
        static String getCacheTimeZone(Builder builder) {
            return builder.cacheTimeZone;
        }
        static Date getUtcPlaceDate(Builder builder) {
            return builder.utcPlaceDate;
        }
        static LatLng getLocation(Builder builder) {
            return builder.location;
        }
        // Returns the wrapper made by setAttributes, or the default empty list.
        static List<AttributedState> getAttributes(Builder builder){
            return builder.attributes;
        }

        static Integer getUnpublishedState(Builder builder) {
            return builder.unpublishedState;
        }

        static boolean getUnlockedForUser(Builder builder) {
            return builder.isUnlockedForUser;
        }

    }
}
