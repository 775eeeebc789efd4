/*
 * A light geocache summary used as an item in a point quadtree and a map marker cluster. Either
 * constructor fills it, one from a LegacyGeocache and one from an API list item. Its map position
 * is the user-corrected coordinate while the cache is unfound, and the posted coordinate
 * otherwise. Equality and hashing use only the cache code, so two stubs of the same cache match in
 * sets and maps whatever their other fields hold.
 */
package com.pridetix.geocaching.intro.types;

import com.welviro.api.type.GeocacheListItem;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.quadtree.PointQuadTree;
import com.pridetix.geocaching.intro.geocache.model.CacheSize;
import com.pridetix.geocaching.intro.geocache.model.CacheType;

import java.util.Arrays;
import java.util.Date;


public class GeocacheStub implements PointQuadTree.Item, ClusterItem {
  public final String code;
  public final String name;
  public final int favoritePoints;
  public final LatLng latLng;
  public final double difficulty;
  public final double terrain;
  public final int trackableCount;
  public final boolean premium;
  public final boolean archived;
  public final boolean published;
  public final boolean available;
  public final boolean highlyFavorited;
  public final String placedBy;
  public final Date placedDate;
  public final LegacyGeocache.Owner owner;
  public final CacheSize size;
  public final CacheType type;
  public final GeocacheListItem.GeoTourInfo geoTourInfo;
  public final LatLng correctedCoordinate;
  public final boolean isLocked;
  /**
   * The only public field that isn't final, so code can change it directly or through
   * edit().setDraftGuid.
   */
  public String draftGuid;
  public final boolean isLite;
  public final boolean downloaded;
  /**
   * Holds the last resolved position with the Point built from it, so getPoint rebuilds the Point
   * only when the position changes.
   */
  private Point cachedPoint;
  private LatLng cachedLatLng;
  private Date foundDate;
  private final boolean favorited;
  private final boolean unlockedForUser;
  private Date dnfDate;

  /**
   * The size and type are mapped through their numeric ids, and "downloaded" copies the legacy
   * cache's flagged state.
   */
  public GeocacheStub(LegacyGeocache gc) {
    name = gc.name;
    code = gc.code;
    favoritePoints = gc.favoritePoints;
    latLng = new LatLng(gc.latitude, gc.longitude);
    difficulty = gc.difficulty;
    terrain = gc.terrain;
    trackableCount = gc.trackableCount;
    premium = gc.isPremium;
    archived = gc.archived;
    published = gc.isPublished;
    available = gc.available;
    highlyFavorited = gc.isHighlyFavorited;
    placedBy = gc.placedBy;
    placedDate = gc.utcPlaceDate;
    owner = gc.owner;
    size = CacheSize.Companion.fromId(gc.getCacheSize().getId());
    type = CacheType.Companion.fromId(gc.getCacheType().getId());
    foundDate = gc.foundDate;
    favorited = gc.hasBeenFavoritedByUser;
    unlockedForUser = gc.isUnlockedForUser;
    draftGuid = gc.draftGuid;
    isLite = gc.isLite;
    downloaded = gc.isFlagged();
    isLocked = gc.isLocked;
    geoTourInfo = gc.geoTourInfo;
    dnfDate = gc.dnfDate;
    // Whatever getLocation returns is stored as the corrected coordinate and later takes
    // precedence over latLng in getBestLatLng.
    correctedCoordinate = gc.getLocation();
  }

  /**
   * List items always yield isLite true and downloaded false, and the owner is rebuilt as a
   * LegacyGeocache.Owner from four of the item's owner fields.
   */
  public GeocacheStub(GeocacheListItem gc) {
    name = gc.getName();
    code = gc.getReferenceCode();
    favoritePoints = gc.getFavoritePoints();
    latLng = new LatLng(gc.getPostedCoordinates().getLatitude(), gc.getPostedCoordinates().getLongitude());
    difficulty = gc.getDifficulty();
    terrain = gc.getTerrain();
    trackableCount = gc.getTrackableCount();
    premium = gc.getState().isPremiumOnly();
    archived = gc.getState().isArchived();
    published = gc.getState().isPublished();
    available = gc.getState().isAvailable();
    highlyFavorited = gc.getState().isHighlyFavorited();
    placedBy = gc.getPlacedBy();
    placedDate = gc.getPlacedDate();
    owner = new LegacyGeocache.Owner(gc.getOwner().getUserName(),
        gc.getOwner().getGuid(),
        gc.getOwner().getAvatarUrl(),
        gc.getOwner().getCode());
    size = CacheSize.Companion.fromId(gc.getContainerType().getId());
    type = CacheType.Companion.fromId(gc.getType().getId());
    foundDate = gc.getCallerSpecific().getFound();
    favorited = gc.getCallerSpecific().getFavorited();
    unlockedForUser = gc.getCallerSpecific().isUnlocked();
    isLite = true;
    downloaded = false;
    isLocked = gc.getState().isLocked();
    geoTourInfo = gc.getGeoTourInfo();
    dnfDate = gc.getCallerSpecific().getDnf();
    // Corrected coordinates are copied only when the caller-specific data carries them; otherwise
    // the field stays null and every position getter falls back to the posted latLng.
    if (gc.getCallerSpecific() != null && gc.getCallerSpecific().getUserCorrectedCoordinates() != null) {
      correctedCoordinate = new LatLng(gc.getCallerSpecific().getUserCorrectedCoordinates().getLatitude(), gc.getCallerSpecific().getUserCorrectedCoordinates()
          .getLongitude());
    } else {
      correctedCoordinate = null;
    }
  }

  /**
   * A corrected coordinate counts only before the cache is found; for example, with a correction
   * present and foundDate set, this returns false and the posted latLng is used.
   */
  private boolean shouldUseCorrectedCoord() {
    return correctedCoordinate != null && foundDate == null;
  }

  private LatLng resolvePosition() {
    return shouldUseCorrectedCoord() ? correctedCoordinate : latLng;
  }

  public Editor edit() {
    return new Editor(this);
  }

  /**
   * Unlike getPosition, this ignores the found date and prefers any corrected coordinate.
   */
  public LatLng getBestLatLng() {
    return correctedCoordinate != null ? correctedCoordinate : latLng;
  }

  public Date getDnfDate() {
    return dnfDate;
  }

  public static class Editor {
    private final GeocacheStub stub;

    private Editor(GeocacheStub stub) {
      this.stub = stub;
    }

    public void setDraftGuid(String guid) {
      stub.draftGuid = guid;
    }
  }

  public Date getFoundDate() {
    return foundDate;
  }

  @Override
  public boolean equals(Object object) {
    // Compares by code alone, which matches hashCode; a stub whose code is null throws here.
    return object != null && object instanceof GeocacheStub && this.code.equals(((GeocacheStub) object).code);
  }

  public boolean isFavorited() {
    return favorited;
  }

  public boolean isUnlocked() {
    return unlockedForUser;
  }

  /**
   * The quadtree Point takes longitude as x and latitude as y, so a position of 45.0 latitude, 7.0
   * longitude becomes Point(7.0, 45.0).
   */
  @Override
  public Point getPoint() {
    LatLng bestLatLong = resolvePosition();

    // The cached Point is reused only while the resolved position is unchanged, so a position that
    // changes between calls still gives a fresh Point.
    if (cachedPoint == null || cachedLatLng == null || !cachedLatLng.equals(bestLatLong)) {
      cachedLatLng = bestLatLong;
      cachedPoint = new Point(cachedLatLng.longitude, cachedLatLng.latitude);
    }

    return cachedPoint;
  }

  @Override
  public LatLng getPosition() {
    return resolvePosition();
  }

  /**
   * The title, snippet and z-index all return null, so this item gives the cluster library no
   * marker text and no ordering.
   */
  @Override
  @Deprecated
  public String getTitle() {
    return null;
  }

  @Override
  public String getSnippet() {
    return null;
  }

  @Override
  public Float getZIndex() {
    return null;
  }

  @Override
  public int hashCode() {
    // Hashes a one-element array holding the code, which agrees with equals using the code alone.
    return Arrays.hashCode(new Object[]{code});
  }

}
