/*
 * Inflates a shared info layout into this full-size frame, fills its image, title and body from
 * resource ids, and hides its action button.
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
import com.pridetix.geocaching.intro.R

/**
 * title and text are string resource ids resolved through getString, so an unknown id throws.
 */
class ActionableInfoView(context: Context, @DrawableRes image: Int, title: Int, text: Int) :
    FrameLayout(context, null) {

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val inflater = LayoutInflater.from(context)
        // With attachToRoot true, inflate returns this frame, so the lookups below search its new
        // children.
        val view = inflater.inflate(R.layout.list_item_generic_actionable_info, this, true)
        (view.findViewById<View>(R.id.image) as? ImageView)?.setImageResource(image)
        (view.findViewById<View>(R.id.title) as? TextView)?.text = context.getString(title)
        (view.findViewById<View>(R.id.text) as? TextView)?.text = context.getString(text)
        (view.findViewById<View>(R.id.cta) as? Button)?.let {
            // The button is disabled as well as hidden, so it neither shows nor takes clicks.
            it.isEnabled = false
            it.visibility = View.GONE
        }
    }
}
