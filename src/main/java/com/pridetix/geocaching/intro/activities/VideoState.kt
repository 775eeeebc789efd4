/*
 * Two marker states for video loading: pending and ready.
 */
package com.pridetix.geocaching.intro.activities

sealed class VideoState{
    class Pending : VideoState()
    class Ready : VideoState()
}
