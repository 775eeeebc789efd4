/*
 * Wraps Activity Result registration for picking an image and for taking a photo, for both
 * activities and fragments, and turns each result into one nullable Uri for the caller's action.
 * Picker results go through a handler that keeps read access on newer SDKs. Camera results arrive
 * from TakePictureContract as a captured flag plus a uri. The camera launcher must be launched
 * with a target uri, such as one from createImageUri.
 */
package app.photo

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.pridetix.geocaching.intro.util.ImageUtils

/**
 * The returned launcher is launched with a PickVisualMediaRequest; the chosen uri, or null when
 * nothing was chosen, goes through handleActivityResult.
 */
fun ComponentActivity.registerDocumentPicker(action: (Uri?) -> Unit): ActivityResultLauncher<PickVisualMediaRequest> {
    return registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        handleActivityResult(this, action, uri)
    }
}

fun Fragment.registerFragmentDocumentPicker(action: (Uri?) -> Unit): ActivityResultLauncher<PickVisualMediaRequest> {
    return registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        handleFragmentResult(this, action, uri)
    }
}

/**
 * requireContext throws IllegalStateException if the fragment is no longer attached when the
 * result arrives.
 */
private fun handleFragmentResult(fragment: Fragment, action: (Uri?) -> Unit, uri: Uri?) {
    if (uri != null) {
        // On SDK 34 and above, persistable read permission is taken before action runs; on lower
        // SDKs the uri is passed on unchanged.
        if (Build.VERSION.SDK_INT >= 34) {
            fragment.requireContext().contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            action(uri)
        } else {
            uri.toString()
            action(uri)
        }
    } else {
        // Nothing was picked, yet action still runs, with null.
        action(null)
    }
}

private fun handleActivityResult(activity: ComponentActivity, action: (Uri?) -> Unit, uri: Uri?) {
    if (uri != null) {
        if (Build.VERSION.SDK_INT >= 34) {
            activity.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            action(uri)
        } else {
            uri.toString()
            action(uri)
        }
    } else {
        action(null)
    }
}

fun ComponentActivity.registerTakePicture(action: (Uri?) -> Unit): ActivityResultLauncher<Uri> {
    return registerForActivityResult(TakePictureContract()) { result ->
        invokeWithCaptureResult(action, result)
    }
}

/**
 * Unlike registerTakePicture, a capture that was not confirmed never reaches action, so a
 * cancelled capture gives the caller no callback.
 */
fun Fragment.registerFragmentTakePicture(action: (Uri?) -> Unit): ActivityResultLauncher<Uri> {
    return registerForActivityResult(TakePictureContract()) { result ->
        invokeIfCaptured(action, result)
    }
}

private fun invokeIfCaptured(action: (Uri?) -> Unit, result: Pair<Boolean, Uri>) {
    val captured = result.first
    val uri = result.second
    if (captured) {
        action(uri)
    }
}

/**
 * For example, a result of (false, Uri.EMPTY) calls action(null), while (true, uri) calls
 * action(uri).
 */
private fun invokeWithCaptureResult(action: (Uri?) -> Unit, result: Pair<Boolean, Uri>) {
    val captured = result.first
    val uri = result.second
    if (captured) {
        action(uri)
    } else {
        action(null)
    }
}

/**
 * action runs at once with a temporary PNG uri; the !! throws NullPointerException if
 * createTempImageUri returns null.
 */
fun createImageUri(context: Context, action: (Uri) -> Unit) {
    val uri = ImageUtils.createTempImageUri(context, Bitmap.CompressFormat.PNG)!!
    action(uri)
}
