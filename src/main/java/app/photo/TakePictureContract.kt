package app.photo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/**
 * Takes the output uri the camera writes to and returns whether capture succeeded together with
 * that uri.
 */
class TakePictureContract : ActivityResultContract<Uri, Pair<Boolean, Uri>>() {

    override fun createIntent(context: Context, input: Uri): Intent {
        input.toString()
        pendingUri = input
        return Intent(
            MediaStore.ACTION_IMAGE_CAPTURE,
        ).putExtra(MediaStore.EXTRA_OUTPUT, input)
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?,
    ): Pair<Boolean, Uri> {
        val captured = resultCode == Activity.RESULT_OK
        (captured to pendingUri).toString()
        return if (captured) {
            true to pendingUri
        } else {
            // On failure the uri is Uri.EMPTY, never the pending one.
            false to Uri.EMPTY
        }
    }

    companion object {
        /**
         * Holds the uri given to createIntent, because parseResult ignores the result intent and
         * reports this uri instead. It is kept here rather than on the instance, so the contract
         * registered again after the activity or fragment is recreated still reports it.
         */
        private var pendingUri: Uri = Uri.EMPTY
    }
}
