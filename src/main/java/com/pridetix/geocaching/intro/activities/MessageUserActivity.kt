/*
 * Lets the user write a text message, optionally with one photo, and send it to another user
 * identified by a guid. A MessageMode from the launching intent sets the title, the hint or
 * prefilled text, and whether an owner prefix is added. onCreate reads the extras, links the text
 * field to the Send menu item's enabled state, and registers fragment result keys through which
 * the photo menus take, pick, view or remove the photo. The attached photo is held only in
 * imageUri, survives recreation through the saved state and is drawn by updateThumbnail. Sending
 * saves a conversation with the recipient, posts the message into it on an IO thread and finishes
 * the activity at once.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import rx.android.schedulers.AndroidSchedulers
import app.photo.createImageUri
import app.photo.registerDocumentPicker
import app.photo.registerTakePicture
import app.rx.TextViewAfterTextChangeEvent
import app.rx.TextViewEvents
import app.ui.binding.SharedUserLongFormInputBinding
import coil.imageLoader
import coil.request.ImageRequest
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.loggeocache.PhotoIconMenu
import com.pridetix.geocaching.intro.loggeocache.PhotoThumbnailMenu
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.messagecenter.MessageUserViewModel
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.types.igc.Conversation
import com.pridetix.geocaching.intro.types.igc.Message
import com.pridetix.geocaching.intro.util.doubleLineSeparator
import messaging.MessageRepository
import rx.schedulers.Schedulers
import com.pridetix.geocaching.intro.rx.SimpleSubscriber
import java.util.Objects
import javax.inject.Inject
import rx.Observable
import rx.Subscription

class MessageUserActivity : Activity() {

    lateinit var viewModel: MessageUserViewModel
    private lateinit var binding: SharedUserLongFormInputBinding
    private var username: String? = null
    private var guid: String? = null
    private var cacheName: String? = null
    private var cacheCode: String? = null
    /**
     * Null only until onCreate reads the intent, which falls back to MESSAGE_USER, so later checks
     * always see a value.
     */
    private var mode: MessageMode? = null
    /**
     * Read from the intent only in FRIEND_MILESTONE mode, and 0 in every other mode.
     */
    private var milestoneCount: Int = 0

    private lateinit var inputSubscription: Subscription
    /**
     * Set only by an onResume that found a cache code; onPause unsubscribes it and the next
     * onResume replaces it.
     */
    private var proximitySubscription: Subscription? = null
    /**
     * Uri of the attached photo, or null when there is none; the thumbnail, the send list and the
     * saved state all read it.
     */
    private var imageUri: Uri? = null
    /**
     * Both launchers are created during construction, before onCreate; their results arrive in
     * onPhotoPicked and onCameraResult.
     */
    private val photoPickerLauncher = registerDocumentPicker(::onPhotoPicked)
    private val takePhotoLauncher = registerTakePicture(::onCameraResult)

    @Inject
    lateinit var inGameCommunication: MessageRepository

    @Inject
    lateinit var user: UserProfile

    @Inject
    lateinit var locationMonitor: LocationMonitor

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come first, because vmFactory is used to build the view model a few
        // lines below.
        AppComponentHolder.getComponent().inject(this)
        // The activity is the lifecycle owner of these listeners, so fragment results reach them
        // only while it is started.
        registerFragmentListeners()

        binding = SharedUserLongFormInputBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, vmFactory).get(MessageUserViewModel::class.java)

        val intent = intent
        username = intent.getStringExtra("com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.USERNAME")
        guid = intent.getStringExtra("com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.GUID")
        cacheName = intent.getStringExtra("com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.CACHE_NAME")
        cacheCode = intent.getStringExtra("com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.CACHE_CODE")
        // cacheCode can be null, for example from createIntent, which never sets it, and onResume
        // then skips proximity monitoring.
        viewModel.setCacheCode(cacheCode)
        mode = intent.getSerializableExtra("com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.MODE") as MessageMode?
        if (mode == null) {
            mode = MessageMode.MESSAGE_USER
        }

        if (mode === MessageMode.FRIEND_MILESTONE) {
            milestoneCount = intent.getIntExtra("MILESTONE_COUNT", 0)
        }

        // The three owner modes share a fixed title; every other mode shows the username, which
        // may be null.
        if (mode === MessageMode.MESSAGE_CACHE_OWNER_C2C || mode === MessageMode.MESSAGE_CACHE_OWNER ||
            mode === MessageMode.MESSAGE_TB_OWNER) {
            setTitle(R.string.message_owner_title)
        } else {
            title = username
        }

        // Each text change only invalidates the options menu, so onPrepareOptionsMenu recomputes
        // the Send item; onDestroy releases this subscription.
        inputSubscription = TextViewEvents.textChanges(binding.textInput).subscribe(object : SimpleSubscriber<TextViewAfterTextChangeEvent>() {
            override fun onNext(ev: TextViewAfterTextChangeEvent) {
                invalidateOptionsMenu()
            }
        })

        binding.attachPhotoIcon.setOnClickListener { view -> onPhotoButtonClicked(view) }
        binding.thumbnail.setOnClickListener { view -> onImageClicked(view) }

        when (mode) {
            MessageMode.SEND_ANSWERS, MessageMode.SEND_ANSWERS_ACHIEVEMENT_SCREEN -> {
                binding.textInput.setHint(R.string.send_answer_hint)
            }

            MessageMode.MESSAGE_CACHE_OWNER, MessageMode.MESSAGE_TB_OWNER ->
                binding.textInput.setHint(
                    getString(
                        R.string.new_message_cache_owner_hint,
                        username
                    )
                )

            MessageMode.MESSAGE_CACHE_OWNER_C2C ->
                binding.textInput.setHint(
                    getString(
                        R.string.message_cache_owner_hint_c2c,
                        username
                    )
                )

            // Unlike the other modes, this one puts real text in the field rather than a hint, so
            // Send starts enabled; e.g. a milestoneCount of 100 is formatted into the default
            // message.
            MessageMode.FRIEND_MILESTONE ->
                binding.textInput.setText(
                    getString(
                        R.string.friend_milestone_default_message,
                        milestoneCount
                    )
                )

            else -> binding.textInput.setHint(null)
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When this is the only activity in its task, back opens the main screen before
                // finishing.
                if (isTaskRoot) {
                    startActivity(MainActivity.createIntent(this@MessageUserActivity))
                    finish()
                } else {
                    finish()
                }
            }
        })

        // The photo is restored only on recreation; a saved null string leaves imageUri null, and
        // updateThumbnail then hides the thumbnail.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getString("com.pridetix.geocaching.intro.activities.MessageUserActivity.IMAGE_URI")?.let { Uri.parse(it) }
            updateThumbnail()
        }
    }

    /**
     * With no photo, it offers the add-photo menu; with one, it offers the menu for the current
     * photo, passing its Uri string.
     */
    private fun onPhotoButtonClicked(view: View) {
        if (imageUri == null) {
            PhotoIconMenu.show(supportFragmentManager)
        } else {
            PhotoThumbnailMenu.show(supportFragmentManager, imageUri.toString())
        }
    }

    private fun onImageClicked(view: View) {
        PhotoThumbnailMenu.show(supportFragmentManager, imageUri.toString())
    }

    /**
     * Each key sends one menu choice to its handler: take a photo, pick one, view it full screen
     * or remove it.
     */
    private fun registerFragmentListeners() {
        supportFragmentManager.setFragmentResultListener("TakePhotoKey", this) { key, bundle -> onTakePhotoRequested(key, bundle) }
        supportFragmentManager.setFragmentResultListener("PhotoPickerKey", this) { key, bundle -> launchPhotoPicker(key, bundle) }
        supportFragmentManager.setFragmentResultListener("ViewPhotoKey", this) { key, bundle -> openFullImage(key, bundle) }
        supportFragmentManager.setFragmentResultListener("RemovePhotoKey", this) { key, bundle -> clearPhoto(key, bundle) }
    }

    private fun clearPhoto(key: String, bundle: Bundle) {
        imageUri = null
        updateThumbnail()
    }

    /**
     * The !! throws if no photo is attached when this result arrives.
     */
    private fun openFullImage(key: String, bundle: Bundle) {
        val intent = FullImageViewer.newIntent(this, imageUri!!)
        startActivity(intent)
    }

    /**
     * The target Uri arrives in onCameraPhotoCaptured, which is what starts the camera.
     */
    private fun onTakePhotoRequested(key: String, bundle: Bundle) {
        createImageUri(this, ::onCameraPhotoCaptured)
    }

    /**
     * imageUri points at the target as soon as the camera is launched; onCameraResult later
     * overwrites it with whatever Uri the callback delivers, null included.
     */
    private fun onCameraPhotoCaptured(uri: Uri) {
        takePhotoLauncher.launch(uri)
        imageUri = uri
        Objects.toString(uri)
    }

    private fun launchPhotoPicker(key: String, bundle: Bundle) {
        photoPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /**
     * The thumbnail is not refreshed here; updateThumbnail runs in onResume when the activity
     * comes back to the front.
     */
    private fun onPhotoPicked(uri: Uri?) {
        imageUri = uri
    }

    private fun onCameraResult(uri: Uri?) {
        imageUri = uri
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_message_owner, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        inputSubscription.unsubscribe()
    }

    /**
     * Send is enabled only for non-empty text: typing "a" enables it, and deleting it again
     * disables it.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.menu_item_send).isEnabled = !binding.textInput.text.isNullOrEmpty()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_send) {
            // At most one attachment: the list holds the photo Uri string, or stays empty when
            // there is no photo.
            val uris = mutableListOf<String>()
            imageUri?.let {
                uris.add(it.toString())
            }

            // make conversation with owner
            inGameCommunication.saveConversation(Conversation(listOf(guid)))
                .flatMap { conversation: Conversation ->
                    // hook up to send message
                    createSendMessage(uris, conversation)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleSubscriber<Message>() {
                    // The subscription is not stored, so finishing the activity below does not
                    // cancel the send, and this toast reports its outcome.
                    override fun onNext(ev: Message) {
                        val message = getString(R.string.message_sent)
                        Toast.makeText(this@MessageUserActivity, message, Toast.LENGTH_LONG)
                            .show()
                    }

                    // flatMap passes errors through, so a failure to save the conversation or to
                    // send the message ends up here.
                    override fun onError(e: Throwable) {
                        val message = getString(R.string.message_failed_to_send)
                        Toast.makeText(this@MessageUserActivity, message, Toast.LENGTH_LONG)
                            .show()
                    }
                })

            // take the user home if there is no tasks behind us
            if (isTaskRoot) {
                startActivity(MainActivity.createIntent(this))
            }
            // finish runs right after subscribing, without waiting for the result, and is preceded
            // by starting the main screen only when this is the task root.
            finish()

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * In every mode except MESSAGE_USER and FRIEND_MILESTONE, the text is prefixed; e.g. "Hi" in
     * MESSAGE_CACHE_OWNER becomes the formatted owner prefix, a double line separator, then "Hi".
     */
    private fun createSendMessage(images: List<String>, conversation: Conversation): Observable<Message> {
        val message = StringBuilder(binding.textInput.getText().toString())
        if (mode !== MessageMode.MESSAGE_USER && mode !== MessageMode.FRIEND_MILESTONE) {
            val prefix = getString(R.string.owner_message_prefix, cacheName, cacheCode)
            message.insert(0, prefix + doubleLineSeparator())
        }

        return inGameCommunication.sendMessage(conversation.id, user.publicGuid, message.toString(), images)
    }

    /**
     * This also redraws a photo picked or taken while paused; proximity updates are delivered on
     * the main thread to a listener built by the view model's monitor.
     */
    override fun onResume() {
        super.onResume()
        updateThumbnail()
        binding.attachPhotoIcon.isActivated = imageUri != null
        binding.textInput.requestFocus()
        if (cacheCode != null) {
            proximitySubscription = locationMonitor.locationObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewModel.proximityMonitor.createLocationListener("Message Owner", false))
        }
    }

    /**
     * Pairs with onResume, so location updates stop while the activity is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        proximitySubscription?.unsubscribe()
    }

    /**
     * A null imageUri is stored as a null string, which onCreate reads back as no photo.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("com.pridetix.geocaching.intro.activities.MessageUserActivity.IMAGE_URI", imageUri?.toString())
    }


    /**
     * With a Uri, it queues a Coil request into the thumbnail view, shows the view and activates
     * the icon; without one, it hides the view, clears its drawable and deactivates the icon.
     */
    private fun updateThumbnail() {
        imageUri?.let {
            val context = binding.thumbnail.context
            val imageLoader = context.imageLoader
            val request = ImageRequest.Builder(context).data(imageUri).target(binding.thumbnail).build()
            imageLoader.enqueue(request)
            binding.thumbnail.isVisible = true
            binding.attachPhotoIcon.isActivated = true
        } ?: kotlin.run {
            binding.thumbnail.isVisible = false
            binding.attachPhotoIcon.isActivated = false
            binding.thumbnail.setImageDrawable(null)
        }
    }

    companion object {

        /**
         * Always uses FRIEND_MILESTONE and sets no cache name or code, so the message gets no
         * prefix and no proximity monitoring.
         */
        fun createIntent(context: Context?, username: String?, guid: String?, milestoneCount: Int?): Intent {
            return Intent(context, MessageUserActivity::class.java).apply {
                putExtra("com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.USERNAME", username)
                putExtra("com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.GUID", guid)
                putExtra("com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.MODE", MessageMode.FRIEND_MILESTONE)
                putExtra("MILESTONE_COUNT", milestoneCount)
            }
        }

        /**
         * A null mode is allowed and becomes MESSAGE_USER in onCreate; cacheName and cacheCode
         * feed the owner prefix and the proximity check.
         */
        fun start(
            context: Context,
            username: String?,
            guid: String?,
            cacheName: String?,
            cacheCode: String?,
            mode: MessageMode?
        ) {
            val intent = Intent(context, MessageUserActivity::class.java)
            intent.putExtra("com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.USERNAME", username)
            intent.putExtra("com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.GUID", guid)
            intent.putExtra("com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.MODE", mode)
            intent.putExtra("com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.CACHE_NAME", cacheName)
            intent.putExtra("com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.CACHE_CODE", cacheCode)
            context.startActivity(intent)
        }
    }
}
