/*
 * Builds a full-size list item from one layout, filling its image and two texts from resource ids
 * given at construction and hiding its button. Each child lookup uses a safe cast, so a missing or
 * differently typed child is skipped.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R

/**
 * An "Actionable Info" item showing an image, a title and a text, with its call-to-action button hidden.
 */
class GenericActionableInfoView(
    context: Context,
    @DrawableRes imageRes: Int,
    @StringRes titleRes: Int,
    @StringRes textRes: Int
) : FrameLayout(context, null) {

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // With this view as root and attachToRoot true, inflate returns this view itself, so the
        // lookups below search its new children.
        val v = LayoutInflater
            .from(context)
            .inflate(R.layout.list_item_generic_actionable_info, this, true)

        (v.findViewById<View>(R.id.image) as? ImageView)?.setImageResource(imageRes)
        (v.findViewById<View>(R.id.title) as? TextView)?.text = context.getString(titleRes)
        (v.findViewById<View>(R.id.text) as? TextView)?.text = context.getString(textRes)
        (v.findViewById<View>(R.id.cta) as? Button)?.apply {
            // Disabled as well as GONE, so the button would still not respond if later made
            // visible.
            isEnabled = false
            visibility = View.GONE
        }
    }
}
