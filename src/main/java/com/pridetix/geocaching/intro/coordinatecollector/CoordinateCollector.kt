/*
 * Gathers location readings for one coordinate fix. Each update from the monitor is both stored as
 * the latest reading and queued on a channel. collect waits a fixed delay and returns the latest
 * reading on its own if it is accurate enough. Otherwise it drains the queue until a good reading
 * arrives or the time budget runs out, then averages what it gathered. Updates and the channel are
 * shut down on every exit path.
 */
package com.pridetix.geocaching.intro.coordinatecollector

import android.location.Location
import android.os.SystemClock
import com.pridetix.geocaching.intro.location.LocationMonitor
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Collects location readings and returns either a single accurate reading or an average of the
 * readings gathered within a time limit. Throws if no reading arrives at all.
 */
class CoordinateCollector(private val locationMonitor: LocationMonitor) {

    suspend fun collect(): LocationResult {
        // An unlimited buffer keeps every reading that arrives during the initial delay, so none
        // is lost before the loop starts receiving.
        val channel = Channel<LocationReading>(Channel.UNLIMITED)
        val latestReading = AtomicReference<LocationReading?>(null)
        val requester = locationMonitor.requestLocationUpdates(
            { location -> handleLocation(location, latestReading, channel) },
            { throwable -> handleLocationError(throwable, channel) }
        )
        try {
            val startTime = SystemClock.elapsedRealtime()
            // Callbacks keep running during this delay: the atomic holds only the newest reading,
            // while the channel queues them all.
            delay(FIRST_CHECK_MS)

            val firstReading = latestReading.get()
            if (firstReading != null && firstReading.accuracy <= GOOD_ACCURACY_M) {
                val reading = firstReading
                return LocationResult(reading.latitude, reading.longitude, reading.accuracy, reading.rating, reading.time, reading.altitude, Method.SINGLE, unstable = null, samplesRequested = 1, samplesKept = 1, samples = listOf(reading))
            }

            val readings = mutableListOf<LocationReading>()
            firstReading?.let { readings.add(it) }
            // If the delay took 5000 ms, 25000 - 5000 leaves 20000 ms for the loop; the floor of
            // zero stops a negative budget.
            val remainingMs = (HARD_CAP_MS - (SystemClock.elapsedRealtime() - startTime)).coerceAtLeast(0L)
            var goodReading: LocationReading? = null
            val endTime = SystemClock.elapsedRealtime() + remainingMs
            while (SystemClock.elapsedRealtime() < endTime) {
                val waitMs = endTime - SystemClock.elapsedRealtime()
                // A timeout ends the loop. If the channel was closed with an error, receive
                // rethrows it, so collect fails after the finally block runs.
                val reading = withTimeoutOrNull(waitMs) { channel.receive() } ?: break
                // The first reading is also still queued, and it was already added above, so the
                // identity check skips that duplicate.
                if (reading === firstReading) continue
                readings.add(reading)
                if (reading.accuracy <= GOOD_ACCURACY_M) {
                    goodReading = reading
                    break
                }
            }

            if (goodReading != null) {
                val reading = goodReading
                // samplesRequested counts every reading gathered, including the first one, while
                // samplesKept is 1 because only this reading is used.
                return LocationResult(reading.latitude, reading.longitude, reading.accuracy, reading.rating, reading.time, reading.altitude, Method.SINGLE, unstable = null, samplesRequested = readings.size, samplesKept = 1, samples = readings.toList())
            }

            if (readings.isEmpty()) {
                error("No location readings available")
            }

            // If every reading is rated POOR, all of them are averaged anyway, and the result is
            // marked unstable.
            val usable = readings.filter { it.rating != AccuracyRating.POOR }
            val selected = if (usable.isNotEmpty()) usable else readings
            // Readings are sorted with the most accurate first before being passed to
            // rejectOutliers.
            val kept = rejectOutliers(selected.sortedWith(AccuracyComparator()), TRIM_FRACTION)
            val averaged = average(kept)

            return LocationResult(
                latitude = averaged.latitude,
                longitude = averaged.longitude,
                accuracy = averaged.accuracy,
                rating = ratingFor(averaged.accuracy),
                time = System.currentTimeMillis(),
                altitude = averaged.altitude,
                method = Method.AVERAGED,
                unstable = if (usable.isNotEmpty()) null else "Unstable reading",
                samplesRequested = readings.size,
                samplesKept = kept.size,
                samples = readings.toList()
            )
        } finally {
            // This runs on every return and on every exception.
            requester.close()
            channel.close()
        }
    }

    /**
     * Null locations are dropped without updating anything.
     */
    private fun handleLocation(location: Location?, latestReading: AtomicReference<LocationReading?>, channel: Channel<LocationReading>) {
        location?.let {
            val reading = it.toReading()
            latestReading.set(reading)
            // The result of trySend is ignored, so readings sent after the channel closes are
            // dropped silently.
            channel.trySend(reading)
        }
    }

    private fun handleLocationError(throwable: Throwable, channel: Channel<LocationReading>) {
        channel.close(throwable)
    }

    private fun Location.toReading(): LocationReading =
        LocationReading(
            latitude = latitude,
            longitude = longitude,
            accuracy = accuracy,
            rating = ratingFor(accuracy),
            time = time,
            altitude = if (hasAltitude()) altitude else null
        )

    /**
     * Sorts in ascending order of the accuracy radius, so smaller means better.
     */
    private class AccuracyComparator : Comparator<LocationReading> {
        override fun compare(o1: LocationReading, o2: LocationReading): Int = o1.accuracy.compareTo(o2.accuracy)
    }

    companion object {
        // Wait before looking at the latest reading for the first time.
        private const val FIRST_CHECK_MS = 5000L
        // Total time budget for collecting readings, counted from the start.
        private const val HARD_CAP_MS = 25000L
        // Accuracy in metres that is good enough for a single reading.
        private const val GOOD_ACCURACY_M = 5.0f
        /**
         * Passed to rejectOutliers together with the sorted readings.
         */
        private const val TRIM_FRACTION = 0.1
    }
}
