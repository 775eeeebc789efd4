/*
 * Image label that is either hidden or a drawable with an optional description; both shorten
 * toString.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

sealed class ImageLabelState {
    data object HiddenImageLabel : ImageLabelState() {
        override fun toString() = "Hidden"
    }

    /**
     * contentDescription may be null, leaving the image without a description resource.
     */
    data class ImageLabel(@DrawableRes val imageRes: Int, @StringRes val contentDescription: Int?) : ImageLabelState() {
        override fun toString() = "Image(imageRes=$imageRes, contentDescription=$contentDescription)"
    }
}
