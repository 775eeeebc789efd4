/*
 * Three load outcomes as singletons, each overriding toString with a short display word.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

sealed class LoadResult {
    /**
     * Prints "Loading", the same text as ImageState2.LoadingImage, so their strings match.
     */
    data object LoadInProgress : LoadResult() {
        override fun toString(): String {
            return "Loading"
        }
    }

    data object LoadFailed : LoadResult() {
        override fun toString(): String {
            return "Failed"
        }
    }

    data object LoadSucceeded : LoadResult() {
        override fun toString(): String {
            return "Success"
        }
    }
}
