/*
 * Runs the screen where the user writes a log or a draft note for one geocache. onCreate reads the
 * cache code, log type, found flag, owner guid and optional draft guid from the Intent built by
 * createIntent, and hands them to a LogGeocacheModule to inject the presenter. After that, clicks,
 * checkbox changes, switch changes, menu items and text edits are forwarded to the presenter. The
 * presenter calls back through the LogView methods to update widgets, enqueue logs or draft work,
 * and finish. Text events are only delivered between onStart and onStop, and the attached photo
 * Uri is kept across recreation through the saved instance state.
 */
package com.pridetix.geocaching.intro.activities

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import com.welviro.api.logDrafts.LogDraft
import com.welviro.api.type.GeocacheListItem
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService
import com.pridetix.geocaching.intro.fragments.dialogs.ConfirmDialogFragment
import com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment
import com.pridetix.geocaching.intro.injection.Injector
import com.pridetix.geocaching.intro.subcomponents.LogGeocacheModule
import com.pridetix.geocaching.intro.contract.LogPresenter
import com.pridetix.geocaching.intro.contract.LogType
import com.pridetix.geocaching.intro.contract.LogView
import com.pridetix.geocaching.intro.services.GeocacheLogService
import com.pridetix.geocaching.intro.souvenirs.NotificationContext
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.jakewharton.rxbinding.widget.RxTextView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.shared_user_long_form_input.*
import rx.subscriptions.CompositeSubscription
import java.util.Date
import java.util.UUID
import javax.inject.Inject

/**
 * Implements LogView so the injected presenter can drive the widgets; PresenterActivity is typed
 * with this view and presenter pair.
 */
class LogGeocacheActivity : PresenterActivity<LogView, LogPresenter>(), LogView {

    /**
     * Assigned only by the inject call in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    override lateinit var presenter: LogPresenter

    /**
     * Holds the text-change subscription; onStart adds one and onStop clears it, so at most one is
     * live while the activity is started.
     */
    private val subscriptions = CompositeSubscription()

    companion object {
        // Keys for Intent extras and saved state; createIntent never sets DEBUG, so both debug
        // checks read false unless the launching Intent carries it.
        private const val CODE = "com.pridetix.geocaching.intro.activities.LogGeocacheActivity.CACHE_CODE"
        private const val FOUND = "com.pridetix.geocaching.intro.activities.LogGeocacheActivity.FOUND"
        private const val LOG_TYPE = "com.pridetix.geocaching.intro.activities.LogGeocacheActivity.LOG_TYPE"
        private const val DEBUG = "com.pridetix.geocaching.intro.activities.LogGeocacheActivity.DEBUG_DIGITAL_TREASURE_AWARD"
        private const val OWNER_GUID = "com.pridetix.geocaching.intro.activities.LogGeocacheActivity.OWNER_GUID"
        private const val DRAFT_GUID = "com.pridetix.geocaching.intro.activities.LogGeocacheActivity.DRAFT_GUID"
        private const val PHOTO_URI = "com.pridetix.geocaching.intro.activities.LogGeocacheActivity.PHOTO_URI"
        // Request code passed to AttachPhotoActivity and matched again in onActivityResult.
        private const val ATTACH_PHOTO_REQUEST = 8526

        // FOUND is stored as whether callerSpecific.found is non-null; a null draftUuid makes the
        // DRAFT_GUID lookup in onCreate return null.
        fun createIntent(c: Context, type: GeocacheLogTypeMetadata, geocache: GeocacheListItem, draftUuid: String?): Intent {
            val intent = Intent(c, LogGeocacheActivity::class.java)
            intent.putExtra(CODE, geocache.referenceCode)
            intent.putExtra(LOG_TYPE, type.toString())
            intent.putExtra(FOUND, geocache.callerSpecific.found != null)
            intent.putExtra(OWNER_GUID, geocache.owner.guid)
            intent.putExtra(DRAFT_GUID, draftUuid)
            return intent
        }
    }

    data class GeocacheUpdatedEvent(val referenceCode: String)

    /**
     * The when covers both LogType values; changing isChecked fires the switch listener, so
     * presenter.onDraftModeToggled runs whenever the state actually changes.
     */
    override fun setLogMode(value: LogType) {
        switch_draft.isChecked = when (value) {
            LogType.DRAFT -> true
            LogType.LOG -> false
        }
    }

    override fun setHint(hint: Int) {
        text_input.setHint(hint)
    }

    override fun setDraft(value: LogDraft) {
        // Only an empty text box is filled, so text already typed or restored is never replaced by
        // the draft note.
        if (text_input.text.toString().isEmpty()) {
            text_input.setText(value.note)
            // The cursor goes to the end of the inserted note; the favorite checkbox is set only
            // in this branch, and a change fires onFavoritePointToggled.
            text_input.setSelection(value.note.length)
            checkbox_fav_icon.isChecked = value.useFavoritePoint
        }
    }

    override fun sendGeocacheLog(code: String, type: GeocacheLogTypeMetadata, logText: String, favoritePoint: Boolean, loggedDate: Date, photoUri: Uri?, logGuid: String?) {
        // The log type is sent as its numeric id, and the final argument is always null here.
        GeocacheLogService.enqueueLog(this, code, type.type.id(), logText, favoritePoint, loggedDate, logGuid, photoUri, null)
    }

    override fun createDraft(cacheCode: String, type: GeocacheLogTypeMetadata, logText: String, favoritePoint: Boolean, photoUri: Uri?) {
        // A fresh random UUID is made on every call, so two calls create two separate drafts.
        val guid = UUID.randomUUID().toString()
        GeocacheDraftLogService.enqueueCreate(this, guid, logText, type.type.id(), favoritePoint, photoUri, cacheCode)
    }

    override fun editDraft(guid: String, logText: String, favoritePoint: Boolean, photoUri: Uri?) {
        GeocacheDraftLogService.enqueueEdit(this, guid, logText, favoritePoint, photoUri)
    }

    override fun deleteDraft(guid: String, cacheCode: String) {
        GeocacheDraftLogService.enqueueDelete(this, guid, cacheCode)
    }

    override fun complete(type: GeocacheLogTypeMetadata) {
        // The result code is the log type id, not RESULT_OK, so the caller learns from resultCode
        // which type was logged.
        setResult(type.type.id())
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNotificationSettings(false, NotificationContext.LOGGING)

        val appComponent = Injector.getInstance()
        val param1 = intent.getStringExtra(CODE)
        // A missing or unknown LOG_TYPE extra makes this throw, so the Intent has to come from
        // createIntent.
        val param2 = GeocacheLogTypeMetadata.valueOf(intent.getStringExtra(LOG_TYPE))
        val param3 = intent.getBooleanExtra(FOUND, false)
        val param4 = intent.getStringExtra(OWNER_GUID)
        val param5 = intent.getStringExtra(DRAFT_GUID)

        appComponent.newBuilder(LogGeocacheModule(param1, param2, param3, param4, param5))
                .inject(this)

        // The synthetic view properties used below resolve against this layout, so they only work
        // after setContentView.
        setContentView(R.layout.shared_user_long_form_input)

        //clicks for image actions
        attach_photo_icon.setOnClickListener { presenter.onAttachPhotoClicked() }
        thumbnail.setOnClickListener { presenter.onThumbnailClicked() }

        checkbox_fav_icon.setOnCheckedChangeListener{ compoundButton, isChecked -> presenter.onFavoritePointToggled(isChecked)  }
        switch_draft.setOnCheckedChangeListener{ compoundButton, isChecked -> presenter.onDraftModeToggled(isChecked)  }

        // On a first launch the presenter gets null; after recreation it gets the Uri stored in
        // onSaveInstanceState.
        presenter.onPhotoUriChanged(if (savedInstanceState != null)
            savedInstanceState.getParcelable<Uri>(PHOTO_URI) else null)

    }

    override fun setFavPointChecked(value: Boolean) {
        checkbox_fav_icon.isChecked = value
    }

    override fun showFavPointToggle(show: Boolean) {
        // onStart shows the favorite-point coachmark only while this checkbox is VISIBLE.
        checkbox_fav_icon.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showDraftToggle(show: Boolean) {
        switch_draft.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Both the OK button and cancelling resubmit the same text with favorite point false, so
     * dismissing the dialog still posts the log without a favorite.
     */
    override fun showOutOfFavorites(text: String) {
        val dialog = ConfirmDialogFragment.newInstance(
                getString(R.string.not_enough_favs_title),
                getString(R.string.not_enough_favs_text)
        )
        dialog.setPositiveButton(DialogInterface.OnClickListener { dialog, which ->
            presenter.submitLog(text, false)
        },
                getString(R.string.ok))
        dialog.setOnCancelListener {
            presenter.submitLog(text, false)
        }
        showDialog(dialog)
    }

    override fun showOnboarding() {
        showFragment(getString(R.string.draft_onboarding_title),
                getString(R.string.draft_onboarding_body))
    }

    override fun showDraftSavedConfirmation() {
        Toast.makeText(this, R.string.draft_saved, Toast.LENGTH_LONG).show()
    }

    /**
     * This runs from onStart, so when DEBUG is set the debug achievement screen opens again on
     * every return to the foreground, built around a placeholder cache.
     */
    private fun checkDebugTestAward() {
        val isDebugAchievement = intent.getBooleanExtra(DEBUG, false)
        if (isDebugAchievement) {
            showAchievementDebug(
                    GeocacheListItem(
                            "GC5HRTJ",
                            "Fake Cache",
                            0.0,
                            0.0,
                            0,
                            0,
                            Date(),
                            null,
                            GeocacheListItem.Type(0),
                            GeocacheListItem.ContainerType(0),
                            GeocacheListItem.CallerSpecific(null, false, null, null, null, null),
                            GeocacheListItem.State(false, false, false, false, false, false),
                            GeocacheListItem.Coordinates(0.0, 0.0),
                            GeocacheListItem.Owner("", "", "", ""),
                            null),
                    GeocacheLogTypeMetadata.DEBUG_DIGITAL_TREASURE,
                    42,
                    Date()
            )
        }
    }

    override fun showAchievement(geocache: GeocacheListItem, type: GeocacheLogTypeMetadata, finds: Int, loggedDate: Date) {
        // The logged date is passed as epoch milliseconds.
        startActivity(AchievementActivity.createIntent(this, type, finds, geocache, loggedDate.time))
    }

    override fun showAchievementDebug(geocache: GeocacheListItem, type: GeocacheLogTypeMetadata, finds: Int, loggedDate: Date) {
        startActivity(AchievementActivity.createDebugIntent(true, this, type, finds, geocache, loggedDate.time))
    }

    override fun showPhotoActions() {
        // The dialog reports the tapped row index as which, and that index picks the lambda, so
        // labels and actions must stay in the same order: view at 0, delete at 1.
        val actionsWithMethods = arrayOf(
                R.string.view_photo to { presenter.onViewPhotoSelected() },
                R.string.delete_photo to { presenter.onDeletePhotoSelected() }
        )
        val actionNames = actionsWithMethods.map { getString(it.first) }
        val callback = object : SingleChoiceListItemDialogFragment.Callback {
            override fun onItemClick(title: String, which: Int, id: Int) {
                actionsWithMethods[which].second()
            }
        }

        val dialog = SingleChoiceListItemDialogFragment.newInstance(callback, null, actionNames, 5781, 0, false)
        showDialog(dialog)
    }

    override fun showPhotoPlaceholder() {
        // Shows a grey square and an activated attach icon before any real image is loaded.
        thumbnail.setImageResource(R.drawable.grey_square)
        thumbnail.visibility = View.VISIBLE
        attach_photo_icon.isActivated = true
    }

    override fun setPhotoUri(uri: Uri?) {
        // A null Uri hides the thumbnail, clears its drawable and deactivates the icon, which
        // reverses showPhotoPlaceholder.
        if (uri == null) {
            thumbnail.visibility = View.GONE
            attach_photo_icon.isActivated = false
            thumbnail.setImageDrawable(null)
        } else {
            // Picasso loads asynchronously; fit() waits for the view to be measured and scales to
            // its bounds, and centerCrop() crops the overflow.
            val picasso = Picasso.with(this).load(uri)
            picasso.fit()
            picasso.centerCrop()
            picasso.into(thumbnail)
            thumbnail.visibility = View.VISIBLE
            attach_photo_icon.isActivated = true
        }
    }

    override fun viewImage(uri: Uri) {
        startActivity(FullImageViewer.createIntent(this, uri))
    }

    override fun updateSubmitAction() {
        // Rebuilding the menu reruns onPrepareOptionsMenu, so the post and save items pick up the
        // current text and switch state.
        invalidateOptionsMenu()
    }

    override fun updateCount(show: Boolean, count: Int) {
        // The synthetic view is read as nullable; if the layout lacks it, the count update is
        // skipped.
        val textLengthLabel: TextView? = text_length_count
        if (textLengthLabel != null) {
            textLengthLabel.visibility = if (show) View.VISIBLE else View.GONE
            textLengthLabel.text = count.toString()
        }
    }

    override fun showUnableToLogDialog() {
        showFragment(getString(R.string.log_over_four_thousand_characters_title), null)
    }

    override fun startAttachPhoto() {
        AttachPhotoActivity.startForResult(this, ATTACH_PHOTO_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful attach results reach the presenter, and data?.data is still null when no
        // Intent came back, which clears the photo path.
        if (requestCode == ATTACH_PHOTO_REQUEST && resultCode == Activity.RESULT_OK) {
            presenter.onPhotoUriChanged(data?.data)
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    override fun debugMode(): Boolean {
        return intent.getBooleanExtra(DEBUG, false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post_log, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_post -> {
                // Post and save both pass the current text and favorite checkbox state to the
                // presenter.
                presenter.onPostClicked(text_input.text.toString(), checkbox_fav_icon.isChecked)
            }
            R.id.menu_item_save -> {
                presenter.onSaveDraftClicked(text_input.text.toString(), checkbox_fav_icon.isChecked)
            }
            else -> super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val publishItem = menu.findItem(R.id.menu_item_post)
        // Post is enabled only when the trimmed text is non-empty, e.g. "   " leaves it disabled.
        publishItem.isEnabled = text_input.text.toString().trim().length > 0
        // Post and save are never visible together; the draft switch decides which one shows.
        publishItem.isVisible = !switch_draft.isChecked

        val saveDraftItem = menu.findItem(R.id.menu_item_save)
        saveDraftItem.isVisible = switch_draft.isChecked
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter's current photo Uri is saved here and read back in onCreate.
        outState.putParcelable(PHOTO_URI, presenter.state().photoUri())
    }

    override fun onStart() {
        super.onStart()
        checkDebugTestAward()
        // Every edit sends the full current text to the presenter; the subscription is renewed on
        // each start.
        subscriptions.add(RxTextView.textChangeEvents(text_input)
                .subscribe({ presenter.onTextChanged(it.view().text.toString()) })
        )

        // The coachmark is shown only when the checkbox is visible and this coachmark has not been
        // shown before.
        if (checkbox_fav_icon.visibility == View.VISIBLE &&
                !CoachmarkActivity.hasShown(this@LogGeocacheActivity, CoachmarkActivity.Configuration.FAVORITE_POINTS)) {
            val observer = checkbox_fav_icon.viewTreeObserver
            if (observer.isAlive) {
                // Waiting for a global layout lets the checkbox be measured and placed before the
                // coachmark anchors to it; the listener removes itself, so it fires once.
                observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        checkbox_fav_icon.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        CoachmarkActivity.show(this@LogGeocacheActivity, checkbox_fav_icon, CoachmarkActivity.Configuration.FAVORITE_POINTS)
                    }
                })
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // clear() unsubscribes the text subscription but keeps the composite usable, so the
        // presenter gets no text events while stopped and onStart can add a new subscription.
        subscriptions.clear()
    }

}
