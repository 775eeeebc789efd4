/*
 * Shows a list header with the current sort order and a status string. Both constructors inflate
 * list_item_sortable_info into this view, and bind fills its two text views on each call.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.welviro.api.geotours.GeotourService
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ViewIds

class GeotourSortHeaderItemView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {

    constructor(context: Context) : this(context, null)

    init {
        layoutParams = ViewGroup.LayoutParams(-1, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.list_item_sortable_info, this, true)
    }

    fun bind(status: String, sortType: GeotourService.Sort){
        // The sort label is placed into the sort_by_s format; the when has no else branch, so each
        // Sort value needs its own label here.
        findViewById<TextView>(ViewIds.text_sort).text = context.getString(R.string.sort_by_s, context.getString(when(sortType){
            GeotourService.Sort.NAME -> R.string.geotour_name
            GeotourService.Sort.DISTANCE -> R.string.distance_from_me
        }))
        findViewById<TextView>(ViewIds.text_status).text = status
    }

}
