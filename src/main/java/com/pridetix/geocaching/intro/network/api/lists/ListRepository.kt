/*
 * Downloads a geocache list for offline use. It pages through the list's coordinates and picks the
 * vector map tiles around them that are not yet on disk. It then runs two concurrent jobs: one
 * saves list items into the database, and the other streams a bundle of tiles and writes each
 * gzipped tile to its type directory, recording it against the list code. Both jobs report
 * progress by mutating shared MapTileStatus objects, which calculateProgress merges.
 * removeListAndTiles reverses a download but keeps tile files still recorded for another code.
 */
package com.pridetix.geocaching.intro.network.api.lists

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import app.database.GeocacheDatabaseHelper
import app.di.lists.ChunkInfo
import app.di.lists.toDatabaseGeocacheLog
import app.di.lists.toGeocache
import app.di.lists.toLegacyGeocache
import com.welviro.api.list.type.ListInfo
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogDao
import com.pridetix.geocaching.intro.database.repo.CodeEntryStore
import com.pridetix.geocaching.intro.database.repo.VectorMapTileMeta
import com.pridetix.geocaching.intro.map.tiles.LatLngBoundsTileSelector
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.network.utils.FileType
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.network.utils.getCacheFile
import com.pridetix.geocaching.intro.network.utils.getRelativePath
import com.pridetix.geocaching.intro.network.utils.getTypeDirectory
import com.pridetix.geocaching.intro.network.utils.toThrowableWrapper
import com.pridetix.geocaching.intro.types.MapTile
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.utils.io.core.isNotEmpty
import io.ktor.utils.io.core.readBytes
import io.ktor.utils.io.readRemaining
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.StringReader
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ListRepository(
    private val listsApi: ListsApi,
    private val dbHelper: GeocacheDatabaseHelper,
    private val application: GeoApplication,
    private val logDao: GeocacheLogDao,
    private val vectorMapTileMetaDao: CodeEntryStore
) {

    companion object {
        /**
         * Marker that starts each tile section in the streamed bundle; splitTileBundle searches
         * for it to find where a tile begins and where the next one starts.
         */
        private const val TILEBUNDLE_BOUNDARY = "--TILEBUNDLE_BOUNDARY"
        private val TILEBUNDLE_BOUNDARY_BYTES: ByteArray = TILEBUNDLE_BOUNDARY.toByteArray()
        fun getTileBoundaryBytes(): ByteArray = TILEBUNDLE_BOUNDARY_BYTES

        /**
         * Ends a tile's header block; the payload begins after this marker plus a following CRLF
         * CRLF.
         */
        private const val END_HEADER = "--END HEADER--"
        private val END_HEADER_BYTES: ByteArray = END_HEADER.toByteArray()
        fun getHeaderEndBytes(): ByteArray = END_HEADER_BYTES

        /**
         * Header line prefixes matched with startsWith in saveTileIfValid; the text after the
         * disposition prefix becomes the file name.
         */
        private const val HEADER_DISPOSITION_MATCH = "Content-disposition: attachment; filename="
        private const val HEADER_TYPE_MATCH = "x-vector-tile-type:"
    }

    /**
     * Filled line by line from one tile's header; a field left null means its header line was
     * absent, and saveTile then skips that tile.
     */
    data class HeaderInfo(
        var fileName: String? = null,
        var fileType: FileType? = null,
        var gZipped: Boolean = false
    )

    /**
     * Counters shared by reference between the download jobs and the progress callback; the init
     * check only rejects negative values at construction, not later assignments.
     */
    data class MapTileStatus(
        var current: Int = 0,
        var total: Double = 0.0
    ) {
        init {
            if (total < 0 || current < 0) {
                throw IllegalArgumentException()
            }
        }
    }

    /**
     * Weights list-item progress at a quarter and tile progress at three quarters. Tile counts are
     * summed across all given statuses, and a zero total gives 0 tile progress. For example, cache
     * 25 of 100 and tiles 10 of 40 give 0.25*0.25 + 0.25*0.75 = 0.25.
     */
    fun calculateProgress(
        cacheStatus: MapTileStatus,
        vararg tileCounts: MapTileStatus
    ): Float {
        val currentCount = tileCounts.sumBy { it.current }.toFloat()
        val totalCount = tileCounts.sumByDouble { it.total }.toFloat()
        val tileProgress = if (totalCount != 0f) currentCount / totalCount else 0f
        // Int divided by Double, so 25 over 100.0 yields 0.25 rather than integer division.
        val cacheProgress = (cacheStatus.current / cacheStatus.total).toFloat()
        return (cacheProgress * 0.25f) + (tileProgress * 0.75f)
    }

    /**
     * Throws NetworkFailure.ThrowableWrapper if any coordinate or list-item page fails, so the
     * list is marked offline only when both jobs finish without throwing.
     */
    suspend fun downloadListAndSave(
        refCode: String,
        pageSize: Int = 1000,
        onProgress: (Float) -> Unit
    ) {
        val startTime = System.currentTimeMillis()

        val tileStatus = MapTileStatus()
        val vectorStatus = MapTileStatus()
        // A total of 100 lets cacheStatus.current act as a percentage.
        val cacheStatus = MapTileStatus(total = 100.0)

        val coordinates = mutableListOf<GeocacheListItem.Coordinates>()
        // download list coordinates for finding tiles to download
        var response = listsApi.getListCacheCoordinates(refCode, 0, pageSize)
        // Pages until a short page arrives. With pageSize 1000 and 2350 items, requests use skip
        // 0, 1000 and 2000, and the third returns 350. With exactly 2000 items, a third request
        // returns an empty page.
        do {
            val successResponse = when (response) {
                is ApiResult.Failure -> {
                    Log.e("ListRepository", "downloadListAndSave: Api Download failed ${response.error}")
                    throw NetworkFailure.ThrowableWrapper(response.error)
                }
                is ApiResult.Success -> response.value
            }

            coordinates += successResponse
            val fullPage = successResponse.size == pageSize
            if (fullPage) response = listsApi.getListCacheCoordinates(refCode, coordinates.size, pageSize)

        } while (fullPage)
        cacheStatus.current = 25
        onProgress.invoke(calculateProgress(cacheStatus, tileStatus, vectorStatus))

        withContext(Dispatchers.IO) {
            // Reads the shared statuses at call time and is invoked from both async jobs on IO
            // threads, so onProgress may run off the main thread.
            val progressCallback = {
                onProgress.invoke(calculateProgress(cacheStatus, tileStatus, vectorStatus))
            }

            val vectorTileSelector = LatLngBoundsTileSelector(MapType.TRAILS)

            // File.list returns null for a missing directory, which is treated as no files on
            // disk.
            val planetFiles = getTypeDirectory(application, FileType.PlanetVector).list()?.toSet() ?: emptySet<String>()
            val contourFiles = getTypeDirectory(application, FileType.ContoursPlanet).list()?.toSet() ?: emptySet<String>()
            val allFiles = planetFiles + contourFiles

            // Tiles from every coordinate are merged and deduplicated; a tile is skipped if a file
            // named zoom.x.y.pbf already exists in either the planet or contour directory.
            val tilesToDownload = coordinates.map { LatLng(it.latitude, it.longitude) }
                .flatMap { vectorTileSelector.tilesForAsync(it) }.distinct()
                .filterNot { allFiles.contains("${it.zoom}.${it.x}.${it.y}.pbf") }
                .toHashSet()

            // Runs in parallel with the tile job; if this job throws, awaitAll fails and the
            // surrounding scope cancels the other job.
            val listItemsDownloadJob = async {
                val listItemDownloadStart = System.currentTimeMillis()

                downloadListItems(refCode, pageSize, cacheStatus, progressCallback)

                val msDownloadTime = System.currentTimeMillis() - listItemDownloadStart
                Log.d(
                    "ListRepository",
                    "downloadListAndSave: list items download took $msDownloadTime millis."
                )
            }
            // tileStatus is passed as the vectorStatus parameter, so vectorStatus in this method
            // stays at zero and adds nothing to the tile totals.
            val tilesDownloadJob =
                async { downloadMapTiles(tilesToDownload, refCode, tileStatus, progressCallback) }
            awaitAll(listItemsDownloadJob, tilesDownloadJob)
        }
        // Reached only after both jobs complete; a failure in the tile job is caught inside it and
        // does not stop this update.
        dbHelper.updateListDownloadStatus(refCode, ListInfo.DownloadStatus.OFFLINE)
        val msDownloadDuration = System.currentTimeMillis() - startTime
    }

    /**
     * Download [pageSize] list items at a time and save them in [dbHelper]
     */
    private suspend fun downloadListItems(
        refCode: String,
        pageSize: Int,
        cacheStatus: MapTileStatus,
        progressCallback: () -> Unit
    ) {
        // Pages by skip offset. Each page is written as new-model geocaches, legacy geocaches,
        // their logs, and then list membership, in that order.
        var skip = 0
        var response = listsApi.getDownloadPage(refCode, skip, pageSize)
        do {
            val geocacheResponse = when (response) {
                is ApiResult.Failure -> {
                    Log.e("ListRepository", "downloadListItems: Api Download failed ${response.error}")
                    throw NetworkFailure.ThrowableWrapper(response.error)
                }
                is ApiResult.Success -> response.value
            }

            val geocaches = geocacheResponse.data

            dbHelper.saveGeocaches(geocaches.map { it.toGeocache() })
            // Progress steps are fixed values set on every page, not amounts added up across
            // pages.
            cacheStatus.current = 80
            progressCallback.invoke()

            dbHelper.saveLegacyGeocaches(geocaches.map { it.toLegacyGeocache() })

            logDao.insertLogs(geocaches.flatMap { it.geocacheLogs }.map { it.toDatabaseGeocacheLog() })
            cacheStatus.current = 90

            dbHelper.addGeocodesToList(geocaches.map { it.referenceCode }, refCode)

            // A page shorter than pageSize ends the loop. An empty final page still passes through
            // the save calls with empty lists.
            val fullPage = geocaches.size == pageSize
            if (fullPage) {
                cacheStatus.current = 100
                skip += pageSize
                response = listsApi.getDownloadPage(refCode, skip, pageSize)

            } else break
        } while (true)
    }

    /**
     * Switches to the IO dispatcher and delegates; the status passed in is the caller's
     * tileStatus.
     */
    private suspend fun downloadMapTiles(
        tiles: Set<MapTile>,
        refCode: String,
        vectorStatus: MapTileStatus,
        progressCallback: () -> Unit
    ) {
        withContext(Dispatchers.IO) {
            downloadVectorMapTiles(tiles, vectorStatus, progressCallback, refCode)
            Log.d("ListRepository", "downloadMapTiles: finished awaiting.")
        }
    }

    /**
     * Requests tiles as zoom/x/y paths and parses the response body as it streams. Failures are
     * logged and shown in a toast but not rethrown, so they never fail the caller.
     */
    private suspend fun downloadVectorMapTiles(
        tiles: Set<MapTile>,
        tileStatus: MapTileStatus,
        progressCallback: () -> Unit,
        refCode:String
    ) {
        val debugStart = System.currentTimeMillis()
        try {
            val tileUrls = tiles.map { "${it.zoom}/${it.x}/${it.y}" }
            val httpStatement = listsApi.streamTiles(tileUrls) { channel ->
                val start = System.currentTimeMillis()
                // Accumulates bytes across 8 KiB reads, because a tile section can span several
                // reads.
                var dataBuffer = byteArrayOf() // buffer for each tile
                var saveCount = 0
                // The total is twice the tile count while current rises by one per parsed chunk.
                // For example, 50 tiles give a total of 100, and fully receiving them gives
                // 50/100.
                tileStatus.total = (2 * tiles.size).toDouble()
                tileStatus.current = 0

                // A body already closed before the first read returns without saving anything.
                if (channel.isClosedForRead) {
                    val msDownloadDuration = System.currentTimeMillis() - start
                    val totalCount = tiles.size
                    return@streamTiles
                }
                var buff = channel.readRemaining(8 * 1024L)
                while (true) { //continues until channel.isClosedForRead == true
                    if (buff.isNotEmpty) {
                        dataBuffer += buff.readBytes()

                        // process dataBuffer if possible
                        // validate current dataBuffer to see if contained boundary and can be read contents
                        while (dataBuffer.isValidPayload(0)) {
                            // Drops everything before the next boundary offset, so the next pass
                            // starts at the following tile; saveCount counts only gzipped chunks.
                            val chunkInfo = splitTileBundle(dataBuffer)
                            saveCount += saveTileIfValid(chunkInfo, refCode)
                            // Remove processed data
                            dataBuffer = dataBuffer.copyOfRange(chunkInfo.offset, dataBuffer.size)
                            tileStatus.current += 1
                        }
                        progressCallback()
                        dataBuffer = dataBuffer.copyOf()
                    }
                    // The closed check comes after processing, so bytes already read are parsed
                    // first; any leftover partial section is discarded on return.
                    if (channel.isClosedForRead) {
                        val msDownload = System.currentTimeMillis() - start
                        val totalCount = tiles.size
                        return@streamTiles
                    }
                    // Channel is not closed so there should be new data to read
                    buff = channel.readRemaining(8 * 1024L)
                }
            }
            // A Failure result is converted to a wrapper but not thrown.
            when (httpStatement) {
                is ApiResult.Failure -> {
                    httpStatement.error.toString()
                    // not propagating exceptions here
                    httpStatement.error.toThrowableWrapper()
                }
                is ApiResult.Success -> Unit
            }
        } catch (e: Exception) {
            Log.e("ListRepository", "downloadVectorMaptiles: error. ${e.message}", e)
            // The toast is posted to the main looper because this code runs on an IO thread.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(GeoApplication.instance, "error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        } finally {
            val mdDuration = System.currentTimeMillis() - debugStart
        }
    }

    /**
     * Splits one section. If END HEADER sits at index 80, the payload starts at 80 + 14 + 4 = 98.
     * The header text includes the boundary and the end marker. The payload runs to the next
     * boundary, or to the buffer end when the search result is negative.
     */
    private fun splitTileBundle(bytes: ByteArray): ChunkInfo {
        var start = bytes.indexOfBytes(getTileBoundaryBytes())
        val headerEnd = bytes.indexOfBytes(getHeaderEndBytes())
        val payloadStart = headerEnd + getHeaderEndBytes().size + "\r\n\r\n".length
        val nextTileStart = bytes.indexOfBytes(getTileBoundaryBytes(), payloadStart)
        val header = StringReader(String(bytes.copyOfRange(start, payloadStart)))
        val payload = bytes.copyOfRange(payloadStart, if (nextTileStart > -1) nextTileStart else bytes.size)
        return ChunkInfo(nextTileStart, header, payload)
    }

    /**
     * Returns 1 only when a Content-Encoding line ends with gzip, even if saveTile then skips the
     * tile; non-gzipped chunks are ignored and return 0.
     */
    private fun saveTileIfValid(
        chunkInfo: ChunkInfo,
        refCode: String
    ): Int {
        val headerInfo = HeaderInfo()
        chunkInfo.header.use { reader ->
            reader.readLines().forEach { line ->
                when {
                    line.startsWith(HEADER_DISPOSITION_MATCH) -> headerInfo.fileName = line.substring(HEADER_DISPOSITION_MATCH.length).trim()
                    line.startsWith(HEADER_TYPE_MATCH) -> {
                        // The file type is chosen by the value's suffix; any unrecognised suffix
                        // becomes Other.
                        val remainder = line.substring(20).trim()
                        headerInfo.fileType = when {
                            remainder.endsWith("PlanetVector") -> FileType.PlanetVector
                            remainder.endsWith("ContoursPlanet") -> FileType.ContoursPlanet
                            else -> FileType.Other
                        }
                    }
                    // If several Content-Encoding lines appear, the last one decides.
                    line.startsWith("Content-Encoding:") -> headerInfo.gZipped = line.endsWith("gzip")
                }
            }
        }
        return if (headerInfo.gZipped) {
            saveTile(chunkInfo.payload, headerInfo, refCode)
            1
        } else 0
    }

    /**
     * Returns silently when the type, name or relative path is missing. Otherwise it decompresses
     * into the type directory, overwriting any existing file, then records the path against
     * refCode for removeListAndTiles.
     */
    private fun saveTile(
        payload: ByteArray,
        headerInfo: HeaderInfo,
        refCode: String
    ) {
        val type = headerInfo.fileType ?: return

        val name = headerInfo.fileName ?: return
        val relativePath = getRelativePath(name, type) ?: return

        GZIPInputStream(ByteArrayInputStream(payload)).use { gzipInput ->
            val file = File(getTypeDirectory(application, type), relativePath)
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(8 * 1024)
                var bytesRead = gzipInput.read(buffer)
                // GZIPInputStream.read returns -1 at end of data, which ends the copy loop.
                while (bytesRead > 0) {
                    output.write(buffer, 0, bytesRead)
                    bytesRead = gzipInput.read(buffer)
                }
            }
        }

        vectorMapTileMetaDao.insertAll(VectorMapTileMeta(refCode, relativePath, type))
    }

    fun removeListAndTiles(
        refCode: String
    ) {
        // Blocks the calling thread until all database calls and file deletions finish.
        runBlocking {
            // Entries are fetched before deletion because they are the only record of this code's
            // files; the remaining names are read after deletion so that they reflect only other
            // codes.
            val tiles = vectorMapTileMetaDao.getEntriesForCode(refCode)
            vectorMapTileMetaDao.deleteForCode(refCode)
            val remainingFileNamesHashSet = vectorMapTileMetaDao.getAllMapFileNames().toHashSet()
            tiles.forEach {
                val path = it.mapFileName
                // A file whose path still appears in the getAllMapFileNames result is kept, because
                // another entry still refers to it.
                if (path != null && !remainingFileNamesHashSet.contains(path)) {
                    // Uses the entry's stored tile type to resolve the directory; the delete
                    // result is ignored.
                    getCacheFile(application, path, it.tileType).delete()
                }
            }

        }
    }
}
