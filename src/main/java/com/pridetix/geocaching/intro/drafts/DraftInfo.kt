/*
 * Parcelable value holding a draft guid and a geocache reference, so the pair can travel through a
 * Parcel or Bundle. Equality, hashing and parceling all use exactly these two strings.
 */
package com.pridetix.geocaching.intro.drafts

import android.os.Parcel
import android.os.Parcelable

class DraftInfo(
    val draftGuid: String,
    val geocacheRef: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DraftInfo) return false

        if (draftGuid != other.draftGuid) return false
        if (geocacheRef != other.geocacheRef) return false

        return true
    }

    override fun hashCode(): Int {
        var result = draftGuid.hashCode()
        // The hash combines both fields with multiplier 31, matching the fields that equals
        // compares.
        result = 31 * result + geocacheRef.hashCode()
        return result
    }

    override fun toString(): String {
        return "DraftInfo(draftGuid=$draftGuid, geocacheRef=$geocacheRef)"
    }

    /**
     * Write order must match the read order in createFromParcel: guid first, then the geocache
     * reference.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(draftGuid)
            writeString(geocacheRef)
        }
    }

    companion object CREATOR : Parcelable.Creator<DraftInfo> {
        override fun createFromParcel(parcel: Parcel): DraftInfo {
            // Each `!!` throws NullPointerException if the parcel holds a null or missing string
            // at that position.
            return DraftInfo(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DraftInfo?> {
            return arrayOfNulls(size)
        }
    }
}
