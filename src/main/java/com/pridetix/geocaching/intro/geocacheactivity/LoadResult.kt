/*
 * Models the stages of a load as one sealed result: idle, loading, content with items and an
 * optional total count, or an error.
 */
package com.pridetix.geocaching.intro.geocacheactivity

sealed class LoadResult<out T> {
    sealed class Content<T> : LoadResult<T>() {
        class ContentItems<T>(val items: List<T>, val count: Int?, private val pageSize: Int? = null) : Content<T>()
    }

    sealed class Error<T> : LoadResult<T>() {
        class ErrorThrowable<T>(val throwable: Throwable) : Error<T>()
    }

    /**
     * Typed as LoadResult<Nothing> so this single object fits any LoadResult<T> through the
     * covariant out T, as does Loading.
     */
    object Idle : LoadResult<Nothing>()
    object Loading : LoadResult<Nothing>()
}
