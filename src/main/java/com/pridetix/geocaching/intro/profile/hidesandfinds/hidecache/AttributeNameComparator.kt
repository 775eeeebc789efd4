/*
 * Sorts attributes by their label text, looked up as strings through the given Context.
 * compareValues uses String's natural order, which is case-sensitive.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import android.content.Context
import com.pridetix.geocaching.intro.types.AttributeMetadata
import java.util.Comparator

internal class AttributeNameComparator(private val context: Context) :
    Comparator<AttributeMetadata> {
    override fun compare(
        a: AttributeMetadata,
        b: AttributeMetadata,
    ): Int = compareValues(context.getString(a.label), context.getString(b.label))
}
