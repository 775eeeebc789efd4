/*
 * Holds an image's address, a title, an optional description and a mutable clickable flag.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

data class ImageInfo(
    val url: String,
    val title: String = "",
    val description: String? = null,
    var clickable: Boolean = false
)
