/*
 * Screen for writing a log on a trackable: it reads the log type, reference code, secret and
 * geocache code from the launching intent, collects the log text and at most one photo, and on the
 * post action enqueues everything with TrackableLogQueueWorker before finishing with RESULT_OK.
 * The attached photo is held only in imageUri, which the camera and picker callbacks, the
 * photo-menu fragment results, the thumbnail and the saved instance state all read or replace.
 * Each text change, seen through a subscription that lives from onStart to onStop, invalidates the
 * options menu, so the post item is enabled only while the trimmed text is not empty. Dependency
 * injection must run before the view model is first touched, because the view model is built from
 * the injected factory.
 */
package com.pridetix.geocaching.intro.trackables.logs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.logging.result.LogOutcome
import app.logging.result.LogViewModel
import app.photo.createImageUri
import app.photo.registerDocumentPicker
import app.photo.registerTakePicture
import app.rx.TextViewAfterTextChangeEvent
import app.rx.TextViewEvents
import com.pridetix.geocaching.intro.rx.SimpleSubscriber
import app.ui.binding.SharedUserLongFormInputBinding
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.FullImageViewer
import com.pridetix.geocaching.intro.loggeocache.PhotoIconMenu
import com.pridetix.geocaching.intro.loggeocache.PhotoThumbnailMenu
import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueWorker
import com.pridetix.geocaching.intro.types.TrackableLogType
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.Util
import coil.load
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

class CreateTrackableLogActivity : Activity() {

    /**
     * Created lazily from vmFactory on first access, which happens when the post item is selected,
     * long after injection in onCreate.
     */
    val viewModel: LogViewModel by viewModels { vmFactory }

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    private lateinit var binding: SharedUserLongFormInputBinding
    private var tbSecret: String? = null
    private var gcCode: String? = null
    private lateinit var refCode: String
    private lateinit var logType: TrackableLogType
    private var subscriptions: rx.subscriptions.CompositeSubscription? = null
    /**
     * The single attached photo; null means no photo, and every photo action reads or replaces
     * this one value.
     */
    private var imageUri: Uri? = null

    /**
     * Only stores the chosen URI; the thumbnail is redrawn by updateThumbnail in onResume once the
     * activity comes back to the foreground.
     */
    private val choosePhotoLauncher =
        registerDocumentPicker { photoUri ->
        imageUri = photoUri
    }
    private val takePhotoLauncher =
        registerTakePicture { photoUri ->

            lifecycleScope.launch {
                // The prepared image URI replaces the capture URI once the coroutine finishes, and
                // the thumbnail is redrawn right away. A cancelled capture leaves no photo attached.
                val uri = photoUri?.let { ImageUtils.prepareImageAndSaveToGalleryAsync(this@CreateTrackableLogActivity, it) }
                imageUri = uri
                updateThumbnail()
            }
        }

    /**
     * Keeps the thumbnail view and the activated state of the attach icon in step with imageUri,
     * hiding and clearing the image when there is no photo.
     */
    private fun updateThumbnail() {
        if (imageUri == null) {
            binding.thumbnail.visibility = View.GONE
            binding.attachPhotoIcon.isActivated = false
            binding.thumbnail.setImageDrawable(null)
            return
        }

        binding.thumbnail.load(imageUri)
        binding.thumbnail.visibility = View.VISIBLE
        binding.attachPhotoIcon.isActivated = true
    }

    /**
     * Maps the four photo-menu request keys to camera, picker, full-screen view and removal; the
     * listeners are bound to this activity's lifecycle.
     */
    private fun registerFragmentResultListeners() {
        supportFragmentManager.run {
            setFragmentResultListener("TakePhotoKey",
                    this@CreateTrackableLogActivity) { _, _ ->
                takePhoto()
            }
            setFragmentResultListener("PhotoPickerKey",
                    this@CreateTrackableLogActivity) { _, _->
                choosePhoto()
            }
            setFragmentResultListener("ViewPhotoKey",
                    this@CreateTrackableLogActivity) { _, _ ->
                startActivity(FullImageViewer.newIntent(
                        this@CreateTrackableLogActivity,
                        imageUri!!))
            }
            // Removal only forgets the URI and hides the thumbnail.
            setFragmentResultListener("RemovePhotoKey",
                    this@CreateTrackableLogActivity) { _, _ ->
                imageUri = null
                updateThumbnail()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
      // Injection runs first so vmFactory is set before anything can reach the view model.
      AppComponentHolder.component.inject(this)
        super.onCreate(savedInstanceState)
        registerFragmentResultListeners()
        binding = SharedUserLongFormInputBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The extras are required; without them the !! throws, so callers should build the intent
        // with createIntent.
        val extras = intent.extras!!
        val typeId = extras.getInt(LOG_TYPE_ID)
        refCode = extras.getString(TB_REFCODE).toString()
        tbSecret = extras.getString(TB_SECRET)
        gcCode = extras.getString(GC_CODE)
        // The numeric id chosen by the caller selects the log type, which supplies the title and
        // the input hint.
        logType = TrackableLogType.fromId(typeId)
        setTitle(logType.logResId)
        binding.textInput.run {
            setHint(logType.logHintRes)
            requestFocus()
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?,
                                               start: Int,
                                               count: Int,
                                               after: Int) {
                    // no op
                }

                override fun onTextChanged(sequence: CharSequence?,
                                           start: Int,
                                           before: Int,
                                           count: Int) {
                    // The counter appears only above 4000 characters and shows how far over the
                    // limit the text is, e.g. 4010 characters display "-10".
                    val length = sequence?.length ?: 0
                    binding.textLengthCount.run {
                        if (length > 4000) {
                            visibility = View.VISIBLE
                            text = String.format(
                                    Locale.getDefault(), "%d",
                                    (4000 - length))
                        } else {
                            visibility = View.GONE
                        }
                    }
                }

                override fun afterTextChanged(editable: Editable?) {
                    // no op
                }
            })
        }
        binding.composeView.isGone = true

        // Without a photo the icon offers ways to add one; with a photo it opens the menu for the
        // existing one, passing its URI as a string.
        binding.attachPhotoIcon.setOnClickListener { _ ->
            if (imageUri == null) {
                PhotoIconMenu.show(supportFragmentManager)
                return@setOnClickListener
            }

            PhotoThumbnailMenu.show(supportFragmentManager, imageUri.toString())
        }

        binding.thumbnail.setOnClickListener { _ ->
            PhotoThumbnailMenu.show(supportFragmentManager, imageUri.toString())
        }

        // On recreation the URI string saved by onSaveInstanceState is parsed back, and the
        // thumbnail is redrawn to match.
        savedInstanceState?.run {
            val u = getString(IMAGE_URI)
            imageUri = if (u != null) Uri.parse(u) else null
            updateThumbnail()
        }
    }

    private fun takePhoto() {
        // imageUri is set to the camera's target URI as soon as the camera opens, so
        // onSaveInstanceState keeps it if the activity is recreated meanwhile. The capture
        // callback later replaces it with the prepared URI, or clears it if the capture is
        // cancelled.
        val launch = { uri: Uri ->
            takePhotoLauncher.launch(uri)
            imageUri = uri
        }
        // createImageUri hands the new camera target URI to the launch lambda above.
        createImageUri(this@CreateTrackableLogActivity, launch)
    }

    private fun choosePhoto() {
        choosePhotoLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post_log, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_post) {
            // Trimming drops every leading and trailing character at or below a space, so control
            // characters go as well as spaces.
            val postLogText = binding.textInput.text.toString().trim { it <= ' ' }
            // Only the too-long outcome blocks posting; any other result from classifyLog lets the
            // log through.
            if (viewModel.classifyLog(postLogText) == LogOutcome.LogTextTooLong.INSTANCE) {
                showMessageDialog(resources.getString(R.string.trackable_log_too_long, 4000), null)
            } else {
                // The log is queued whether or not the device is online; network state only
                // chooses which toast is shown.
                TrackableLogQueueWorker.enqueue(logType.id, gcCode, refCode, tbSecret, postLogText, imageUri)
                if (Util.isNetworkConnected(this)) {
                    Toast.makeText(this, R.string.trackable_logged, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, R.string.log_is_queued, Toast.LENGTH_SHORT).show()
                }
                setResult(RESULT_OK)
                finish()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        val postItem = menu.findItem(R.id.menu_item_post)
        val text = binding.textInput.text.toString().trim { it <= ' ' }

        // Re-evaluated each time the text subscription calls invalidateOptionsMenu, so blank or
        // whitespace-only text cannot be posted.
        postItem.isEnabled = text.isNotEmpty()
        val saveItem = menu.findItem(R.id.menu_item_save)
        // This shared menu also has a save item, which this screen always hides.
        saveItem.isVisible = false

        return true
    }

    override fun onResume() {
        super.onResume()
        // Redraws the thumbnail for a photo picked while the activity was in the background, since
        // the picker callback does not redraw it.
        updateThumbnail()
        binding.attachPhotoIcon.isActivated = imageUri != null
        binding.textInput.requestFocus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null URI is stored when no photo is attached, which onCreate reads back as no photo.
        outState.putString(IMAGE_URI, imageUri?.toString())
    }

    override fun onStart() {
        super.onStart()
        // A fresh composite is made on every start, because the one unsubscribed in onStop would
        // immediately unsubscribe anything added to it.
        subscriptions = rx.subscriptions.CompositeSubscription()
        subscriptions!!.add(
                TextViewEvents.textChanges(binding.textInput)
                        .subscribe(object : SimpleSubscriber<TextViewAfterTextChangeEvent>() {
                            override fun onNext(event: TextViewAfterTextChangeEvent) {
                                invalidateOptionsMenu()
                            }
                        }))
    }

    override fun onStop() {
        super.onStop()
        // Stops the text-change subscription created in onStart, so menu updates run only while
        // the activity is started.
        subscriptions!!.unsubscribe()
    }

    companion object {
        const val LOG_TYPE_ID = "LOG_TYPE_ID"
        const val TB_REFCODE = "TB_REFCODE"
        const val TB_SECRET = "TB_SECRET"
        const val GC_CODE = "GC_CODE"
        /**
         * Fully qualified key for the saved photo URI in the instance-state bundle.
         */
        const val IMAGE_URI = "com.pridetix.geocaching.intro.trackables.logs.CreateTrackableLogActivity.IMAGE_URI"

        /**
         * Builds the intent that onCreate expects, storing each argument under its matching extra
         * key; the nullable values are stored as given.
         */
        fun createIntent(context: Context?,
                         logTypeId: Int,
                         refCode: String?,
                         secret: String?,
                         gcCode: String?): Intent {
            val i = Intent(context, CreateTrackableLogActivity::class.java)
            i.putExtra(LOG_TYPE_ID, logTypeId)
            i.putExtra(TB_REFCODE, refCode)
            i.putExtra(TB_SECRET, secret)
            i.putExtra(GC_CODE, gcCode)
            return i
        }
    }
}
