/*
 * Holds one geocache's listing data as an immutable value object, built in one step by the
 * constructor and read through getters. The constructor rejects null for the eleven arguments it
 * checks and stores the rest as given, so shortDescription, hints, placedBy, dateLastVisited,
 * geoTourInfo and treasureInfo may be null. equals, hashCode and toString each cover all
 * twenty-one fields. Two items built from equal arguments therefore behave as the same key in
 * hash-based maps and sets.
 */
package app.geocache;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GeocacheListItem2
{
	private final BuildFlags cacheSize;
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list change
	 * the results of equals and hashCode.
	 */
	private final List<GeocacheAttribute> attributes;
	private final GeocacheCallerSpecificData callerSpecificData;
	private final ConfigStorage coordinates;
	private final String dateLastVisited;
	/**
	 * Difficulty and terrain are plain doubles with no range check. Equality compares them with
	 * Double.compare, and hashing uses their raw bits.
	 */
	private final double difficulty;
	private final int favoritePoints;
	private final GeocacheType type;
	private final String hints;
	private final String ianaTimezoneId;
	private final GeoTourInfo geoTourInfo;
	private final String name;
	private final GeocacheOwner owner;
	private final String placedBy;
	private final String placedDate;
	private final String referenceCode;
	private final String shortDescription;
	private final GeocacheState state;
	private final double terrain;
	private final List<NoOpValidator> treasureInfo;
	private final int trackableCount;

	/**
	 * Parameter order differs from the order the fields are declared in. equals, hashCode and
	 * toString all follow this parameter order.
	 */
	public GeocacheListItem2(String referenceCode, String name, double difficulty, double terrain, String shortDescription, String hints, String ianaTimezoneId, int favoritePoints, int trackableCount, String placedDate, String placedBy, String dateLastVisited,
	                         GeocacheType type, BuildFlags cacheSize, List<? extends GeocacheAttribute> attributes, GeocacheCallerSpecificData callerSpecificData, GeocacheState state, ConfigStorage coordinates, GeocacheOwner owner, GeoTourInfo geoTourInfo,
	                         List<NoOpValidator> treasureInfo)
	{
		// All null checks run before any field is set. checkParameterIsNotNull throws with the
		// parameter's name, so a null argument produces no instance.
		Intrinsics.checkParameterIsNotNull(referenceCode, "referenceCode");
		Intrinsics.checkParameterIsNotNull(name, "name");
		Intrinsics.checkParameterIsNotNull(ianaTimezoneId, "ianaTimezoneId");
		Intrinsics.checkParameterIsNotNull(placedDate, "placedDate");
		Intrinsics.checkParameterIsNotNull(type, "type");
		Intrinsics.checkParameterIsNotNull(cacheSize, "cacheSize");
		Intrinsics.checkParameterIsNotNull(attributes, "attributes");
		Intrinsics.checkParameterIsNotNull(callerSpecificData, "callerSpecificData");
		Intrinsics.checkParameterIsNotNull(state, "state");
		Intrinsics.checkParameterIsNotNull(coordinates, "coordinates");
		Intrinsics.checkParameterIsNotNull(owner, "owner");
		// Fields are assigned straight from the parameters with no defaulting, so a null optional
		// argument stays null.
		this.referenceCode = referenceCode;
		this.name = name;
		this.difficulty = difficulty;
		this.terrain = terrain;
		this.shortDescription = shortDescription;
		this.hints = hints;
		this.ianaTimezoneId = ianaTimezoneId;
		this.favoritePoints = favoritePoints;
		this.trackableCount = trackableCount;
		this.placedDate = placedDate;
		this.placedBy = placedBy;
		this.dateLastVisited = dateLastVisited;
		this.type = type;
		this.cacheSize = cacheSize;
		// The cast only changes the static element type; the same list object is stored.
		this.attributes = (List<GeocacheAttribute>)attributes;
		this.callerSpecificData = callerSpecificData;
		this.state = state;
		this.coordinates = coordinates;
		this.owner = owner;
		this.geoTourInfo = geoTourInfo;
		this.treasureInfo = treasureInfo;
	}

	public final int getFavoritePoints()
	{
		return this.favoritePoints;
	}

	public final String getPlacedBy()
	{
		return this.placedBy;
	}

	public final GeoTourInfo getGeoTourInfo()
	{
		return this.geoTourInfo;
	}

	public final BuildFlags getCacheSize()
	{
		return this.cacheSize;
	}

	public final GeocacheCallerSpecificData getCallerSpecificData()
	{
		return this.callerSpecificData;
	}

	public final ConfigStorage getCoordinates()
	{
		return this.coordinates;
	}

	public final double getDifficulty()
	{
		return this.difficulty;
	}

	public final String getPlacedDate()
	{
		return this.placedDate;
	}

	public final String getName()
	{
		return this.name;
	}

	public final GeocacheOwner getOwner()
	{
		return this.owner;
	}

	public final String getReferenceCode()
	{
		return this.referenceCode;
	}

	public final GeocacheState getState()
	{
		return this.state;
	}

	public final double getTerrain()
	{
		return this.terrain;
	}

	public final int getTrackableCount()
	{
		return this.trackableCount;
	}

	public final GeocacheType getType()
	{
		return this.type;
	}

	public boolean equals(Object p1)
	{
		if (this != p1)
		{
			if ((p1 instanceof GeocacheListItem2))
			{
				GeocacheListItem2 other = (GeocacheListItem2) p1;
				// Short-circuits at the first differing field, checked in parameter order. Objects
				// are compared with the null-safe Intrinsics.areEqual, doubles with
				// Double.compare, and ints with ==.
				if ((Intrinsics.areEqual(this.referenceCode, other.referenceCode)) && (Intrinsics.areEqual(this.name, other.name)) && (Double.compare(this.difficulty, other.difficulty) == 0) && (Double.compare(this.terrain, other.terrain) == 0) && (Intrinsics.areEqual(this.shortDescription, other.shortDescription)) && (Intrinsics.areEqual(this.hints, other.hints)) && (Intrinsics.areEqual(this.ianaTimezoneId, other.ianaTimezoneId)) && (this.favoritePoints == other.favoritePoints) && (this.trackableCount == other.trackableCount) && (Intrinsics.areEqual(this.placedDate, other.placedDate)) && (Intrinsics.areEqual(this.placedBy, other.placedBy)) && (Intrinsics.areEqual(this.dateLastVisited, other.dateLastVisited)) && (Intrinsics.areEqual(this.type, other.type)) && (Intrinsics.areEqual(this.cacheSize, other.cacheSize)) && (Intrinsics.areEqual(this.attributes, other.attributes)) && (Intrinsics.areEqual(this.callerSpecificData, other.callerSpecificData)) && (Intrinsics.areEqual(this.state, other.state)) && (Intrinsics.areEqual(this.coordinates, other.coordinates)) && (Intrinsics.areEqual(this.owner, other.owner)) && (Intrinsics.areEqual(this.geoTourInfo, other.geoTourInfo)) && (Intrinsics.areEqual(this.treasureInfo, other.treasureInfo)))
					return true;

				return false;
			}
			return false;
		}
		return true;
	}

	public int hashCode()
	{
		// Each step adds a field's hash to the running total and multiplies by 31, with null
		// counting as 0. Int overflow simply wraps.
		int result = (this.referenceCode != null ? this.referenceCode.hashCode() : 0) * 31;
		result = (result + (this.name != null ? this.name.hashCode() : 0)) * 31;
		// A double's hash is its 64 bits folded to 32 by xoring the high and low halves. A
		// difficulty of 1.0 gives bits 0x3FF0000000000000, which fold to 0x3FF00000.
		long difficultyBits = Double.doubleToLongBits(this.difficulty);
		long terrainBits = Double.doubleToLongBits(this.terrain);
		// The two double hashes are chained with a multiply by 31 between them before
		// shortDescription joins, keeping the same fold-and-multiply pattern.
		result = (((result + (int)(difficultyBits ^ difficultyBits >>> 32)) * 31
				+ (int)(terrainBits ^ terrainBits >>> 32)) * 31 + (this.shortDescription != null ? this.shortDescription.hashCode() : 0)) * 31;
		result = (result + (this.hints != null ? this.hints.hashCode() : 0)) * 31;
		// favoritePoints and trackableCount are ints, so they are added directly without a hash
		// call.
		result = (((result + (this.ianaTimezoneId != null ? this.ianaTimezoneId.hashCode() : 0)) * 31 + this.favoritePoints) * 31 + this.trackableCount) * 31;
		result = (result + (this.placedDate != null ? this.placedDate.hashCode() : 0)) * 31;
		result = (result + (this.placedBy != null ? this.placedBy.hashCode() : 0)) * 31;
		result = (result + (this.dateLastVisited != null ? this.dateLastVisited.hashCode() : 0)) * 31;
		result = (result + (this.type != null ? this.type.hashCode() : 0)) * 31;
		result = (result + (this.cacheSize != null ? this.cacheSize.hashCode() : 0)) * 31;
		result = (result + (this.attributes != null ? this.attributes.hashCode() : 0)) * 31;
		result = (result + (this.callerSpecificData != null ? this.callerSpecificData.hashCode() : 0)) * 31;
		result = (result + (this.state != null ? this.state.hashCode() : 0)) * 31;
		result = (result + (this.coordinates != null ? this.coordinates.hashCode() : 0)) * 31;
		result = (result + (this.owner != null ? this.owner.hashCode() : 0)) * 31;
		result = (result + (this.geoTourInfo != null ? this.geoTourInfo.hashCode() : 0)) * 31;
		// The last field is added without a final multiply. A change to treasureInfo alone
		// therefore shifts the result by exactly the difference in its hash.
		return result + (this.treasureInfo != null ? this.treasureInfo.hashCode() : 0);
	}

	/**
	 * Prints every field as name=value in parameter order, with null references shown as null.
	 */
	public String toString()
	{
		return "GeocacheListItem(referenceCode=" + this.referenceCode + ", name=" + this.name + ", difficulty=" + this.difficulty + ", terrain=" + this.terrain + ", shortDescription=" + this.shortDescription + ", hints=" + this.hints + ", ianaTimezoneId=" + this.ianaTimezoneId + ", favoritePoints=" + this.favoritePoints + ", trackableCount=" + this.trackableCount + ", placedDate=" + this.placedDate + ", placedBy=" + this.placedBy + ", dateLastVisited=" + this.dateLastVisited + ", type=" + this.type + ", cacheSize=" + this.cacheSize + ", attributes=" + this.attributes + ", callerSpecificData=" + this.callerSpecificData + ", state" + "=" + this.state + ", coordinates=" + this.coordinates + ", owner=" + this.owner + ", geoTourInfo=" + this.geoTourInfo + ", treasureInfo=" + this.treasureInfo + ")";
	}

}
