/*
 * Holds one caller's per-cache values as an immutable value object: found, dnf and willAttendDate
 * as strings, corrected coordinates, a favorite flag and a note. No argument is null-checked, so
 * every reference field may be null, and equals, hashCode and toString all handle that without
 * throwing. Two instances are equal only when all six fields match.
 */
package app.geocache;

import kotlin.jvm.internal.Intrinsics;

/**
 * The calling user's personalized cache info.
 */
public final class GeocacheCallerSpecificData
{
	private final String dnf;
	private final boolean favorited;
	private final String found;
	private final GeocacheNote2 geocacheNote;
	private final ConfigStorage userCorrectedCoordinates;
	private final String willAttendDate;

	public GeocacheCallerSpecificData(String found, String dnf, String willAttendDate, ConfigStorage userCorrectedCoordinates, boolean favorited, GeocacheNote2 geocacheNote)
	{
		this.found = found;
		this.dnf = dnf;
		this.willAttendDate = willAttendDate;
		this.userCorrectedCoordinates = userCorrectedCoordinates;
		this.favorited = favorited;
		this.geocacheNote = geocacheNote;
	}

	public final String getDnf()
	{
		return this.dnf;
	}

	public final boolean getFavorited()
	{
		return this.favorited;
	}

	public final String getFound()
	{
		return this.found;
	}

	public final GeocacheNote2 getGeocacheNote()
	{
		return this.geocacheNote;
	}

	public final ConfigStorage getUserCorrectedCoordinates()
	{
		return this.userCorrectedCoordinates;
	}

	public final String getWillAttendDate()
	{
		return this.willAttendDate;
	}

	public boolean equals(Object p1)
	{
		if (this != p1)
		{
			if ((p1 instanceof GeocacheCallerSpecificData))
			{
				GeocacheCallerSpecificData other = (GeocacheCallerSpecificData) p1;
				// Intrinsics.areEqual counts two nulls as equal and otherwise calls equals on the
				// left value, so null fields compare without throwing.
				if ((Intrinsics.areEqual(this.found, other.found)) && (Intrinsics.areEqual(this.dnf, other.dnf)) && (Intrinsics.areEqual(this.willAttendDate, other.willAttendDate)) && (Intrinsics.areEqual(this.userCorrectedCoordinates, other.userCorrectedCoordinates)) && (this.favorited == other.favorited) && (Intrinsics.areEqual(this.geocacheNote, other.geocacheNote)))
					return true;

				return false;
			}
			return false;
		}
		return true;
	}

	public int hashCode()
	{
		// Fields are folded in constructor order, each step adding a hash and multiplying by 31,
		// with null counting as 0. With every reference null, favorited true yields 31 and
		// favorited false yields 0.
		int result = (this.found != null ? this.found.hashCode() : 0) * 31;
		result = (result + (this.dnf != null ? this.dnf.hashCode() : 0)) * 31;
		result = (result + (this.willAttendDate != null ? this.willAttendDate.hashCode() : 0)) * 31;
		result = (result + (this.userCorrectedCoordinates != null ? this.userCorrectedCoordinates.hashCode() : 0)) * 31;
		// favorited adds 1 or 0, so the boolean takes part in the hash the same way it takes part
		// in equals.
		result = (result + (this.favorited ? 1 : 0)) * 31;
		return result + (this.geocacheNote != null ? this.geocacheNote.hashCode() : 0);
	}

	public String toString()
	{
		return "GeocacheCallerSpecificData(found=" + this.found + ", dnf=" + this.dnf + ", willAttendDate=" + this.willAttendDate + ", userCorrectedCoordinates=" + this.userCorrectedCoordinates + ", favorited=" + this.favorited + ", geocacheNote=" + this.geocacheNote + ")";
	}

}
