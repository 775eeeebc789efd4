package com.pridetix.geocaching.intro.network.utils

import android.content.Context
import java.io.File

/**
 * The directory under the app's files directory that holds the downloaded files of one type,
 * created when missing.
 */
fun getTypeDirectory(context: Context, type: FileType): File =
    File(context.filesDir, type.name).apply { mkdirs() }

/**
 * Where a downloaded file is kept inside its type directory: the name from the download with its
 * path separators made into dots, so "12/654/1583.pbf" is stored as "12.654.1583.pbf". A blank
 * name has no path.
 */
@Suppress("UNUSED_PARAMETER")
fun getRelativePath(name: String, type: FileType): String? =
    name.trim().trim('/').replace('/', '.').ifBlank { null }

/**
 * The stored file at [path] inside the directory of [type].
 */
fun getCacheFile(context: Context, path: String, type: FileType): File =
    File(getTypeDirectory(context, type), path)
