/*
 * Computes size defaults for an image cache: bitmap byte counts, fractions of memory for pooling
 * and reuse, memory and disk cache budgets in bytes, the cache directory and the default bitmap
 * config. Each function reads device or API-level facts on its own, and the object holds no state.
 */
package coil.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.JELLY_BEAN_MR2
import android.os.Build.VERSION_CODES.KITKAT
import android.os.Build.VERSION_CODES.O
import android.os.StatFs
import androidx.core.content.ContextCompat
import java.io.File
import kotlin.ranges.coerceIn

internal object CacheSizes {

    /**
     * Byte count is pixel count times bytes per pixel; e.g. 100×100 at 4 bytes per pixel gives
     * 40,000.
     */
    fun bitmapSize(width: Int, height: Int, config: Bitmap.Config) = width * height * config.bytesPerPixel

    fun getBitmapPoolFraction(context: Context): Double {
        // checkNotNull throws IllegalStateException with this message if the ActivityManager
        // service is absent.
        val activityManager = checkNotNull(ContextCompat.getSystemService(context, ActivityManager::class.java)) {
            "System service of type ${ActivityManager::class.java} was not found."
        }
        // Low-RAM devices and those below KitKat get the smaller fraction.
        return if (SDK_INT >= KITKAT && !activityManager.isLowRamDevice) 0.25 else 0.15
    }

    fun getBitmapReuseFraction(): Double {
        return if (SDK_INT >= O) 0.25 else 0.5
    }

    fun memoryCacheSize(context: Context, percentage: Double): Long {
        val activityManager = checkNotNull(ContextCompat.getSystemService(context, ActivityManager::class.java)) {
            "System service of type ${ActivityManager::class.java} was not found."
        }
        val isLargeHeap = (context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0
        // Apps with the large-heap flag use largeMemoryClass; the megabyte figure times percentage
        // becomes bytes, e.g. 0.25 × 256 gives 67,108,864.
        val memoryClassMegabytes = if (isLargeHeap) {
            activityManager.largeMemoryClass
        } else {
            activityManager.memoryClass
        }
        return (percentage * memoryClassMegabytes * 1024 * 1024).toLong()
    }

    fun diskCacheSize(cacheDirectory: File): Long {
        // Takes 2% of the volume's total size, clamped to 10–250 MiB; e.g. a 64 GiB volume gives
        // about 1.3 GiB, clamped to 250 MiB. Any exception, such as StatFs failing, yields 10 MiB.
        return try {
            val statFs = StatFs(cacheDirectory.absolutePath)
            // Long getters are used only above JELLY_BEAN_MR2; lower levels widen the Int values.
            val blockCount = if (SDK_INT > JELLY_BEAN_MR2) statFs.blockCountLong else statFs.blockCount.toLong()
            val blockSize = if (SDK_INT > JELLY_BEAN_MR2) statFs.blockSizeLong else statFs.blockSize.toLong()
            (0.02 * blockCount * blockSize).toLong()
                .coerceIn(10L * 1024 * 1024, 250L * 1024 * 1024) // [10 megabytes, 250 megabytes]
        } catch (e: Exception) {
            10L * 1024 * 1024 // 10 megabytes
        }
    }

    fun getCacheDirectory(context: Context): File {
        // The File is returned whether or not mkdirs creates anything, so an existing directory is
        // fine.
        return File(context.cacheDir, "image_cache").apply { mkdirs() }
    }

    fun getDefaultBitmapConfig(): Bitmap.Config =
        if (SDK_INT >= O) Bitmap.Config.HARDWARE else Bitmap.Config.ARGB_8888
}
