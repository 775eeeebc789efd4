/*
 * An immutable single-choice option with a required title; everything else is optional.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

data class SingleSelectItem(
    val title: String,
    val body: String? = null,
    val warning: String? = null,
    val iconResId: Int? = null,
    val tag: String? = null
)
