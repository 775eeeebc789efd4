/*
 * Menu entry with a label, an optional drawable resource id, a TextView styling lambda and a click
 * callback.
 */
package com.pridetix.geocaching.intro.util

import android.widget.TextView

data class GenMenuItem(
    val name: String,
    val drawable: Int? = null,
    val textOptions: TextView.() -> Unit = {},
    val onClickListener: () -> Unit = {}
) : BaseMenuItem()
