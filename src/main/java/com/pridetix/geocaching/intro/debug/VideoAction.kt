package com.pridetix.geocaching.intro.debug

/** What the row component preview asks its fragment to do with the sample video. */
sealed class VideoAction {
    /** Play the video at [url]. */
    class Play(val url: String) : VideoAction()

    data object Dismiss : VideoAction()
}
