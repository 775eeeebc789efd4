/*
 * Takes a downloader destination and does nothing with it.
 */
package com.pridetix.geocaching.intro.mainmap.map

import app.state.CacheDownloader

private suspend fun ignoreDestination(destination: CacheDownloader.Destination) {
    // Nothing to do.
}
