/*
 * Models an image load as loading, loaded with a drawable, or failed with the thrown error.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import android.graphics.drawable.Drawable

sealed class ImageState2 {

    data object LoadingImage : ImageState2() {
        /**
         * Prints "Loading" instead of the data object's default name.
         */
        override fun toString(): String {
            return "Loading"
        }
    }

    data class Loaded(
        val image: Drawable
    ) : ImageState2()

    data class ErrorState(val exception: Throwable) : ImageState2()
}
