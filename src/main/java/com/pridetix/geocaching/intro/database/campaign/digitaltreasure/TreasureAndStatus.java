/*
 * Immutable pairing of a Treasure with a purgeable flag and a lastModified value, the same two
 * status values that GeocacheDigitalTreasureEntity carries.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure;

import app.geocache.campaign.treasure.Treasure;

import kotlin.jvm.internal.Intrinsics;

public final class TreasureAndStatus {
  /**
   * May be null; hashCode and equals both allow it.
   */
  private final Treasure treasure;

  private final boolean purgeable;

  private final long lastModified;

  public TreasureAndStatus(Treasure treasure, boolean purgeable, long lastModified) {
    super();
    this.treasure = treasure;
    this.purgeable = purgeable;
    this.lastModified = lastModified;
  }

  public final long getLastModified() {
    return lastModified;
  }

  public final boolean getPurgeable() {
    return purgeable;
  }

  public final Treasure getTreasure() {
    return treasure;
  }

  public String toString() {
    return "TreasureAndStatus(treasure=" + this.treasure + ", purgeable=" + this.purgeable + ", lastModified=" + this.lastModified + ")";
  }

  @Override
  public int hashCode() {
    // Hashing defers to Treasure's own hashCode, a null treasure counting as 0, so null, true and
    // 0 hash to (0*31+1)*31+0 = 31.
    Treasure treasure = this.treasure;
    int purgeableHash = 0;
    int result = (treasure != null ? treasure.hashCode() : 0) * 31;
    if (this.purgeable) {
      purgeableHash = 1;
    }

    return (result + purgeableHash) * 31 + Long.hashCode(this.lastModified);
  }

  /**
   * Null-safe on treasure through Intrinsics.areEqual; null or an argument of another type yields
   * false.
   */
  @Override
  public boolean equals(Object other) {
    boolean same = true;
    if (this != other) {
      boolean result;
      matched: {
        if (other instanceof TreasureAndStatus) {
          TreasureAndStatus status = (TreasureAndStatus)other;
          if (Intrinsics.areEqual(this.treasure, status.treasure) && this.purgeable == status.purgeable && this.lastModified == status.lastModified) {
            break matched;
          }
        }

        result = false;
        return result;
      }

      result = same;
      return result;
    }

    return same;
  }
}
