package com.pridetix.geocaching.intro.util

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.io.InputStream
import java.net.URL
import java.net.URLConnection
import java.util.HashMap

/**
 * Shared empty result with no poster, a duration of -1 and no title. Every failure path returns
 * this same instance.
 */
private val emptyMetaData = VideoMetaData(null, -1, null)

fun getEmptyMetaData() = emptyMetaData

/**
 * Reads the duration and title of the video at [videoFilePath] and decodes the image behind [url]
 * as its poster. Any failure yields the empty metadata.
 */
private suspend fun fetchMetaData(
    videoFilePath: String,
    url: String
): VideoMetaData = withContext(Dispatchers.IO) {
    var inputStream: InputStream? = null
    var metadataRetriever: MediaMetadataRetriever? = null
    var responseStream: InputStream? = null

    return@withContext try {
        val parsedUrl: URL = URL(url)
        // Opening the stream first makes an unreachable url fail into the empty result before a
        // retriever is created.
        inputStream = parsedUrl.openStream()

        metadataRetriever = MediaMetadataRetriever()
        metadataRetriever.setDataSource(videoFilePath, HashMap())

        val durationString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        val titleString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
        metadataRetriever.toString()

        val connection: URLConnection = parsedUrl.openConnection()
        responseStream = connection.inputStream

        val poster = BitmapFactory.decodeStream(responseStream)

        VideoMetaData(
            thumbnail = poster,
            durationMillis = durationString?.toLong() ?: -1,
            title = titleString,
        )
    } catch (e: Exception) {
        getEmptyMetaData()
    } finally {
        // Runs on success and on failure, so the retriever is always released once it has been
        // created.
        inputStream?.close()
        responseStream?.close()
        metadataRetriever?.release()
    }
}

/**
 * Fetches the video metadata in [externalScope]. Returns the empty metadata when no network is
 * available or when fetching takes longer than [timeoutDuration] milliseconds.
 * [defaultPoster] is not used.
 */
internal suspend fun retrieveVideoMetaData(
    videoFilePath: String,
    context: Context,
    externalScope: CoroutineScope,
    defaultPoster: Float = -1F,
    url: String,
    timeoutDuration: Long = 5000L
): VideoMetaData {
    if(!context.isNetworkAvailable()) {
        return emptyMetaData
    }
    return try {
        // Runs in externalScope, not as a child of this call. On timeout only the await is
        // cancelled, and the fetch keeps running.
        val mdTask = externalScope.async {
            fetchMetaData(videoFilePath, url)
        }
        withTimeout(timeoutDuration) {
            mdTask.await()
        }
    } catch(timeout: TimeoutCancellationException) {
        emptyMetaData
    }
}
