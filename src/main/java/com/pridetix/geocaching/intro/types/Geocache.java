/*
 * Models a geocache read from JSON through Gson field names, plus enums that turn numeric
 * cache-type and container-size ids into string, color and drawable resource ids. JSON-backed
 * fields are final; Gson can fill them after the no-argument constructor, while a Builder offers a
 * second way to create an instance and is the only shown way to set the transient fields. The
 * nested CacheType and ContainerType objects carry the raw ids that getGeocacheType and
 * getContainerSize map onto the enums, with a default for unknown ids. updateAdditionalWaypoints
 * needs both waypoint lists to be present. It merges user waypoints into the listing's waypoints
 * in place, removes the merged ones and records the solved or posted-coordinates waypoint.
 */
package com.pridetix.geocaching.intro.types;

import android.content.Context;
import android.util.Log;

import com.welviro.api.type.GeocacheListItem;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.pridetix.geocaching.intro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Only a few things can change after construction: solved, solvedWaypoint and the contents of the
 * list fields.
 */
public class Geocache {

    /**
     * The type ids are compile-time constants, so they can be passed to the enum constructors and
     * placed in the id sets. They are not contiguous, so an id cannot be used as an index into
     * values().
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

    /**
     * Each constant ties an API id to a display name, a log label, a color and a list icon
     * resource. Several event kinds share log_cache_event and event_red, and types in the same
     * family share a color.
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
                R.color.virtual_blue, R.drawable.list_icon_earthcache);

        /**
         * Holds the ids that count as events, as an unmodifiable view over an anonymous HashSet
         * filled by an instance initializer. contains autoboxes its int argument, so 453 matches
         * MEGA_EVENT, and MAZE is included, so isEventCacheId(1304) is true.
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
         * Holds the ids of types with no physical container: webcam, virtual and earthcache. A
         * type can be in neither set; TRADITIONAL (2) is an example.
         */
        public static final Set<Integer> NON_PHYSICAL_TYPES = Collections.unmodifiableSet(
                new HashSet<Integer>() {{
                    add(GEOCACHE_TYPE_ID_WEBCAM);
                    add(GEOCACHE_TYPE_ID_VIRTUAL);
                    add(GEOCACHE_TYPE_ID_EARTHCACHE);
        }});


        /**
         * The API id that fromId compares against and that the two id sets contain.
         */
        public final int id;
        /**
         * These fields hold Android resource ids, not the strings, colors or drawables themselves,
         * so turning them into values needs a Context or Resources.
         */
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
         * geocacheType must not be null, since its id is read directly. Otherwise the answer is
         * the same as isEventCacheId for that id.
         */
        public static boolean isEventCache(GeocacheType geocacheType) {
            return isEventCacheId(geocacheType.id);
        }

        public static boolean isEventCacheId(int id) {
            return EVENT_CACHE_TYPES.contains(id);
        }

        public static boolean isNonPhysicalId(int id) {
            return NON_PHYSICAL_TYPES.contains(id);
        }

        /**
         * Scans every constant in turn and keeps the last match; the ids are distinct, so at most
         * one matches. An unknown id never yields null: it is logged under the GEO tag and mapped
         * to TRADITIONAL. For example, fromId(137) returns EARTHCACHE, while fromId(7) logs and
         * returns TRADITIONAL.
         */
        public static GeocacheType fromId(int id) {
            GeocacheType selectedType = null;
            GeocacheType[] geocacheTypes = GeocacheType.values();
            for (GeocacheType geocacheType : geocacheTypes) {
                if (id == geocacheType.id) {
                    selectedType = geocacheType;
                }
            }

            if (selectedType == null) {
                Log.e("GEO", "Could not find type for id: " + id);
                selectedType = TRADITIONAL;
            }

            return selectedType;
        }
    }

    /**
     * These are the API container size ids. 5 (virtual) has a constant but no ContainerSize value,
     * so fromId(5) gives OTHER, and no constant uses 7.
     */
    public static final int CONTAINER_SIZE_ID_NOT_CHOSEN = 1;
    public static final int CONTAINER_SIZE_ID_EXTRA_SMALL = 2;
    public static final int CONTAINER_SIZE_ID_MEDIUM = 3;
    public static final int CONTAINER_SIZE_ID_LARGE = 4;
    public static final int CONTAINER_SIZE_ID_VIRTUAL = 5;
    public static final int CONTAINER_SIZE_ID_OTHER = 6;
    public static final int CONTAINER_SIZE_ID_SMALL = 8;

    /**
     * Maps a size id to an ordering level and a short symbol resource. level runs from 1 for extra
     * small to 4 for large, and is 0 for OTHER and NOT_CHOSEN, which also share the blank-dashes
     * symbol.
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
         * Takes a long but switches on its int cast, so only the low 32 bits count: 4294967298L
         * casts to 2 and yields EXTRA_SMALL. The result is never null.
         */
        public static ContainerSize fromId(long id) {
            ContainerSize containerSize = null;

            switch ((int) id) {
                // default sits just above the OTHER case and falls into it, so any unlisted id,
                // including 0 and 5, becomes OTHER rather than NOT_CHOSEN.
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

    /**
     * Each annotation gives the exact JSON key Gson reads. Spellings such as HasbeenFoundbyUser
     * must match the payload even where they differ from the Java name.
     */
    @SerializedName("Archived")
    public final boolean archived;

    @SerializedName("CacheType")
    public final CacheType cacheType;

    @SerializedName("CanCacheBeFavorited")
    public final boolean canCacheBeFavorited;

    @SerializedName("Code")
    public final String code;

    @SerializedName("ContainerType")
    public final ContainerType containerType;

    @SerializedName("DateCreated")
    public final Date dateCreated;

    @SerializedName("DateLastUpdate")
    public final Date dateLastUpdate;

    @SerializedName("DateLastVisited")
    public final Date dateLastVisited;

    @SerializedName("Difficulty")
    public final double difficulty;

    @SerializedName("EncodedHints")
    public final String encodedHints;

    @SerializedName("FavoritePoints")
    public final int favoritePoints;

    @SerializedName("GUID")
    public final String guid;

    @SerializedName("GeocacheNote")
    public final String geocacheNote;

    @SerializedName("HasbeenFavoritedbyUser")
    public final boolean hasBeenFavoritedByUser;

    /**
     * found is the one JSON field that is private and non-final. Only isFound exposes it, and
     * nothing in this class changes it after construction.
     */
    @SerializedName("HasbeenFoundbyUser")
    private boolean found;

    /**
     * The numeric cache id, separate from code and guid; built instances keep 0 unless setId was
     * called.
     */
    @SerializedName("ID")
    public final int id;

    @SerializedName("IsLocked")
    public final boolean isLocked;

    @SerializedName("IsPremium")
    public final boolean isPremium;
    @SerializedName("IsPublished")
    public final boolean isPublished;
    @SerializedName("Available")
    public final boolean available;
    @SerializedName("IsRecommended")
    public final boolean isRecommended;

    /**
     * latitude and longitude are the posted coordinates used by toLatLng and by the
     * posted-coordinates waypoint. An unset value stays 0.
     */
    @SerializedName("Latitude")
    public final double latitude;

    @SerializedName("LongDescription")
    public final String longDescription;

    @SerializedName("LongDescriptionIsHtml")
    public final boolean longDescriptionIsHtml;

    @SerializedName("Longitude")
    public final double longitude;

    @SerializedName("Name")
    public final String name;

    @SerializedName("PlacedBy")
    public final String placedBy;

    @SerializedName("PublishDateUtc")
    public final Date publishDateUtc;

    @SerializedName("ShortDescription")
    public final String shortDescription;

    @SerializedName("ShortDescriptionIsHtml")
    public final boolean shortDescriptionIsHtml;

    @SerializedName("Terrain")
    public final double terrain;

    @SerializedName("TrackableCount")
    public final int trackableCount;

    @SerializedName("UTCPlaceDate")
    public final Date utcPlaceDate;

    @SerializedName("Url")
    public final String url;

    /**
     * The list references are final but their contents are not: updateAdditionalWaypoints rewrites
     * additionalWaypoints and removes entries from userWaypoints in place. On objects from the
     * no-argument constructor these lists are null until Gson fills them.
     */
    @SerializedName("Images")
    public final ArrayList<Image> images;

    @SerializedName("GeocacheLogs")
    public final ArrayList<GeocacheLog> geocacheLogs;

    @SerializedName("AdditionalWaypoints")
    public final ArrayList<Waypoint> additionalWaypoints;

    @SerializedName("UserWaypoints")
    public final ArrayList<Waypoint> userWaypoints;

    @SerializedName("Owner")
    public final Owner owner;

    /**
     * Gson skips transient fields by default, so these are set only through the Builder and stay
     * 0, false or null on deserialized objects.
     */
    public final transient long lastModified;
    public final transient boolean isLite;
    public final transient GeocacheListItem.GeoTourInfo geoTourInfo;

    /**
     * Set by updateAdditionalWaypoints to the solved waypoint if one qualified, or else to the
     * posted-coordinates waypoint. It is null until that method runs.
     */
    private transient Waypoint solvedWaypoint;

    public boolean isFound() {
        return found;
    }

    /**
     * solved is transient and separate from solvedWaypoint; only setSolved changes it, never the
     * waypoint logic.
     */
    private transient boolean solved;

    public boolean isSolved() {
        return solved;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    public void setSolvedWaypoint(Waypoint solvedWaypoint) {
        this.solvedWaypoint = solvedWaypoint;
    }

    public Waypoint getSolvedWaypoint() {
        return solvedWaypoint;
    }

    /**
     * Builds a new LatLng on each call from the posted coordinates, not from solvedWaypoint.
     */
    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

    /**
     * containerType must not be null; an unknown containerTypeId maps to OTHER.
     */
    public ContainerSize getContainerSize() {
        return ContainerSize.fromId(this.containerType.containerTypeId);
    }

    /**
     * cacheType must not be null; an unknown geocacheTypeId is logged and maps to TRADITIONAL.
     */
    public GeocacheType getGeocacheType() {
        return GeocacheType.fromId(this.cacheType.geocacheTypeId);
    }

    /**
     * Rebuilds additionalWaypoints in a guid-keyed map from three sources: the listing's
     * waypoints, user edits of them, and one corrected or posted entry keyed by this cache's guid.
     * Example: additional [A(a), B(b)] and user [U1 tied to b, U2 corrected] end as [A, B with
     * U1's id, code and coordinates, solved entry from U2]. userWaypoints is then empty and
     * solvedWaypoint is the U2 entry. With no corrected waypoint, the last entry is the posted one
     * built from latitude and longitude.
     */
    public void updateAdditionalWaypoints(Context context) {

        boolean foundParkingCoords = false;

        // LinkedHashMap keeps first-insertion order, and a put on an existing key replaces the
        // value without moving it, so merged waypoints stay where the listing had them.
        LinkedHashMap<String, Waypoint> waypointMap = new LinkedHashMap<>(additionalWaypoints.size());

        for (Waypoint waypoint : additionalWaypoints) {
            // Only coordinates of exactly 0,0 count as empty; a waypoint with latitude 0 and a
            // nonzero longitude does not.
            waypoint.getCoordinateState().setEmpty(waypoint.getLatitude() == 0 && waypoint.getLongitude() == 0);
            // If two listing waypoints share a guid, the later one replaces the earlier at the
            // earlier's position.
            waypointMap.put(waypoint.guid, waypoint);
        }

        // An explicit Iterator is used because user waypoints are removed while the list is
        // walked. Removing through the list inside a for-each loop would throw
        // ConcurrentModificationException.
        Iterator<Waypoint> waypointIterator = userWaypoints.iterator();
        while (waypointIterator.hasNext()) {
            Waypoint userWaypoint = waypointIterator.next();
            boolean removed = false;

            // A user waypoint is merged only if its associated guid matches a listing waypoint. An
            // unmatched one stays in userWaypoints unless the corrected-coordinate check below
            // removes it.
            if (userWaypoint.associatedWaypointGUID != null && waypointMap.containsKey(userWaypoint.associatedWaypointGUID)) {
                waypointIterator.remove();
                removed = true;
                // The copy starts from the entry currently in the map, so when two user waypoints
                // point at the same guid, the second builds on the first's result.
                Waypoint.Builder waypointBuilder = Waypoint.Builder.fromWaypoint(waypointMap.get(userWaypoint.associatedWaypointGUID));
                // Name and description override only when non-null, but id, coordinates and code
                // always come from the user waypoint, even when null or zero.
                if (userWaypoint.description != null) {
                    waypointBuilder.setDescription(userWaypoint.description);
                }
                if (userWaypoint.name != null) {
                    waypointBuilder.setName(userWaypoint.name);
                }
                waypointBuilder.setId(userWaypoint.id);
                waypointBuilder.setLatitude(userWaypoint.getLatitude());
                waypointBuilder.setLongitude(userWaypoint.getLongitude());
                waypointBuilder.setCode(userWaypoint.code);
                waypointMap.put(userWaypoint.associatedWaypointGUID, waypointBuilder.build());
            }

            // Checked separately from the merge above, so one user waypoint can both update its
            // associated waypoint and produce the solved entry.
            if (Waypoint.correctedCoordinateOf(userWaypoint)) {
                // Iterator.remove may be called only once per next; the removed flag prevents a
                // second call, which would throw IllegalStateException.
                if (!removed) {
                    waypointIterator.remove();
                }
                Waypoint.Builder waypointBuilder = new Waypoint.Builder();
                waypointBuilder.setGeocacheCode(code);
                waypointBuilder.setGeocacheGuid(guid);
                waypointBuilder.setCorrectedCoordinate(true);
                // type id of the solved-coordinates waypoint
                waypointBuilder.setWptTypeId(-1002);
                waypointBuilder.setLatitude(userWaypoint.getLatitude());
                waypointBuilder.setLongitude(userWaypoint.getLongitude());
                waypointBuilder.setCode(userWaypoint.code);
                waypointBuilder.setId(userWaypoint.id);
                // The description is the cache name and the name is a localized label, which is
                // why a Context is needed.
                waypointBuilder.setDescription(name);
                waypointBuilder.setName(context.getString(R.string.solved_coords));
                Waypoint solvedWaypoint = waypointBuilder.build();
                // Keyed by this cache's guid, so if several user waypoints qualify, the last one
                // wins both in the map and as solvedWaypoint, while keeping the first one's
                // position.
                waypointMap.put(guid, solvedWaypoint);
                setSolvedWaypoint(solvedWaypoint);
                foundParkingCoords = true;
            }
        }
        // Runs only when no user waypoint qualified, so the map ends with exactly one entry under
        // the cache guid either way.
        if (!foundParkingCoords) {
            Waypoint.Builder waypointBuilder = new Waypoint.Builder();
            waypointBuilder.setGeocacheCode(code);
            waypointBuilder.setGeocacheGuid(guid);
            waypointBuilder.setLatitude(latitude);
            waypointBuilder.setLongitude(longitude);
            // The posted waypoint reuses the cache code as its own code, whereas the solved one
            // takes the user waypoint's code.
            waypointBuilder.setCode(code);
            waypointBuilder.setName(context.getString(R.string.posted_coords));
            waypointBuilder.setDescription(name);
            // type id of the posted-coordinates waypoint
            waypointBuilder.setWptTypeId(-1001);
            Waypoint posted = waypointBuilder.build();
            waypointMap.put(guid, posted);
            setSolvedWaypoint(posted);
        }
        // Clearing and refilling keeps the same list object, so anything holding that reference,
        // such as the Builder that created this cache, sees the new contents.
        additionalWaypoints.clear();
        additionalWaypoints.addAll(waypointMap.values());
    }

    /**
     * Java requires every final field to be assigned, so all get 0, false or null here, and Gson
     * sets the real values after construction. Methods that read cacheType, containerType or the
     * lists throw NullPointerException until then.
     */
    Geocache() {
        this.cacheType = null;
        this.containerType = null;
        this.isLite = false;
        this.available = false;
        this.isPublished = false;
        this.isRecommended = false;
        this.isPremium = false;
        this.isLocked = false;
        this.longDescriptionIsHtml = false;
        this.shortDescriptionIsHtml = false;
        this.found = false;
        this.hasBeenFavoritedByUser = false;
        this.canCacheBeFavorited = false;
        this.archived = false;
        this.code = null;
        this.placedBy = null;
        this.encodedHints = null;
        this.guid = null;
        this.geocacheNote = null;
        this.name = null;
        this.longDescription = null;
        this.shortDescription = null;
        this.url = null;
        this.dateLastVisited = null;
        this.dateLastUpdate = null;
        this.dateCreated = null;
        this.publishDateUtc = null;
        this.utcPlaceDate = null;
        this.difficulty = 0;
        this.terrain = 0;
        this.trackableCount = 0;
        this.id = 0;
        this.favoritePoints = 0;
        this.longitude = 0;
        this.latitude = 0;
        this.geocacheLogs = null;
        this.userWaypoints = null;
        this.additionalWaypoints = null;
        this.images = null;
        this.owner = null;
        this.lastModified = 0;
        this.geoTourInfo = null;
    }

    /**
     * Copies each builder field by assignment, so the four lists are shared with the builder
     * rather than copied, and two builds from one Builder share them as well.
     */
    private Geocache(Builder builder) {
        this.archived = builder.archived;
        this.cacheType = builder.cacheType;
        this.canCacheBeFavorited = builder.canCacheBeFavorited;
        this.code = builder.code;
        this.containerType = builder.containerType;
        this.dateCreated = builder.dateCreated;
        this.dateLastUpdate = builder.dateLastUpdate;
        this.dateLastVisited = builder.dateLastVisited;
        this.difficulty = builder.difficulty;
        this.encodedHints = builder.encodedHints;
        this.favoritePoints = builder.favoritePoints;
        this.guid = builder.guid;
        this.geocacheNote = builder.geocacheNote;
        this.hasBeenFavoritedByUser = builder.hasBeenFavoritedByUser;
        this.found = builder.found;
        this.id = builder.id;
        this.isLocked = builder.isLocked;
        this.isPremium = builder.isPremium;
        this.isPublished = builder.isPublished;
        this.available = builder.available;
        this.latitude = builder.latitude;
        this.longDescription = builder.longDescription;
        this.longDescriptionIsHtml = builder.longDescriptionIsHtml;
        this.longitude = builder.longitude;
        this.name = builder.name;
        this.placedBy = builder.placedBy;
        this.publishDateUtc = builder.publishDateUtc;
        this.shortDescription = builder.shortDescription;
        this.shortDescriptionIsHtml = builder.shortDescriptionIsHtml;
        this.terrain = builder.terrain;
        this.trackableCount = builder.trackableCount;
        this.utcPlaceDate = builder.utcPlaceDate;
        this.url = builder.url;
        this.geocacheLogs = builder.geocacheLogs;
        this.additionalWaypoints = builder.additionalWaypoints;
        this.userWaypoints = builder.userWaypoints;
        this.images = builder.images;
        this.isRecommended = builder.isRecommended;
        this.owner = builder.owner;
        this.lastModified = builder.lastModified;
        this.isLite = builder.isLite;
        this.geoTourInfo = builder.geoTourInfo;
    }

    /**
     * Each setter stores a value and returns this for chaining, and build can be called
     * repeatedly. Unset fields keep Java defaults, except the four lists, which start as empty
     * ArrayLists rather than null.
     */
    public static class Builder {

        private boolean archived;
        private CacheType cacheType;
        private boolean canCacheBeFavorited;
        private String code;
        private ContainerType containerType;
        private Date dateCreated;
        private Date dateLastUpdate;
        private Date dateLastVisited;
        private double difficulty;
        private String encodedHints;
        private int favoritePoints;
        private String guid;
        private String geocacheNote;
        private boolean hasBeenFavoritedByUser;
        private boolean found;
        private int id;
        private boolean isLocked;
        private boolean isPremium;
        private boolean isPublished;
        private boolean available;
        private double latitude;
        private String longDescription;
        private boolean longDescriptionIsHtml;
        private double longitude;
        private String name;
        private String placedBy;
        private Date publishDateUtc;
        private String shortDescription;
        private boolean shortDescriptionIsHtml;
        private double terrain;
        private int trackableCount;
        private Date utcPlaceDate;
        private String url;
        private boolean isRecommended;
        private Owner owner;
        private long lastModified;
        private boolean isLite;
        /**
         * These lists have no setters here; callers fill them through the same list objects
         * exposed on the built Geocache.
         */
        private ArrayList<GeocacheLog> geocacheLogs = new ArrayList<>();
        private ArrayList<Waypoint> additionalWaypoints = new ArrayList<>();
        private ArrayList<Waypoint> userWaypoints = new ArrayList<>();
        private ArrayList<Image> images = new ArrayList<>();
        private GeocacheListItem.GeoTourInfo geoTourInfo;

        /**
         * Each call returns a new Geocache that holds this builder's list objects.
         */
        public Geocache build() {
            return new Geocache(this);
        }

        public Builder setArchived(boolean val) {
            archived = val;
            return this;
        }

        public Builder setCacheType(CacheType val) {
            cacheType = val;
            return this;
        }

        public Builder setCanCacheBeFavorited(boolean val) {
            canCacheBeFavorited = val;
            return this;
        }

        public Builder setCode(String val) {
            code = val;
            return this;
        }

        public Builder setContainerType(ContainerType val) {
            containerType = val;
            return this;
        }

        public Builder setDateCreated(Date val) {
            dateCreated = val;
            return this;
        }

        public Builder setDateLastUpdate(Date val) {
            dateLastUpdate = val;
            return this;
        }

        public Builder setDateLastVisited(Date val) {
            dateLastVisited = val;
            return this;
        }

        public Builder setDifficulty(double val) {
            difficulty = val;
            return this;
        }

        public Builder setEncodedHints(String val) {
            encodedHints = val;
            return this;
        }

        public Builder setFavoritePoints(int val) {
            favoritePoints = val;
            return this;
        }

        public Builder setGuid(String val) {
            guid = val;
            return this;
        }

        public Builder setGeocacheNote(String val) {
            geocacheNote = val;
            return this;
        }

        public Builder setHasBeenFavoritedByUser(boolean val) {
            hasBeenFavoritedByUser = val;
            return this;
        }

        /**
         * The only way besides JSON to set found, since Geocache itself has no setter for it.
         */
        public Builder setFound(boolean val) {
            found = val;
            return this;
        }

        public Builder setId(int val) {
            id = val;
            return this;
        }

        public Builder setIsLocked(boolean val) {
            isLocked = val;
            return this;
        }

        public Builder setIsPremium(boolean val) {
            isPremium = val;
            return this;
        }

        public Builder setIsPublished(boolean val) {
            isPublished = val;
            return this;
        }

        public Builder setAvailable(boolean val) {
            available = val;
            return this;
        }

        /**
         * The posted latitude, later read by toLatLng and by the posted-coordinates waypoint.
         */
        public Builder setLatitude(double val) {
            latitude = val;
            return this;
        }

        public Builder setLongDescription(String val) {
            longDescription = val;
            return this;
        }

        public Builder setLongDescriptionIsHtml(boolean val) {
            longDescriptionIsHtml = val;
            return this;
        }

        public Builder setLongitude(double val) {
            longitude = val;
            return this;
        }

        public Builder setName(String val) {
            name = val;
            return this;
        }

        public Builder setPlacedBy(String val) {
            placedBy = val;
            return this;
        }

        public Builder setPublishDateUtc(Date val) {
            publishDateUtc = val;
            return this;
        }

        public Builder setShortDescription(String val) {
            shortDescription = val;
            return this;
        }

        public Builder setShortDescriptionIsHtml(boolean val) {
            shortDescriptionIsHtml = val;
            return this;
        }

        public Builder setTerrain(double val) {
            terrain = val;
            return this;
        }

        public Builder setTrackableCount(int val) {
            trackableCount = val;
            return this;
        }

        public Builder setUtcPlaceDate(Date val) {
            utcPlaceDate = val;
            return this;
        }

        public Builder setUrl(String val) {
            url = val;
            return this;
        }

        public Builder setOwner(Owner val) {
            owner = val;
            return this;
        }

        /**
         * This and the next two setters are the only shown path that fills the transient fields
         * lastModified, isLite and geoTourInfo.
         */
        public Builder setLastModified(long val) {
            lastModified = val;
            return this;
        }

        public Builder setLite(boolean val) {
            isLite = val;
            return this;
        }

        public Builder setGeoTourInfo(GeocacheListItem.GeoTourInfo val) {
            geoTourInfo = val;
            return this;
        }

    }

    /**
     * Maps the nested JSON owner object. The constructor takes the user name first and the guid
     * second, which differs from the field order.
     */
    public static class Owner {
        @SerializedName("PublicGuid")
        public final String publicGuid;

        @SerializedName("UserName")
        public final String username;

        @SerializedName("AvatarUrl")
        public final String avatarUrl;

        public Owner(String userName, String publicGuid, String avatarUrl) {
            this.username = userName;
            this.publicGuid = publicGuid;
            this.avatarUrl = avatarUrl;
        }
    }

    /**
     * Nested JSON object whose containerTypeId feeds ContainerSize.fromId; containerTypeName is
     * kept as sent and plays no part in that mapping.
     */
    public static class ContainerType {

        @SerializedName("ContainerTypeId")
        public final int containerTypeId;
        @SerializedName("ContainerTypeName")
        public final String containerTypeName;

        public ContainerType(int containerTypeId, String containerTypeName) {
            this.containerTypeId = containerTypeId;
            this.containerTypeName = containerTypeName;
        }
    }

    /**
     * Nested JSON object whose geocacheTypeId feeds GeocacheType.fromId; description and
     * geocacheTypeName play no part in that lookup.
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

}
