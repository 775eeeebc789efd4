/*
 * Handles profile images through the content resolver. It reads them as Base64, turns them upright
 * from their EXIF orientation, saves the result to the MediaStore and asks the media scanner to
 * index them. rotateImageIfRequired decodes the bitmap first, reads EXIF from a second stream,
 * rotates, then hands the bitmap to convertBitmapToUri, which inserts it and returns the new Uri.
 * When decoding, reading or inserting fails, the caller gets back the Uri it passed in. The
 * Context is the only state held.
 */
package com.pridetix.geocaching.intro.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger;
import com.pridetix.geocaching.intro.types.ImageData;
import com.pridetix.geocaching.intro.util.MiscUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProfilePhotoHelper {

    private final Context context;

    public ProfilePhotoHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns null instead of throwing when the image can't be decoded, after printing the
     * IOException and sending it to Crashlytics, so callers must check for null.
     */
    private Bitmap getBitmapFromUri(Uri imageUri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), imageUri);
        } catch (IOException e) {
            e.printStackTrace();
            CrashlyticsLogger.INSTANCE.recordException(e);
        }
        return bitmap;
    }

    /**
     * The stream is closed in finally even when encoding throws, and the null check covers a
     * resolver that returns no stream. I/O errors are rethrown unchecked.
     */
    public String readImageData(Uri imageUri) {
        try {
            InputStream inputStream = this.context.getContentResolver().openInputStream(imageUri);
            try {
                String imageData = ImageData.encodeToBase64(inputStream);

                return imageData;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a Uri to an upright copy, or the given Uri when a step fails. An image with normal
     * orientation is still re-saved through the default branch, so a successful call returns a new
     * MediaStore Uri even without rotation.
     */
    public Uri rotateImageIfRequired(Uri imageUri) {

        Bitmap bitmap = getBitmapFromUri(imageUri);

        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(imageUri);
            ExifInterface ei;
            // Above API 23, EXIF is read from the content stream. Older versions read it from the
            // Uri's path, which needs that path to name a readable file.
            if (Build.VERSION.SDK_INT > 23) {
                ei = new ExifInterface(inputStream);
            } else {
                ei = new ExifInterface(imageUri.getPath());
            }
            // A missing orientation tag counts as normal and falls to the default branch.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            if (bitmap != null) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        // Example: a 4000x3000 bitmap tagged ROTATE_90 is turned 90 degrees
                        // clockwise and saved as 3000x4000.
                        return convertBitmapToUri(rotateBitmap(bitmap, 90), imageUri);
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return convertBitmapToUri(rotateBitmap(bitmap, 180), imageUri);
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return convertBitmapToUri(rotateBitmap(bitmap, 270), imageUri);
                    default:
                        return convertBitmapToUri(bitmap, imageUri);
                }
            } else {
                CrashlyticsLogger.INSTANCE.logDebug("ProfilePhotoHelper",
                        "rotateImageIfRequired() - generated bitmap was null.");
            }
        } catch (Exception e) {
            // fall back to the original image
        } finally {
            // Close errors are ignored because the return value is already decided.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return imageUri;
    }

    /**
     * Broadcasts a scan request so the media scanner indexes this Uri. The call returns before any
     * scanning happens.
     */
    public void scanMediaFile(Uri imageUri) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(imageUri);
        context.sendBroadcast(mediaScanIntent);
    }

    private Uri convertBitmapToUri(Bitmap image, Uri uri) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap under the title "Title" and returns its content Uri as a
        // string, or null when the insert fails, in which case the caller's Uri is returned.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), image, "Title", null);
        if (path == null) {
            CrashlyticsLogger.INSTANCE.logDebug("ProfilePhotoHelper",
                    "convertBitmapToUri() - returned image path was null after attempting insert MediaStore image.");
            return uri;
        }
        return Uri.parse(path);
    }

    private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotation is about the origin with filtering. createBitmap shifts the result into view,
        // swapping width and height for 90 and 270 degrees.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source is recycled, so callers must not touch the original bitmap after this call.
        bitmap.recycle();
        return rotatedBitmap;
    }

    public Uri getTempImageUri() {
        // Delegates to MiscUtils.createPhotoUri with this helper's Context.
        return MiscUtils.createPhotoUri(context);
    }
}
