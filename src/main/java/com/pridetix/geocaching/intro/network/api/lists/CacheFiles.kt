package com.pridetix.geocaching.intro.network.api.lists

import com.pridetix.geocaching.intro.GeoApplication
import java.io.File

fun String.toUrlCacheKey(): String {
    return replace("http://", "https://")
            .replace(":443", "")
            .let {
                if (it.startsWith("https://")) it.substringAfter("https://") else it
            }
            .replace("/", "(slash)")
}

/**
 * Determines if a byte array, read from [start], is valid.
 *
 *
 * - Finds the first tile boundary.
 * - Finds the first header end; it must come after the first tile boundary.
 * - Finds a second tile boundary, searching from 10 bytes past the first one; it must come after the header end.
 */
fun ByteArray.isValidPayload(start : Int) : Boolean {
    if (start == 0) {
        val firstTileBoundaryStart = indexOfBytes(ListRepository.getTileBoundaryBytes())
        val firstCRLFFound = indexOfBytes(ListRepository.getHeaderEndBytes())
        val secondTileBoundaryStart = indexOfBytes(ListRepository.getTileBoundaryBytes(), start = (firstTileBoundaryStart + 10).coerceAtMost(size))

        if (firstTileBoundaryStart > -1 && firstCRLFFound > firstTileBoundaryStart && secondTileBoundaryStart > firstCRLFFound) {
            return true
        }
        return false
    } else {
        // Checks a copy taken from start, so every offset is relative to it.
        return copyOfRange(start, size).isValidPayload(0)
    }

}

fun ByteArray.indexOfBytes(smallerArray: ByteArray, start: Int = 0): Int {
    if (start > size) throw IllegalArgumentException("start of search is after end of array.")
    // The range is empty when the pattern is longer than the array, giving -1; an empty pattern
    // matches at start.
    outer@ for (i in start..size - smallerArray.size) {
        for (j in smallerArray.indices) {
            if (this[i + j] != smallerArray[j]) {
                continue@outer
            }
        }
        return i
    }
    return -1
}

/*
photo storage directories
 */
fun GeoApplication.getRefCodeDir(refCode: String): File {
    // The photosDir getter creates the parent first, so a single-level mkdir is enough here.
    val photosDirectory = File(photosDir, refCode)

    if (!photosDirectory.exists()) {
        photosDirectory.mkdir()
    }

    return photosDirectory
}

private val GeoApplication.photosDir: File
    get() {
        val photoDirectory = File(filesDir, "photos")

        if (!photoDirectory.exists()) {
            photoDirectory.mkdir()
        }

        return photoDirectory
    }
