/*
 * Composes a new in-game message in two steps: the user searches for a recipient in an
 * autocomplete field, then writes text and may attach one photo. When a recipient is picked, the
 * recipient header is hidden and the compose footer is shown. Existing conversations with that
 * account are also looked up; if one is found, it is stored locally and the screen hands off to
 * ConversationActivity. Sending saves a new conversation, posts the message into it and then opens
 * that conversation. imageUri is the shared attachment state read by checkContent and
 * refreshAttachmentState; the connectivity receiver and text subscription are tied to resume/pause
 * and start/stop.
 */
package com.pridetix.geocaching.intro.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.imageLoader
import coil.request.ImageRequest
import app.transform.RoundedCornersTransformation
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.loggeocache.PhotoIconMenu
import com.pridetix.geocaching.intro.messagecenter.ConversationActivity
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.types.igc.AccountSummary
import com.pridetix.geocaching.intro.types.igc.Conversation
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.Util
import com.jakewharton.rxbinding.widget.RxTextView
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent
import databinding.ListItemAutocompleteUsernameBinding
import app.ui.binding.MessageListBinding
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper
import javax.inject.Inject
import kotlinx.coroutines.launch
import messaging.ErrorResponse2
import messaging.MessageRepository
import app.permissions.PermissionGroup
import app.permissions.PermissionRequester
import app.photo.createImageUri
import app.photo.registerDocumentPicker
import app.photo.registerTakePicture
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.pridetix.geocaching.intro.rx.SimpleSubscriber

class CreateNewMessageActivity : Activity() {

    @Inject lateinit var inGameCommunication: MessageRepository
    @Inject lateinit var dbHelper: IgcDatabaseHelper
    @Inject lateinit var user: CurrentUser

    private lateinit var binding: MessageListBinding
    private lateinit var adapter: AccountAdapter
    /**
     * Set when a suggestion is clicked and cleared by publishResults while the recipient header is
     * visible; sendMessage wraps whatever value it holds in a new Conversation.
     */
    private var selectedAccount: AccountSummary? = null
    /**
     * Assigned in every onStart and unsubscribed in every onStop, so one subscription is live per
     * started period.
     */
    private lateinit var textSubscription: Subscription

    /**
     * At most one attachment: attachPhoto is disabled whenever this is non-null, and tapping the
     * thumbnail clears it.
     */
    private var imageUri: Uri? = null

    /**
     * The picker result replaces imageUri without redrawing; onResume runs when the picker closes
     * and refreshes the attachment when the value is non-null.
     */
    private val pickImageLauncher = registerDocumentPicker { imageUri = it }

    private val takeImageResult = registerTakePicture {
        // The picture is prepared in lifecycleScope, so the work is cancelled if the activity is
        // destroyed first. onResume may run before it finishes, so the attachment is shown here.
        lifecycleScope.launch {
            imageUri = it?.let { photoUri -> ImageUtils.prepareImageAndSaveToGalleryAsync(this@CreateNewMessageActivity, photoUri) }
            refreshAttachmentState()
        }
    }
    private val permissionRequester = PermissionRequester.fromActivity(this)

    /**
     * Offline disables recipient search, message input and send, and shows the error banner;
     * online re-enables them, with send enabled only when checkContent passes.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val online = Util.isNetworkConnected(context)
            binding.recipientName.isEnabled = online
            binding.sendMessage.isEnabled = if (online) checkContent(binding.messageInput.text) else false
            binding.messageInput.isEnabled = online
            binding.bannerNetworkError.visibility = if (online) View.GONE else View.VISIBLE
            if (!online) {
                binding.bannerNetworkError.setText(R.string.error_connection)
            }
        }
    }

    /**
     * Both getItem and getCount read resultList, so the list that ArrayAdapter stores internally
     * is never consulted.
     */
    inner class AccountAdapter(context: Context, textViewResourceId: Int) :
        ArrayAdapter<AccountSummary>(context, textViewResourceId), Filterable {
        /**
         * Filled only by publishResults. getItem, getCount and accountAt all read from it.
         */
        private lateinit var resultList: MutableList<AccountSummary>

        /**
         * Used by the item click listener; it returns the same element as getItem for that
         * position.
         */
        fun accountAt(position: Int): AccountSummary {
            return resultList[position]
        }

        inner class ItemViewHolder(view: View) {
            val binding = ListItemAutocompleteUsernameBinding.bind(view)
        }

        override fun getItem(i: Int): AccountSummary {
            return resultList[i]
        }

        override fun getCount(): Int {
            return resultList.size
        }

        override fun getFilter(): Filter {
            return object : Filter() {
                /**
                 * Android runs performFiltering on a worker thread, so toBlocking().first() waits
                 * there for the first emitted list. A null constraint gives empty results with
                 * count 0.
                 */
                override fun performFiltering(constraint: CharSequence?): FilterResults {
                    val out = FilterResults()
                    if (constraint != null) {
                        val list = inGameCommunication.getAccountSummaries(constraint.toString())
                                .toBlocking()
                                .first()

                        // remove user's account from list if it is present
                        val i = list.iterator()
                        // Only the first entry whose publicGuid matches the signed-in user is
                        // removed. For example, results [ab1, me, ab2] become [ab1, ab2] with
                        // count 2.
                        while (i.hasNext()) {
                            if (i.next().publicGuid == user.publicGuid) {
                                i.remove()
                                break
                            }
                        }
                        out.values = list
                        out.count = list.size
                    }
                    return out
                }

                /**
                 * Runs on the UI thread after performFiltering, so it is safe to touch binding and
                 * notify the adapter here.
                 */
                override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                    // reset selected account, unless a pick has already closed the recipient step
                    if (binding.headerRecipient.visibility == View.VISIBLE) {
                        selectedAccount = null
                    }
                    @Suppress("UNCHECKED_CAST")
                    (results?.values as? MutableList<AccountSummary>)?.let { resultList = it }
                    // A count of 0 invalidates the data set, which closes the dropdown; any
                    // positive count redraws it.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged()
                    } else {
                        notifyDataSetInvalidated()
                    }
                }
            }
        }

        /**
         * The supplied view is reused when present, but a fresh ItemViewHolder binding is created
         * on every call.
         */
        override fun getView(i: Int, cView: View?, parent: ViewGroup): View {

            var view = cView

            if (view == null) {
                val inflater = layoutInflater
                view = inflater.inflate(R.layout.list_item_autocomplete_username, parent, false)!!
            }
            val imageLoader = Coil.imageLoader(this@CreateNewMessageActivity)
            val accountSummary = getItem(i)

            val itemViewHolder = ItemViewHolder(view)
            // Default avatars load the bundled drawable with 10-pixel corners. Other URLs are
            // loaded remotely with 5-pixel corners, and default_avatar is shown while loading or
            // after an error.
            if (CurrentUser.isDefaultAvatarPath(accountSummary.avatarUrl)) {

                val request = ImageRequest.Builder(this@CreateNewMessageActivity)
                    .data(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar)
                    .target(itemViewHolder.binding.icon1)
                    .transformations(RoundedCornersTransformation(10f, 10f, 10f, 10f))
                    .build()

                imageLoader.enqueue(request)
            } else {
                val request = ImageRequest.Builder(this@CreateNewMessageActivity)
                    .data(accountSummary.avatarUrl)
                    .error(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar)
                    .target(itemViewHolder.binding.icon1)
                    .transformations(RoundedCornersTransformation(5f, 5f, 5f, 5f))
                    .build()
                imageLoader.enqueue(request)
            }
            itemViewHolder.binding.text.text = accountSummary.username
            return view
        }
    }

    /**
     * attachments holds zero or one URI string. The new conversation is saved first, then the
     * message is sent into its id, and map returns that conversation so onNext can open it. The
     * work runs on io and the result is delivered on the main thread.
     */
    private fun sendMessage() {
        val message = binding.messageInput.text.toString()
        val attachments = ArrayList<String>().apply {
            imageUri?.let { add(it.toString()) }
        }
        inGameCommunication
            .saveConversation(Conversation(selectedAccount))
            .flatMap { conv ->
                inGameCommunication
                    .sendMessage(conv.id, user.publicGuid, message, attachments)
                    .map { conv }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleSubscriber<Conversation>() {
                override fun onNext(conversation: Conversation) {
                    val intent = ConversationActivity
                        .createIntent(this@CreateNewMessageActivity, user, conversation)
                        .apply {
                            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        }
                    startActivity(intent)
                    // API 34 and above use overrideActivityTransition with zero animations, while
                    // older versions use overridePendingTransition. Together with
                    // FLAG_ACTIVITY_NO_ANIMATION, this swaps screens without any visible
                    // transition.
                    if (Build.VERSION.SDK_INT >= 34) {
                        overrideActivityTransition(
                            android.app.Activity.OVERRIDE_TRANSITION_CLOSE,
                            0,
                            0
                        )
                    } else {
                        overridePendingTransition(0, 0)
                    }
                    finish()
                }

                override fun onError(e: Throwable) {
                    Log.e(TAG, Log.getStackTraceString(e))
                    // Error code 1 shows the rate-limit toast, and any other failure shows the
                    // generic send error. The activity stays open so the message can be sent
                    // again.
                    if (ErrorResponse2.parseErrorCode(e) == 1) {
                        Toast.makeText(this@CreateNewMessageActivity, R.string.error_igc_ratelimit, Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(this@CreateNewMessageActivity, R.string.error_igc_failed_send, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            })
    }

    /**
     * Listeners are tied to this activity's lifecycle, so results posted under these keys are
     * delivered only while it is started.
     */
    private fun registerFragmentResultListeners() {
        supportFragmentManager.run {
            setFragmentResultListener("TakePhotoKey", this@CreateNewMessageActivity) { _, _ ->
                createImageUri(this@CreateNewMessageActivity) {
                    // The uri is stored as soon as the camera launches, so state saved while the
                    // camera app is open keeps it. When the picture comes back, takeImageResult
                    // replaces it with the prepared image's uri, or clears it if the capture was
                    // cancelled.
                    takeImageResult.launch(it)
                    imageUri = it
                }
            }

            // The picker is restricted to images, so no videos can be attached.
            setFragmentResultListener("PhotoPickerKey", this@CreateNewMessageActivity) { _, _ ->
                pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
        }
    }

    // Returns true if the content isn't empty or image uri is present
    private fun checkContent(message: CharSequence?) =
        (message ?: "").toString().trim { it <= ' ' }.isNotEmpty() || imageUri != null

    /**
     * The thumbnail and attach button are updated to match imageUri, and the send state is
     * recomputed from the current text and attachment. Connectivity is not consulted here.
     */
    private fun refreshAttachmentState() {
        if (imageUri == null) {
            binding.thumbnailHolder.visibility = View.GONE
            binding.thumbnail.setImageDrawable(null)
            binding.attachPhoto.isEnabled = true
        } else {
            // Load thumbnail
            val request = ImageRequest.Builder(binding.thumbnail.context)
                .data(imageUri)
                .target(binding.thumbnail)
                .build()
            binding.thumbnail.context.imageLoader.enqueue(request)

            binding.thumbnailHolder.visibility = View.VISIBLE

            // Only allow one attachment
            binding.attachPhoto.isEnabled = false
        }
        binding.sendMessage.isEnabled = checkContent(binding.messageInput.text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the listeners below, because those listeners read the
        // injected repository and user.
        AppComponentHolder.component.inject(this)

        registerFragmentResultListeners()

        // On Android 13 and above, notification permission is requested; the answer is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionRequester.withPermissions(PermissionGroup.PushNotification).request {
                // No response handled
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding = MessageListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.new_message)
        adapter = AccountAdapter(this, android.R.layout.simple_list_item_1)
        // The screen starts in the recipient step: search is shown and the compose footer is
        // hidden until an account is picked.
        binding.headerRecipient.visibility = View.VISIBLE
        binding.footerComposeMessage.visibility = View.GONE

        binding.recipientName.setAdapter(adapter)
        binding.recipientName.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                selectedAccount = adapter.accountAt(position)
                binding.headerRecipient.visibility = View.GONE
                binding.footerComposeMessage.visibility = View.VISIBLE
                binding.messageInput.requestFocus()
                title = selectedAccount?.username
                // If no conversation with this account exists, filter drops the empty list and
                // nothing further happens, so the user stays to compose. Otherwise the first one
                // is saved to the database with the current time on io, and the activity opens it
                // and finishes.
                inGameCommunication
                    .getConversationsByIds(selectedAccount?.publicGuid)
                    .filter { it.isNotEmpty() }
                    .map { it[0] }
                    // perform db operation
                    .doOnNext { dbHelper.saveConversation(it, System.currentTimeMillis()) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ conv ->
                        val name = selectedAccount?.username
                        val intent = ConversationActivity
                            .createIntent(this@CreateNewMessageActivity, user, conv)
                            .apply {
                                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            }
                        startActivity(intent)
                        overridePendingTransition(0, 0)
                        finish()
                    }, { e ->
                        Log.e(TAG, Log.getStackTraceString(e))
                    })
            }

        binding.sendMessage.setOnClickListener { sendMessage() }

        // The photo menu is offered only while nothing is attached.
        binding.attachPhoto.setOnClickListener {
            if (imageUri == null) {
                PhotoIconMenu.show(supportFragmentManager)
            }
            refreshAttachmentState()
        }

        // Tapping the thumbnail removes the attachment and re-enables attachPhoto.
        binding.thumbnailHolder.setOnClickListener {
            imageUri = null
            refreshAttachmentState()
        }

        // Restores the attachment after recreation, including a camera URI stored before the
        // camera app opened.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable(IMAGE_URI_KEY)
            refreshAttachmentState()
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(connectivityReceiver)
    }

    override fun onResume() {
        super.onResume()

        // Covers returns from the picker or camera, whose callbacks may not redraw the attachment
        // themselves.
        if (imageUri != null) {
            refreshAttachmentState()
        }

        // CONNECTIVITY_ACTION is a sticky broadcast, so registering normally delivers the current
        // network state at once and sets the banner on each resume.
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        ContextCompat.registerReceiver(this, connectivityReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Restored in onCreate, so a pending or chosen attachment survives process death and
        // rotation.
        outState.putParcelable(IMAGE_URI_KEY, imageUri)
    }

    override fun onStart() {
        super.onStart()
        // Each text change re-evaluates send, so typing or clearing text toggles the button
        // immediately.
        textSubscription =
            RxTextView.afterTextChangeEvents(binding.messageInput)
                .subscribe(object : SimpleSubscriber<TextViewAfterTextChangeEvent>() {
                    override fun onNext(event: TextViewAfterTextChangeEvent) {
                        binding.sendMessage.isEnabled = checkContent(event.view().text)
                    }
                })
    }

    override fun onStop() {
        super.onStop()
        textSubscription.unsubscribe()
    }

    companion object {
        /**
         * The key is used both to save imageUri in onSaveInstanceState and to read it back in
         * onCreate.
         */
        private const val IMAGE_URI_KEY = "com.pridetix.geocaching.intro.activities.CreateNewMessageActivity.IMAGE_URI"
        private const val TAG = "CreateNewMessageActivity"

        @JvmStatic
        fun start(context: Context) {
            // The launch intent carries no extras, so every start begins at the recipient search
            // step.
            context.startActivity(Intent(context, CreateNewMessageActivity::class.java))
        }
    }
}
