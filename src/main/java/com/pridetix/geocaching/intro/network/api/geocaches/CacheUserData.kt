/*
 * Holds seven per-cache user values with hand-written value equality: equals compares every
 * property, hashCode mixes the same seven, and toString prints them all, so two instances with
 * matching values count as equal in sets and maps.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

class CacheUserData(
  val found: String?,
  val dnf: String?,
  val willAttendDate: String?,
  val userCorrectedCoordinates: Coordinate?,
  val favorited: Boolean,
  val isUnlocked: Boolean,
  val geocacheNote: GeocacheNote2?
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Any non-CacheUserData argument, including null, is unequal here, so subclasses never match.
    if (other !is CacheUserData) return false

    if (found != other.found) return false
    if (dnf != other.dnf) return false
    if (willAttendDate != other.willAttendDate) return false
    if (userCorrectedCoordinates != other.userCorrectedCoordinates) return false
    if (favorited != other.favorited) return false
    if (isUnlocked != other.isUnlocked) return false
    if (geocacheNote != other.geocacheNote) return false

    return true
  }

  /**
   * Uses exactly the properties equals compares, keeping equal instances at equal hashes.
   */
  override fun hashCode(): Int {
    // A null field adds 0 before the next multiply by 31, so absent values still shift later terms
    // consistently.
    var result = found?.hashCode() ?: 0
    result = 31 * result + (dnf?.hashCode() ?: 0)
    result = 31 * result + (willAttendDate?.hashCode() ?: 0)
    result = 31 * result + (userCorrectedCoordinates?.hashCode() ?: 0)
    result = 31 * result + favorited.hashCode()
    result = 31 * result + isUnlocked.hashCode()
    result = 31 * result + (geocacheNote?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "CacheUserData(found=$found, dnf=$dnf, willAttendDate=$willAttendDate, userCorrectedCoordinates=$userCorrectedCoordinates, favorited=$favorited, isUnlocked=$isUnlocked, geocacheNote=$geocacheNote)"
  }
}
