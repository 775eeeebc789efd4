/*
 * Helpers for image work: rasterizing drawables into bitmaps for map markers and Compose, loading
 * and tinting vector drawables, creating FileProvider URIs for temp files, downsampling and
 * rotating picked images before saving them to the gallery or cache, and Base64 encoding. Most
 * decoding paths follow the same order: a bounds-only decode fills BitmapFactory.Options,
 * calculateInSampleSize picks a power-of-two step from those bounds, and a fresh stream is opened
 * for the real decode. Size caps come from queryMaxTextureSize, or from the sizeLimit byte budget
 * through scaleBitmapToLimit. The ImageUtils object at the end forwards to these top-level
 * functions so Java callers can reach them as static methods.
 */
@file:JvmName("ImageUtilsKt")

package com.pridetix.geocaching.intro.util

import android.content.ContentValues
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.net.Uri
import android.opengl.GLES10
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.widget.ImageView

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.NonNull
import androidx.annotation.StyleRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import coil.ImageLoader
import coil.memory.MemoryCache

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pridetix.geocaching.intro.StyleableIds
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.min
import kotlin.math.sqrt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// upper bound, in bytes, for bitmaps that get encoded to Base64
private const val sizeLimit = 2_000_000

/**
 * This is a getter, not a stored value, so every read repeats the GL query in queryMaxTextureSize.
 */
val maxImageDimension: Int
    get() {
        return queryMaxTextureSize()
    }

/**
 * Turns a drawable resource into a map-marker icon by drawing it onto an ARGB_8888 bitmap of its
 * intrinsic size; a resource that fails to load yields the default marker instead.
 */
fun toBitmapDescriptor(context: Context, @DrawableRes resId: Int): BitmapDescriptor {
    val drawable = AppCompatResources.getDrawable(context, resId) ?: return BitmapDescriptorFactory.defaultMarker()
    // A non-positive intrinsic width or height becomes 40 px, so a drawable that reports -1 still
    // gets a 40x40 bitmap.
    val bitmap = Bitmap.createBitmap(
        drawable.intrinsicWidth.takeIf { it > 0 } ?: 40,
        drawable.intrinsicHeight.takeIf { it > 0 }
            ?: 40,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    // The bounds match the whole bitmap, so the drawable is stretched to fill it.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/**
 * Computes sample size
 */
fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    val (height: Int, width: Int) = options.run { outHeight to outWidth }
    var inSampleSize = 1

    // The result stays 1 unless one side is larger than requested, and it only ever doubles, so it
    // is a power of two.
    if (height > reqHeight || width > reqWidth) {
        val halfHeight: Int = height / 2
        val halfWidth: Int = width / 2

        // Doubling continues while either half side divided by the step still reaches the target.
        // For 5000x5000 and a 2048 target, 2500/1 ≥ 2048 gives 2, and 2500/2 = 1250 stops it at 2.
        // For 4000x3000 neither half (2000, 1500) reaches 2048, so the result is 1.
        while ((halfHeight / inSampleSize) >= reqHeight || (halfWidth / inSampleSize) >= reqWidth) {
            inSampleSize *= 2
        }
    }
    return inSampleSize
}

/**
 * Empties Coil's disk and memory caches; either one is skipped when the loader has no such cache.
 */
@Suppress("DEPRECATION")
fun ImageLoader.clearImageCaches() {
    diskCache?.clear()
    memoryCache?.clear()
}

/**
 * Inflates a vector drawable, using the given style resource as its theme through a
 * ContextThemeWrapper, or no theme when it is null. Throws IllegalStateException through error()
 * when VectorDrawableCompat.create returns null.
 */
fun Context.loadVectorDrawable(
    @DrawableRes resId: Int,
    @StyleRes theme: Int? = null
): VectorDrawableCompat {
    return VectorDrawableCompat.create(
        resources,
        resId,
        theme?.let { ContextThemeWrapper(this, theme) }?.theme
    ) ?: error("Vector drawable was null when trying to parse resource vector data.")
}

/**
 * Rasterizes a drawable resource into a BitmapPainter at its intrinsic size, or 1 px for a side
 * that has no intrinsic size. A missing resource throws IllegalArgumentException, and each call
 * builds a new bitmap.
 */
@Composable
fun drawablePainter(@DrawableRes resId: Int): Painter {
    val context = LocalContext.current
    val drawable = AppCompatResources.getDrawable(context, resId)
        ?: throw IllegalArgumentException("Drawable resource not found: $resId")

    val bitmap = Bitmap.createBitmap(
        drawable.intrinsicWidth.takeIf { it > 0 } ?: 1,
        drawable.intrinsicHeight.takeIf { it > 0 } ?: 1,
        Bitmap.Config.ARGB_8888
    )

    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)

    return BitmapPainter(bitmap.asImageBitmap())
}

/**
 * Creates an empty temp file, with ".jpg" for JPEG and ".png" for every other format, and returns
 * its FileProvider URI. The file goes in the app's external Pictures directory first and in
 * cacheDir as a fallback.
 */
fun createTempImageUri(context: Context, compressFormat: Bitmap.CompressFormat): Uri? {

    val imageFileExtension = when (compressFormat) {
        Bitmap.CompressFormat.JPEG -> {
            ".jpg"
        }
        else -> {
            ".png"
        }
    }

    var output: Uri? = null
    try {
        val imageOutFile = File.createTempFile(
            "temp_",
            imageFileExtension,
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        )
        output = imageOutFile.getUriForFile(context)
    } catch (e: Exception) {
        Log.e("FileUri", e.message.toString())
        // Any exception on the first attempt leads here. Only an IOException from this second
        // attempt is wrapped in a RuntimeException; other failures, such as FileProvider rejecting
        // the path, propagate unchanged.
        try {
            val imageOutFile =
                File.createTempFile("temp_", imageFileExtension, context.cacheDir)

            output = imageOutFile.getUriForFile(context)

        } catch (e: IOException) {
            throw RuntimeException("Failed to create temp file for output image", e)
        }

    }

    return output
}

/**
 * Reads an image from a content URI and returns it as a JPEG (quality 80) Base64 string without
 * line breaks. Large images are downsampled toward 2048 px and then shrunk to the sizeLimit byte
 * budget. Returns null if a stream cannot be opened, decoding fails, or an IOException occurs.
 */
fun Context.encodeImageToBase64(uri: Uri): String? {
    try {
        val inputStream = contentResolver.openInputStream(uri) ?: return null

        return inputStream.use {
            // The first pass reads only the dimensions into options and allocates no pixels.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream.close()

            // A second stream is needed because the bounds pass consumed the first one.
            contentResolver.openInputStream(uri)?.use { stream2 ->
                val bitmap = if (options.outWidth > 2048 || options.outHeight > 2048) {
                    options.inJustDecodeBounds = false
                    options.inSampleSize =
                        calculateInSampleSize(options, 2048, 2048)
                    BitmapFactory.decodeStream(stream2, null, options)
                } else BitmapFactory.decodeStream(stream2)

                // If decoding returned null, the whole call returns null.
                bitmap?.let {

                    val finalBitmap: Bitmap = scaleBitmapToLimit(it)
                    ByteArrayOutputStream().run {
                        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 80, this)
                        // Recycles the decoded bitmap only when scaling produced a separate copy;
                        // otherwise it is the same object as finalBitmap, which is recycled after
                        // encoding.
                        if (finalBitmap != it) {
                            it.recycle()
                        }
                        Base64.encodeToString(toByteArray(), Base64.NO_WRAP)
                    }.also {
                        finalBitmap.recycle()
                    }
                }
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
        CrashLogger.recordException(e)
        return null
    }
}

/**
 * Resolves the theme's values for StyleableIds.MAP_VIEW_ATTRS and reads the color at position attr
 * in that array, returning 0 when it is not set.
 */
fun Context.getThemeColor(@AttrRes attr: Int): Int {
    return theme.obtainStyledAttributes(StyleableIds.MAP_VIEW_ATTRS)
        .getColor(attr, 0)
}

/**
 * Reads GL_MAX_TEXTURE_SIZE through GLES10 to give an upper bound for decoded image dimensions.
 */
private fun queryMaxTextureSize(): Int {
    val buffer = IntArray(1)
    GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, buffer, 0)
    // used when the driver reports no limit
    val fallback = 2048
    val max = buffer[0]
    // A reported 0 becomes 2048, and any other value is capped at 4096; for example, 16384 gives
    // 4096 and 2048 stays 2048.
    return when {
        max != 0 -> min(max, 4096)
        else -> fallback
    }
}



/**
 * Builds a thumbnail URL by passing this string to insertAfterFirst with ".com" and "/square"
 * followed by the chosen size's value (SMALL by default).
 */
fun String.getThumbnailUrl(thumbSize: ThumbnailSize = ThumbnailSize.SMALL): String {
    return insertAfterFirst(this, ".com", "/square${thumbSize.size}")
}

/**
 * Loads a vector drawable and applies a ColorStateList tint; a null list removes the tint. Returns
 * null when the vector cannot be created.
 */
fun getTintedVectorDrawable(res: Resources, @DrawableRes drawableRes: Int, theme: Resources.Theme?, colors: ColorStateList?): VectorDrawableCompat? {
    return VectorDrawableCompat.create(res, drawableRes, theme)?.apply {
        setTintList(colors)
    }
}

/**
 * Same as getTintedVectorDrawable but tints with a single color int.
 */
fun getVectorDrawableWithTint(
    res: Resources,
    @DrawableRes drawableRes: Int,
    theme: Resources.Theme?,
    @ColorInt tintColor: Int
) = VectorDrawableCompat.create(res, drawableRes, theme)?.apply {
    setTint(tintColor)
}

/**
 * Runs on the IO dispatcher: downsamples the image to maxImageDimension, applies its EXIF
 * rotation, and writes it to the gallery through MediaStore, returning the new entry's URI. A null
 * input gives Uri.EMPTY.
 */
suspend fun prepareImageAndSaveToGalleryAsync(context: Context, uri: Uri?) = withContext(Dispatchers.IO) {
    if(uri == null) return@withContext Uri.EMPTY

    uri.toString()
    try {
        val bitmapOptions = BitmapFactory.Options().apply { this.inJustDecodeBounds = true }  // for reading the image size
        context.contentResolver.openInputStream(uri).use {
            // inJustDecodeBounds = true so this call only reads the image dimensions
            val bitmap = BitmapFactory.decodeStream(it, null, bitmapOptions)
            bitmap?.recycle()
        }

        // The EXIF data is read from its own stream, so the later decode starts again from the
        // beginning.
        val exif = context.contentResolver.openInputStream(uri)!!.use {
            ExifInterface(it)
        }

        // The sample step is computed only when a side is larger than the texture limit; otherwise
        // it stays at the default of 1.
        if(bitmapOptions.outWidth > maxImageDimension || bitmapOptions.outHeight> maxImageDimension) {
            CrashLogger.debug("ImageUtils", "Image too large, resizing...")
            bitmapOptions.inSampleSize = calculateInSampleSize(
                bitmapOptions, maxImageDimension, maxImageDimension)
        }

        // The options now switch from a bounds-only pass to a real decode, keeping any sample step
        // set above.
        bitmapOptions.inJustDecodeBounds = false

        val orientation = exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        CrashLogger.debug("ImageUtils", "orientation determined to be ${orientation?.toString() ?: "null."}")

        val resultUri = context.contentResolver.openInputStream(uri).use {
            var bitmap = BitmapFactory.decodeStream(it, null, bitmapOptions)
            if (bitmap != null) {
                // Only the three pure rotations are handled; other orientation values, such as
                // mirrored ones, leave the bitmap unrotated.
                if (listOf(
                        ExifInterface.ORIENTATION_ROTATE_90,
                        ExifInterface.ORIENTATION_ROTATE_180,
                        ExifInterface.ORIENTATION_ROTATE_270
                    ).contains(orientation)
                ) {
                    val degrees =
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) 90 else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) 180 else 270
                    CrashLogger.debug("ImageUtils", "Orientation is whack, rotating ..." + "$degrees degrees")
                    bitmap = bitmap.rotateBitmap(degrees)
                } else {
                    CrashLogger.debug("ImageUtils", "Rotation normal or no rotation specified. Slowly backing out of the room.")
                }
            }
            if (bitmap != null) {
                CrashLogger.debug("ImageUtils", "Writing image to storage")
                // The returned URI points to the new MediaStore entry, not to the input URI.
                context.saveBitmapToGallery(bitmap)
            } else {
                CrashLogger.debug("ImageUtils", "Something went wrong, returning empty Uri")
                Uri.EMPTY
            }
        }
        resultUri
    } catch (e: Exception) {
        CrashLogger.debug("ImageUtils", "Error occurred rotating or resizing image: $e")
        e.toString()
        // When any exception occurs above, the image is only downsampled into a cache file with no
        // rotation or gallery entry, and a null from resizeImageUri throws here.
        context.resizeImageUri(uri)!!
    }
}

/**
 * Downsamples the image to the GL texture limit and stores it as a JPEG in cacheDir, returning
 * that file's FileProvider URI. Returns null if decoding fails, the original URI if an exception
 * is caught, and Uri.EMPTY when uri is null.
 */
fun Context.resizeImageUri(uri: Uri?): Uri? {
    // either really small image loaded, or really large
    val bitmapOptions = BitmapFactory.Options().apply { this.inJustDecodeBounds = true }  // for reading the image size
    var resultUri: Uri?

    try {
        uri?.let {

            contentResolver.openInputStream(uri).use {
                // inJustDecodeBounds = true so this call only reads the image dimensions
                BitmapFactory.decodeStream(it, null, bitmapOptions)
            }

            // Each use of queryMaxTextureSize repeats the GL query, so the limit is read up to
            // four times here.
            if(bitmapOptions.outWidth > queryMaxTextureSize() || bitmapOptions.outHeight> queryMaxTextureSize()) {
                bitmapOptions.inSampleSize = calculateInSampleSize(
                    bitmapOptions, queryMaxTextureSize(), queryMaxTextureSize())             }

            bitmapOptions.inJustDecodeBounds = false

            resultUri = contentResolver.openInputStream(uri).use {
                val bitmap = BitmapFactory.decodeStream(it, null, bitmapOptions)
                // saveBitmapToCacheFile always returns a File, so a null result here means only
                // that decoding failed.
                if (bitmap != null) bitmap.saveBitmapToCacheFile(this)?.let { file -> file.getUriForFile(this) } else null
            }

            resultUri.toString()
            return resultUri
        }
    } catch (e: Exception){
        FirebaseCrashlytics.getInstance().recordException(e)
        CrashLogger.debug("ImageUtils", "Error when trying to resize bitmap: $e")
        return uri
    }
    return Uri.EMPTY
}

/**
 * Rotates by building a transformed copy with filtering enabled; 90 or 270 degrees swaps width and
 * height. For 0 degrees, the same instance is returned and no copy is made.
 */
fun Bitmap.rotateBitmap(degrees: Int): Bitmap {
    if (degrees == 0) return this
    val matrix = Matrix()
    matrix.postRotate(degrees.toFloat())
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

/**
 * FileProvider.getUriForFile throws unless a provider is registered with the authority
 * "<packageName>.fileprovider" and its configured paths cover this file.
 */
fun File.getUriForFile(context: Context): Uri {
    return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", this)
}

/**
 * Shrinks both sides by the square root of sizeLimit divided by the current bytes, so the area,
 * and therefore the byte count, drops by that ratio. For example, a 3000x2000 ARGB_8888 bitmap
 * (24,000,000 bytes) gives a factor of √(2e6/24e6) ≈ 0.2887, which becomes 866x577, or 1,998,728
 * bytes.
 */
private fun scaleBitmapToLimit(bitmap: Bitmap): Bitmap {
    if (bitmap.allocationByteCount <= sizeLimit) {
        return bitmap
    }
    val scaleFactor: Double = sizeLimit.toDouble() / bitmap.allocationByteCount.toDouble()
    return Bitmap.createScaledBitmap(
        bitmap,
        (bitmap.width * sqrt(scaleFactor)).toInt(),
        (bitmap.height * sqrt(scaleFactor)).toInt(),
        true
    ).also {
        it.allocationByteCount
    }
}

/**
 * Sets the view's image to a vector drawable inflated with the given theme style; see
 * loadVectorDrawable for the failure case.
 */
fun ImageView.setImageVectorDrawable(@NonNull context: Context, @DrawableRes resId: Int, @StyleRes theme: Int) {
    setImageDrawable(context.loadVectorDrawable(resId, theme))
}

/**
 * Saves the bitmap as a PNG in DCIM, named "GEO_" plus the local date and time formatted with the
 * pattern "yyyyMMdd_Hms".
 */
@Throws(IOException::class)
fun Context.saveBitmapToGallery(bitmap: Bitmap): Uri {
    return insertImageIntoMediaStore(
        "GEO_${SimpleDateFormat("yyyyMMdd_Hms", Locale.getDefault()).format(Date())}.png",
        bitmap
    )
}

/**
 * Inserts a pending MediaStore image row, writes the PNG bytes into it, and then clears the
 * pending flag.
 */
@Throws(IOException::class)
private fun Context.insertImageIntoMediaStore(name: String, bitmap: Bitmap): Uri {
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, name)
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
        // While IS_PENDING is 1, other apps do not see the entry, so a half-written file is never
        // shown.
        put(MediaStore.Images.Media.IS_PENDING, 1)
    }
    val contentResolver = applicationContext.contentResolver

    // If insert returns null, nothing is written and the final !! throws a NullPointerException.
    val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    return uri.also {
        val stream = uri?.run { contentResolver.openOutputStream(this) }
        stream?.use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        stream?.let {
            it.flush()
            it.close()
        }
        // The values are cleared first so that the update changes only IS_PENDING and not the name
        // or path.
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        uri?.let {
            contentResolver.update(uri, values, null, null)
        }
    }!!
}

/**
 * Converts the drawable to a bitmap, shrinks it to the sizeLimit budget, and returns the JPEG
 * (quality 80) bytes as Base64.
 */
fun Drawable.toBase64String(): String {
    return toBitmap().let { image ->
        return@let scaleBitmapToLimit(image).run scaled@{
            this.allocationByteCount

            ByteArrayOutputStream().run {
                this@scaled.compress(Bitmap.CompressFormat.JPEG, 80, this)
                // Base64.DEFAULT inserts line breaks into the output, unlike the NO_WRAP flag used
                // by encodeImageToBase64.
                Base64.encodeToString(toByteArray(), Base64.DEFAULT)
            }.also {
                roundTo(it.length / 1_000_000.0, 2)
            }
        }
    }
}

/**
 * Writes the bitmap as a JPEG at quality 100 to a file in cacheDir whose name uses the current
 * time in milliseconds.
 */
@Throws(IOException::class)
fun Bitmap.saveBitmapToCacheFile(
    context: Context
): File {
    val filename = "geo_temp_${System.currentTimeMillis()}.jpg"
    return File(context.cacheDir, filename).apply {
        // If a file with that name already exists, createNewFile returns false and the write below
        // overwrites it.
        createNewFile()
        try {
            FileOutputStream(absolutePath).use { fileOutputStream ->
                this@saveBitmapToCacheFile.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            }
        } catch (e: Exception) {
            // Compression errors are only logged, so the caller still gets the File, which may be
            // empty or partly written.
            CrashLogger.debug("ImageUtils", "Bitmap.toTemporaryFile() bitmap compressing error: $e")
        }
    }
}

/**
 * Entry point for the helpers above in the ImageUtils.name(context, ...) form that callers use.
 */
object ImageUtils {
    /**
     * getThemeColor, getColor and resolveColor are identical forwards to Context.getThemeColor.
     */
    @JvmStatic
    fun getThemeColor(context: Context, @AttrRes attr: Int): Int = context.getThemeColor(attr)

    @JvmStatic
    fun getColor(context: Context, @AttrRes attr: Int): Int = context.getThemeColor(attr)

    @JvmStatic
    fun resolveColor(context: Context, @AttrRes attr: Int): Int = context.getThemeColor(attr)

    /**
     * The fully qualified names call the top-level functions; without them these members would
     * call themselves. loadVectorDrawableWithTint is another name for the same call.
     */
    @JvmStatic
    fun getVectorDrawableWithTint(res: Resources, @DrawableRes drawableRes: Int, theme: Resources.Theme?, @ColorInt tintColor: Int) =
        com.pridetix.geocaching.intro.util.getVectorDrawableWithTint(res, drawableRes, theme, tintColor)

    @JvmStatic
    fun loadVectorDrawableWithTint(res: Resources, @DrawableRes drawableRes: Int, theme: Resources.Theme?, @ColorInt tintColor: Int) =
        com.pridetix.geocaching.intro.util.getVectorDrawableWithTint(res, drawableRes, theme, tintColor)

    @JvmStatic
    fun getTintedVectorDrawable(res: Resources, @DrawableRes drawableRes: Int, theme: Resources.Theme?, colors: ColorStateList?) =
        com.pridetix.geocaching.intro.util.getTintedVectorDrawable(res, drawableRes, theme, colors)

    @JvmStatic
    @JvmOverloads
    fun loadVectorDrawable(context: Context, @DrawableRes resId: Int, @StyleRes theme: Int? = null) =
        context.loadVectorDrawable(resId, theme)

    @JvmStatic
    fun setImageVectorDrawable(view: ImageView, context: Context, @DrawableRes resId: Int, @StyleRes theme: Int) =
        view.setImageVectorDrawable(context, resId, theme)

    @JvmStatic
    fun toBitmapDescriptor(context: Context, @DrawableRes resId: Int) =
        com.pridetix.geocaching.intro.util.toBitmapDescriptor(context, resId)

    @JvmStatic
    fun createTempImageUri(context: Context, compressFormat: Bitmap.CompressFormat) =
        com.pridetix.geocaching.intro.util.createTempImageUri(context, compressFormat)

    @JvmStatic
    fun encodeImageToBase64(context: Context, uri: Uri) = context.encodeImageToBase64(uri)

    suspend fun prepareImageAndSaveToGalleryAsync(context: Context, uri: Uri?) =
        com.pridetix.geocaching.intro.util.prepareImageAndSaveToGalleryAsync(context, uri)
}
