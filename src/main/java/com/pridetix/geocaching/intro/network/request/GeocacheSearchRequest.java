/*
 * Describes a geocache search as a JSON object for Gson, with each nested class forming one filter
 * block. The constructor is private, so instances come only from Builder, which writes into a
 * single request object and returns it from build. The Builder has setters for only four fields:
 * lite mode, page size, cache codes and exclusions. Every other filter stays null, and
 * isSummaryOnly stays false.
 */
package com.pridetix.geocaching.intro.network.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parameters required for a geocache search request.
 */
public class GeocacheSearchRequest extends AccessToken2 {

    @SerializedName("IsLite")
    private boolean isLite;
    @SerializedName("MaxPerPage")
    private int maxPerPage;
    @SerializedName("PointRadius")
    private PointRadius pointRadius;
    /**
     * Difficulty, terrain, point radius, type, size, treasure, user, recommended and event filters
     * have no Builder setter, so they are always null here.
     */
    @SerializedName("Difficulty")
    private DifficultyRange difficulty;
    @SerializedName("Terrain")
    private TerrainRange terrain;
    @SerializedName("GeocacheType")
    private GeocacheTypeFilter geocacheType;
    @SerializedName("CacheCode")
    private CacheCodeFilter cacheCode;
    @SerializedName("GeocacheContainerSize")
    private ContainerSizeFilter containerSize;
    @SerializedName("GeocacheTreasureTypes")
    private TreasureTypeFilter treasureTypes;
    @SerializedName("NotFoundByUsers")
    private NotFoundByUsersFilter notFoundByUsers;
    @SerializedName("NotHiddenByUsers")
    private HiddenByUsersFilter notHiddenByUsers;
    @SerializedName("Recommended")
    private RecommendedFilter recommended;
    @SerializedName("EventsDateRangeUtc")
    private EventsDateRangeFilter eventsDateRange;
    @SerializedName("GeocacheExclusions")
    private ExclusionFilter geocacheExclusions;
	/**
	 * A primitive with no setter, so every request carries IsSummaryOnly as false.
	 */
	@SerializedName("IsSummaryOnly")
	private boolean isSummaryOnly;

    private GeocacheSearchRequest(String token) {
        super(token);
    }

    /**
     * Pairs a centre point with a search radius in meters.
     */
    public static class PointRadius {
        @SerializedName("Point")
        public GeoPoint point;
        /**
         * The radius, in meters, to search around the {@link #point}.
         */
        @SerializedName("DistanceInMeters")
        public int distanceInMeters;
    }

    public static class RecommendedFilter {
        @SerializedName("Origin")
        public GeoPoint origin;
    }

    /**
     * The two bounds are not checked against each other, so a minimum above the maximum is sent as
     * given.
     */
    public static class TerrainRange {
        @SerializedName("MinTerrain")
        public float minTerrain;
        @SerializedName("MaxTerrain")
        public float maxTerrain;
    }

    public static class DifficultyRange {
        @SerializedName("MinDifficulty")
        public float minDifficulty;
        @SerializedName("MaxDifficulty")
        public float maxDifficulty;
    }

    public static class GeoPoint {
        @SerializedName("Latitude")
        public float latitude;
        @SerializedName("Longitude")
        public float longitude;
    }

    /**
     * The constructor copies the given list, so later changes to the caller's list do not reach
     * the request. A null list throws in the ArrayList copy.
     */
    public static class CacheCodeFilter {
        @SerializedName("CacheCodes")
        public final ArrayList<String> cacheCodes;

        public CacheCodeFilter(List<String> codes) {
            cacheCodes = new ArrayList<>(codes);
        }
    }

    public static class GeocacheTypeFilter {
        @SerializedName("GeocacheTypeIds")
        public ArrayList<Integer /* GeocacheType */> geocacheTypeIds;
    }

    public static class ContainerSizeFilter {
        @SerializedName("GeocacheContainerSizeIds")
        public ArrayList<Integer /* GeocacheContainerSize */> containerSizeIds;
    }

    public static class TreasureTypeFilter {
        @SerializedName("GeocacheTreasureTypeIds")
        public ArrayList<Integer /* GeocacheTreasureType */> treasureTypeIds;
    }

    public static class NotFoundByUsersFilter {
        @SerializedName("UserNames")
        public ArrayList<String> userNames;
    }

    public static class HiddenByUsersFilter {
        @SerializedName("UserNames")
        public ArrayList<String> userNames;
    }

    /**
     * Uses Boolean objects rather than primitives, so each check can be true, false or left null.
     */
    public static class ExclusionFilter {
        public ExclusionFilter(Boolean checkAvailability, Boolean checkArchivedState,
                               Boolean checkPublishedState) {
            available = checkAvailability;
            archived = checkArchivedState;
            published = checkPublishedState;
        }

        @SerializedName("Available")
        public final Boolean available;
        @SerializedName("Archived")
        public final Boolean archived;
        @SerializedName("Published")
        public final Boolean published;
    }

    public static class EventsDateRangeFilter {
        /**
         * StartDate and EndDate nest under Range inside EventsDateRangeUtc.
         */
        public static class DateRange {
            @SerializedName("StartDate")
            public Date startDate;
            @SerializedName("EndDate")
            public Date endDate;
        }

        @SerializedName("Range")
        public DateRange range;
    }

    /**
     * build returns the same object the setters change, without a copy. A setter called after
     * build therefore alters a request already handed out, so use one Builder per request.
     */
    public static class Builder {
        private GeocacheSearchRequest request;

        public Builder(String token) {
            request = new GeocacheSearchRequest(token);
        }

        public GeocacheSearchRequest.Builder withLite(boolean isLite) {
            request.isLite = isLite;
            return this;
        }

        public GeocacheSearchRequest.Builder withMaxPerPage(int max) {
            // The value is stored as given, with no check for zero or negative sizes.
            request.maxPerPage = max;
            return this;
        }

        public GeocacheSearchRequest.Builder withCacheCodes(CacheCodeFilter filter) {
            request.cacheCode = filter;
            return this;
        }

        public GeocacheSearchRequest.Builder withExclusions(ExclusionFilter filter) {
            request.geocacheExclusions = filter;
            return this;
        }

        public GeocacheSearchRequest build() {
            return request;
        }
    }
}
