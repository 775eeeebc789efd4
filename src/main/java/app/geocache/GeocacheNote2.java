/*
 * Holds one text note tied to a geocache and a note owner, with created and updated timestamps
 * kept as strings. The constructor rejects null for all five arguments, so every field stays
 * non-null for the object's life. Equality, hashing and toString work by value over all five
 * fields, in constructor order.
 */
package app.geocache;

import kotlin.jvm.internal.Intrinsics;

public final class GeocacheNote2
{
	private final String dateTimeCreatedUtc;
	private final String dateTimeUpdatedUtc;
	private final String geocacheRefCode;
	private final String noteOwnerRefCode;
	private final String noteText;

	public GeocacheNote2(String noteOwnerRefCode, String dateTimeCreatedUtc, String dateTimeUpdatedUtc, String geocacheRefCode, String noteText)
	{
		// The checks run before any assignment, so the first null argument stops construction with
		// an exception naming that parameter.
		Intrinsics.checkParameterIsNotNull(noteOwnerRefCode, "noteOwnerRefCode");
		Intrinsics.checkParameterIsNotNull(dateTimeCreatedUtc, "dateTimeCreatedUtc");
		Intrinsics.checkParameterIsNotNull(dateTimeUpdatedUtc, "dateTimeUpdatedUtc");
		Intrinsics.checkParameterIsNotNull(geocacheRefCode, "geocacheRefCode");
		Intrinsics.checkParameterIsNotNull(noteText, "noteText");
		this.noteOwnerRefCode = noteOwnerRefCode;
		// Timestamps are stored exactly as given; nothing here parses them or checks their format.
		this.dateTimeCreatedUtc = dateTimeCreatedUtc;
		this.dateTimeUpdatedUtc = dateTimeUpdatedUtc;
		this.geocacheRefCode = geocacheRefCode;
		this.noteText = noteText;
	}

	public final String getDateTimeCreatedUtc()
	{
		return this.dateTimeCreatedUtc;
	}

	public final String getDateTimeUpdatedUtc()
	{
		return this.dateTimeUpdatedUtc;
	}

	public final String getGeocacheRefCode()
	{
		return this.geocacheRefCode;
	}

	public final String getNoteText()
	{
		return this.noteText;
	}

	public boolean equals(Object obj)
	{
		if (this != obj)
		{
			if ((obj instanceof GeocacheNote2))
			{
				GeocacheNote2 other = (GeocacheNote2) obj;
				// Intrinsics.areEqual is null-safe, although the constructor already guarantees
				// that every field is non-null.
				if ((Intrinsics.areEqual(this.noteOwnerRefCode, other.noteOwnerRefCode)) && (Intrinsics.areEqual(this.dateTimeCreatedUtc, other.dateTimeCreatedUtc)) && (Intrinsics.areEqual(this.dateTimeUpdatedUtc, other.dateTimeUpdatedUtc)) && (Intrinsics.areEqual(this.geocacheRefCode, other.geocacheRefCode)) && (Intrinsics.areEqual(this.noteText, other.noteText)))
					return true;

				return false;
			}
			return false;
		}
		return true;
	}

	public int hashCode()
	{
		// The null-to-0 branches never fire for instances built by the constructor. Each field's
		// String.hashCode is folded in with a multiplier of 31.
		int result = (this.noteOwnerRefCode != null ? this.noteOwnerRefCode.hashCode() : 0) * 31;
		result = (result + (this.dateTimeCreatedUtc != null ? this.dateTimeCreatedUtc.hashCode() : 0)) * 31;
		result = (result + (this.dateTimeUpdatedUtc != null ? this.dateTimeUpdatedUtc.hashCode() : 0)) * 31;
		result = (result + (this.geocacheRefCode != null ? this.geocacheRefCode.hashCode() : 0)) * 31;
		return result + (this.noteText != null ? this.noteText.hashCode() : 0);
	}

	public String toString()
	{
		return "GeocacheNote(noteOwnerRefCode=" + this.noteOwnerRefCode + ", dateTimeCreatedUtc=" + this.dateTimeCreatedUtc + ", dateTimeUpdatedUtc=" + this.dateTimeUpdatedUtc + ", geocacheRefCode=" + this.geocacheRefCode + ", noteText=" + this.noteText + ")";
	}

}
