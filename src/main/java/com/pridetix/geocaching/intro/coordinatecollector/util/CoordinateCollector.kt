/*
 * Gets one position fix from a LocationMonitor subscription and returns it as a
 * CollectedCoordinate. After a fixed first wait it returns the newest reading if it is accurate
 * enough. Otherwise it keeps receiving readings through a channel until one meets the target or
 * time runs out, then drops POOR readings if others exist, sorts, clusters and averages them
 * through ReadingUtils. The subscription and the channel last only for one collect call.
 */
package com.pridetix.geocaching.intro.coordinatecollector.util

import android.location.Location
import android.os.SystemClock
import com.pridetix.geocaching.intro.location.LocationMonitor
import coordinates.CollectedCoordinate
import coordinates.CoordinateReading
import coordinates.ReadingUtils
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeoutOrNull

class CoordinateCollector(
    private val locationMonitor: LocationMonitor,
) {

    companion object {
        private const val FIRST_LOCATION_TIMEOUT_MS = 5000L
        private const val COLLECTION_TIMEOUT_MS = 25000L
        private const val DESIRED_ACCURACY_METERS = 5.0f
        private const val CLUSTER_THRESHOLD = 0.1
    }

    /**
     * Suspends for about 25 seconds at most and throws IllegalStateException if no reading arrived
     * at all; a monitor error closes the channel with that cause, so a later receive rethrows it
     * out of this call.
     */
    suspend fun collect(): CollectedCoordinate {
        // With unlimited capacity, trySend from the callback is never refused for lack of space,
        // so readings are kept while this coroutine sits in the initial delay.
        val channel = Channel<CoordinateReading>(Channel.UNLIMITED)

        // Track the latest reading for the check after the initial wait
        val lastReading = AtomicReference<CoordinateReading?>(null)

        val subscription = locationMonitor.subscribeLocations(
            {
                // Null locations are ignored; each real one both becomes the newest reading and is
                // queued, so every reading from the first wait is still in the channel later.
                if (it != null) {
                    val reading = it.toReading()
                    lastReading.set(reading)
                    channel.trySend(reading)
                }
            },
            { channel.close(it) },
        )

        try {
            val startTime = SystemClock.elapsedRealtime()

            // Wait 5 seconds for first location
            delay(FIRST_LOCATION_TIMEOUT_MS)
            // Only the newest reading of the first wait is checked here; the earlier ones stay
            // queued for the loop.
            val firstReading = lastReading.get()

            // Check if first location is good enough
            if (firstReading != null && firstReading.accuracy <= DESIRED_ACCURACY_METERS) {
                return firstReading.toCollectedCoordinate(
                    Method.SINGLE,
                    null,
                    samplesCollected = 1,
                    samplesClustered = 1,
                    readings = listOf(firstReading),
                )
            }

            // Collect readings for remaining time
            val readings = mutableListOf<CoordinateReading>()
            firstReading?.let { readings.add(it) }

            // Example: if the delay took 5010 ms, remainingTime is 19990 ms, keeping the whole
            // call near 25 seconds; the clamp at zero skips the loop when the delay overran.
            val elapsed = SystemClock.elapsedRealtime() - startTime
            val remainingTime = maxOf(
                0L,
                COLLECTION_TIMEOUT_MS - elapsed,
            )

            val collectionDeadline = SystemClock.elapsedRealtime() + remainingTime

            while (SystemClock.elapsedRealtime() < collectionDeadline) {
                val remaining = collectionDeadline - SystemClock.elapsedRealtime()
                // A timeout gives null and ends the loop; readings queued during the first wait
                // are received at once, so they are added before any new one.
                val reading = withTimeoutOrNull(remaining) { channel.receive() } ?: break

                // The first reading is already in the list; skip its queued copy
                if (reading !== firstReading) {
                    readings.add(reading)
                }

                // Early success - got an accurate enough reading
                if (reading.accuracy <= DESIRED_ACCURACY_METERS) {
                    // The early result counts every reading kept so far as collected but only this
                    // one as used, and it keeps this reading's own fix time.
                    return reading.toCollectedCoordinate(
                        Method.SINGLE,
                        null,
                        samplesCollected = readings.size,
                        samplesClustered = 1,
                        readings = readings.toList(),
                    )
                }
            }

            // Analyze and select best coordinate
            if (readings.isEmpty()) {
                throw IllegalStateException("No location readings available")
            }

            // If every reading is POOR, all of them are used and the result carries the warning
            // below.
            val hasUsableReadings = readings.any { it.rating != AccuracyRating.POOR }
            val usableReadings = if (hasUsableReadings) readings.filter { it.rating != AccuracyRating.POOR } else readings
            // Ascending by accuracy radius, so the tightest fix comes first.
            val sorted = usableReadings.sortedWith(AccuracyComparator())

            // Cluster readings
            val clustered = ReadingUtils.cluster(sorted, CLUSTER_THRESHOLD)

            val averaged = ReadingUtils.average(clustered)

            // Unlike the single-reading results, the timestamp here is the time of averaging, and
            // usedReadings counts only the clustered readings.
            return CollectedCoordinate(
                latitude = averaged.latitude,
                longitude = averaged.longitude,
                accuracy = averaged.accuracy,
                rating = ReadingUtils.accuracyRating(averaged.accuracy),
                timestamp = System.currentTimeMillis(),
                altitude = averaged.altitude,
                method = Method.AVERAGED,
                warning = if (hasUsableReadings) null else "Unstable reading",
                readingsCount = readings.size,
                usedReadings = clustered.size,
                readings = readings.toList(),
            )
        } finally {
            // Runs on return, exception or cancellation, so location updates stop and queued
            // readings are discarded.
            subscription.close()
            channel.cancel()
        }
    }

    /**
     * Altitude becomes null when the fix has none, and the rating is derived from the accuracy
     * radius.
     */
    private fun Location.toReading() = CoordinateReading(
        latitude = latitude,
        longitude = longitude,
        accuracy = accuracy,
        rating = ReadingUtils.accuracyRating(accuracy),
        timestamp = time,
        altitude = if (hasAltitude()) altitude else null,
    )

    private fun CoordinateReading.toCollectedCoordinate(
        method: Method,
        warning: String?,
        samplesCollected: Int,
        samplesClustered: Int,
        readings: List<CoordinateReading>,
    ) = CollectedCoordinate(
        latitude = latitude,
        longitude = longitude,
        accuracy = accuracy,
        rating = rating,
        timestamp = timestamp,
        altitude = altitude,
        method = method,
        warning = warning,
        readingsCount = samplesCollected,
        usedReadings = samplesClustered,
        readings = readings,
    )

    /**
     * Compares accuracy alone; sortedWith is stable, so equal readings keep their arrival order.
     */
    private class AccuracyComparator : Comparator<CoordinateReading> {
        override fun compare(a: CoordinateReading, b: CoordinateReading) = compareValues(a.accuracy, b.accuracy)
    }
}
