/*
 * Lets the user write a log entry for a trackable, attach at most one photo, and post it to a
 * background queue. The launching screen builds the intent with createIntent, and onCreate reads
 * those extras to fix the log type, title and hint. The attached photo lives in imageUri, which is
 * shared by the attach button, the thumbnail, the view/delete dialog, saved instance state and the
 * post action. Posting is enabled only while the trimmed text is non-empty, because typing
 * triggers a menu refresh. Posting enqueues the log through TrackableLogQueueWorker, shows a
 * toast, and finishes with RESULT_OK.
 */
package com.pridetix.geocaching.intro.trackables.logs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.AttachPhotoActivity
import com.pridetix.geocaching.intro.activities.FullImageViewer
import com.pridetix.geocaching.intro.fragments.dialogs.ListDialogFragment
import com.pridetix.geocaching.intro.souvenirs.ScreenContext
import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueWorker
import com.pridetix.geocaching.intro.types.TrackableLogType
import com.pridetix.geocaching.intro.util.Util
import databinding.TrackableLogComposeBinding
import rx.subscriptions.b_2

class TrackableLogComposeActivity : Activity(), ListDialogFragment.ListDialogListener {
    companion object {
        /**
         * The extra keys written here must match the ones read in onCreate. Null strings are
         * stored as they are.
         */
        fun createIntent(context: Context?, logTypeId: Int, refCode: String?, trackableSecret: String?, geocacheCode: String?): Intent {
            return Intent(context, TrackableLogComposeActivity::class.java).apply {
                putExtra("LOG_TYPE_ID", logTypeId)
                putExtra("TB_REFCODE", refCode)
                putExtra("TB_SECRET", trackableSecret)
                putExtra("GC_CODE", geocacheCode)
            }
        }
    }

    private lateinit var binding: TrackableLogComposeBinding
    private var trackableSecret: String? = null
    private var geocacheCode: String? = null
    private lateinit var refCode: String
    private lateinit var logType: TrackableLogType
    private var subscriptions: b_2? = null
    /**
     * Null means no photo is attached. Any change must be followed by refreshThumbnail so the
     * thumbnail and the attach button's activated state stay in line with it.
     */
    private var imageUri: Uri? = null

    /**
     * With no photo the picker is opened, and 532 must equal the code checked in onActivityResult.
     * With a photo the options dialog is shown instead, so a second photo can only replace the
     * first after a delete.
     */
    private fun onAttachClick(view: View) {
        if (imageUri == null) {
            AttachPhotoActivity.startForResult(this, 532)
        } else {
            showPhotoOptions()
        }
    }

    private fun onThumbnailClick(view: View) {
        showPhotoOptions()
    }

    private fun refreshThumbnail() {
        imageUri?.let {
            val thumbnail = binding.thumbnail
            val loader: ImageLoader = coil.a_2.a(thumbnail.context)
            val request = ImageRequest.Builder(thumbnail.context).e(it).y(thumbnail)
            val scale = Scale.FILL
            loader.c(request.b())
            binding.thumbnail.visibility = View.VISIBLE
            binding.attachButton.isActivated = true
        } ?: run {
            binding.thumbnail.visibility = View.GONE
            binding.attachButton.isActivated = false
            binding.thumbnail.setImageDrawable(null)
        }
    }

    private fun showPhotoOptions() {
        val options = arrayOf(resources.getString(R.string.view_photo), resources
                .getString(R.string.delete_photo))
        // The request code 64821 is the one onDialogItemSelected matches. The order of the options
        // array fixes which: 0 means view and 1 means delete.
        val dialogFragment = ListDialogFragment.newInstance(this, null, options, 64821, -1, false)
        showDialogFragment(dialogFragment)
    }

    override fun onDialogItemSelected(text: String?, which: Int, requestCode: Int) {
        when (requestCode) {
            64821 -> {
                when (which) {
                    0 -> {
                        // "View photo"
                        startActivity(FullImageViewer.createIntent(this, imageUri!!))
                    }
                    1 -> {
                        // "Delete photo"
                        imageUri = null
                        refreshThumbnail()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a different request leaves the current photo unchanged.
        if (requestCode == 532 && resultCode == RESULT_OK) {
            imageUri = data!!.data
            refreshThumbnail()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreen(false, ScreenContext.LOGGING)
        binding = TrackableLogComposeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        with(intent.extras!!) {
            refCode = getString("TB_REFCODE").toString()
            trackableSecret = getString("TB_SECRET")
            geocacheCode = getString("GC_CODE")
            val logTypeId = getInt("LOG_TYPE_ID")
            // The resolved type supplies the title, the hint and the id that is sent when posting.
            logType = TrackableLogType.fromId(logTypeId)
        }

        setTitle(logType.logResId)
        binding.logText.hint = logType.hint()
        binding.attachButton.setOnClickListener { onAttachClick(it) }
        binding.thumbnail.setOnClickListener { onThumbnailClick(it) }

        // The bundle is null on first launch, so only a recreated screen restores a photo. The key
        // must equal the one written in onSaveInstanceState.
        savedInstanceState?.let {
            imageUri = it.getParcelable("com.pridetix.geocaching.intro.trackables.logs.TrackableLogComposeActivity.IMAGE_URI")
            refreshThumbnail()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("com.pridetix.geocaching.intro.trackables.logs.TrackableLogComposeActivity.IMAGE_URI", imageUri)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post_log, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_post) {
            val note = (binding.logText as EditText).text.toString()

            // The note is trimmed of leading and trailing characters up to and including space, so
            // "  Found it\n" is sent as "Found it".
            TrackableLogQueueWorker.enqueue(
                    logType.id,
                    geocacheCode,
                    refCode,
                    trackableSecret,
                    note.trim { it <= ' ' },
                    imageUri)

            // The log is enqueued in both cases. The toast only reflects connectivity at the
            // moment of posting.
            if (Util.isOnline(this)) {
                Toast.makeText(this, R.string.trackable_logged, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, R.string.log_is_queued, Toast.LENGTH_SHORT).show()
            }
            // This tells the launching screen that a log was queued before this one closes.
            setResult(Activity.RESULT_OK)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        // Text of only blanks or newlines, such as "   \n", trims to empty, which disables Post.
        // Any visible character enables it.
        val noteEmpty = (binding.logText as EditText).text.toString().trim { it <= ' ' }.isEmpty()
        menu.findItem(R.id.menu_item_post).isEnabled = !noteEmpty
        // The shared menu also holds a save item, which this screen never offers.
        menu.findItem(R.id.menu_item_save).isVisible = false
        return true
    }

    override fun onResume() {
        super.onResume()
        // This resyncs the button's activated state with imageUri each time the screen returns to
        // the foreground.
        binding.attachButton.isActivated = imageUri != null
        binding.logText.requestFocus()
    }

    override fun onStart() {
        super.onStart()
        // A fresh instance is made on every start. invalidateOptionsMenu makes Android call
        // onPrepareOptionsMenu again, which recomputes whether Post is enabled.
        subscriptions = b_2().apply {
            // Re-evaluate the post action whenever the log text changes
            a(ea.a_2.a(binding.logText)
                    .u0 { invalidateOptionsMenu() })
        }
    }

    override fun onStop() {
        super.onStop()
        // onStart always runs before onStop, so subscriptions is set by the time this line
        // executes.
        subscriptions!!.i()
    }
}
