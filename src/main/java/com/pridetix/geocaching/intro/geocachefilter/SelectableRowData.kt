/*
 * Immutable state of one checkable row: its id, icon resource, label and checked flag.
 */
package com.pridetix.geocaching.intro.geocachefilter

import androidx.annotation.DrawableRes

data class SelectableRowData(
    val id: Int,
    @DrawableRes val iconResId: Int,
    val label: String,
    val isChecked: Boolean
)
