/*
 * Shows a header row with a localized sort label and a caller-supplied status text; the binding is
 * inflated once at construction, and bind only rewrites the two texts.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import app.ui.binding.SortableInfoItemBinding

/**
 * A view visible in item lists that shows the current sort type and a status text to the user
 */
class GeocacheSortHeaderItemView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding = SortableInfoItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    val binding: SortableInfoItemBinding

    /**
     * The sort label is the sortType's label resource inserted into the sort_by_s format; status
     * is shown exactly as passed in.
     */
    fun bind(status: String, sortType: SortingOption) {
        binding.sortText.text =
            context.getString(R.string.sort_by_s,  context.getString(sortType.getLabelResId()))
        binding.statusText.text = status
    }
}
