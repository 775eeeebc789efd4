/*
 * Inflates a header row that fills its parent's width and shows the active sort order and a status
 * text supplied by the caller. The layout is inflated into this view by the constructor, so bind
 * can look up both text views by id afterwards.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.welviro.api.geotours.GeotourService
import com.google.android.material.textview.MaterialTextView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ViewIds

class GeotourSortHeaderItemView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null
) : FrameLayout(context, attr) {

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val l = LayoutInflater.from(context)
        l.inflate(R.layout.list_item_sortable_info, this, true)
    }

    /**
     * Puts the localized name of the sort order into the sort_by_s format string. The when is an
     * expression with no else branch, so a new Sort value without a case here stops compilation.
     */
    fun bind(status: String, sortType: GeotourService.Sort) {
        findViewById<MaterialTextView>(ViewIds.text_sort).text =
            context.getString(
                R.string.sort_by_s,
                context.getString(
                    when (sortType) {
                        GeotourService.Sort.NAME -> R.string.geotour_name
                        GeotourService.Sort.DISTANCE -> R.string.distance_from_me
                    }
                )
            )
        findViewById<MaterialTextView>(ViewIds.text_status).text = status
    }
}
