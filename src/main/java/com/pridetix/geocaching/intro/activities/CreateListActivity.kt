/*
 * Creates a named list through ListService, stores the returned ListInfo with dbHelper on the
 * database scheduler, then hands the list's code, name and save-offline choice back to the caller
 * and finishes. Input events are subscribed in onStart into one CompositeSubscription and cleared
 * in onStop, so a request still running when the screen stops is dropped as well. The save-offline
 * checkbox appears only when the launching intent sets HAS_ITEMS. Checking it needs a network
 * connection, and off Wi-Fi it needs the data warning to be accepted. setFormEnabled locks the
 * form while a request runs, and the terminate and unsubscribe hooks unlock it.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.ui.binding.CreateListBinding
import app.database.GeocacheDatabaseHelper
import app.dialogs.ConfirmDialogFragment
import app.rx.TextViewAfterTextChangeEvent
import app.rx.TextViewEditorActionEvent
import app.rx.TextViewEvents
import com.jakewharton.rxbinding.view.RxView
import app.scheduling.DatabaseScheduler
import rx.android.schedulers.AndroidSchedulers
import com.pridetix.geocaching.intro.rx.SimpleSubscriber
import com.welviro.api.list.ListService
import com.welviro.api.list.type.ListInfo
import com.welviro.api.list.type.ListInfoCreatable
import com.welviro.api.list.type.ListInfoType
import com.welviro.api.type.ApiError
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.Util
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

class CreateListActivity : Activity() {

    companion object {
        /**
         * skipToast turns off the confirmation toast after a successful create, and hasItems makes
         * the save-offline checkbox visible; both default to false.
         */
        fun createIntent(context: Context, source: String? = null, skipToast: Boolean = false, hasItems: Boolean = false): Intent {
            return Intent(context, CreateListActivity::class.java).apply {
                putExtra("com.pridetix.geocaching.intro.activities.CreateListActivity.SOURCE", source)
                putExtra("com.pridetix.geocaching.intro.activities.CreateListActivity.SKIP_TOAST", skipToast)
                putExtra("com.pridetix.geocaching.intro.activities.CreateListActivity.HAS_ITEMS", hasItems)
            }
        }
    }

    @Inject lateinit var listService: ListService
    @Inject lateinit var dbHelper: GeocacheDatabaseHelper
    private lateinit var binding: CreateListBinding

    /**
     * Set only by the Continue button of the data warning and never saved to a Bundle, so a
     * recreated activity shows the warning again.
     */
    private var dataWarningAccepted = false
    /**
     * clear() in onStop unsubscribes every member but keeps the composite usable, so the next
     * onStart can add new subscriptions.
     */
    private val subscriptions = CompositeSubscription()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CreateListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Injection runs before onStart, which is the first place listService and dbHelper are
        // used.
        AppComponentHolder.component.inject(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Without HAS_ITEMS, the checkbox keeps whatever state the layout gives it.
        if (intent.getBooleanExtra("com.pridetix.geocaching.intro.activities.CreateListActivity.HAS_ITEMS", false)) {
            binding.checkboxSaveOffline.isEnabled = true
            binding.checkboxSaveOffline.visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()

        // Each subscription is created here and released in onStop, so events are handled only
        // between start and stop.
        subscriptions.add(TextViewEvents.textChanges(binding.editName)
                .subscribe { updateAddButtonState(it) })
        // The keyboard action submits only when the name field has text, the same rule that
        // enables the Add button.
        subscriptions.add(TextViewEvents.editorActions(binding.editName)
                .filter { isNameNonEmpty(it) }
                .subscribe { submitOnNameReady(it) })
        subscriptions.add(RxView.clicks(binding.buttonAdd)
                .subscribe { onAddClicked(it) })
        subscriptions.add(RxView.clicks(binding.checkboxSaveOffline)
                .subscribe { onSaveOfflineClicked(it) })
    }

    override fun onStop() {
        super.onStop()
        subscriptions.clear()
    }

    private fun updateAddButtonState(textEvent: TextViewAfterTextChangeEvent) {
        // Runs on every text change, so clearing the field disables Add again at once.
        binding.buttonAdd.isEnabled = textEvent.view().text.isNotEmpty()
    }

    private fun isNameNonEmpty(event: TextViewEditorActionEvent): Boolean? {
        return binding.editName.text?.isNotEmpty()
    }

    private fun submitOnNameReady(event: TextViewEditorActionEvent) {
        createList()
    }

    private fun onAddClicked(none: Void?) {
        createList()
    }

    private fun onSaveOfflineClicked(none: Void?) {
        handleOfflineToggle()
    }

    private fun handleOfflineToggle() {
        // An unchecked box is checked only after the network and data-warning checks pass, while a
        // checked box is unchecked with no checks.
        if (!binding.checkboxSaveOffline.isChecked) {
            if (Util.isNetworkConnected(this)) {
                if (isDataWarningNeeded()) {
                    showDataWarning()
                } else {
                    setOfflineChecked(true)
                }
            } else {
                showMessageDialog(null, getString(R.string.cannot_download_list_offline))
            }
        } else {
            setOfflineChecked(false)
        }
    }

    private fun setOfflineChecked(checked: Boolean) {
        binding.checkboxSaveOffline.isChecked = checked
    }

    private fun acceptDataWarning() {
        dataWarningAccepted = true
        setOfflineChecked(true)
    }

    /**
     * For example, on mobile data the first tap shows the warning, and after Continue later taps
     * check the box directly; on Wi-Fi it is never shown.
     */
    private fun isDataWarningNeeded(): Boolean = !Util.isWifiConnected(this) && !dataWarningAccepted

    private fun showDataWarning() {
        ConfirmDialogFragment.newInstanceWithButtons(
                getString(R.string.notification_title_data_warning),
                getString(R.string.notification_body_data_warning),
                getString(R.string.continue1),
                getString(R.string.cancel)
        ).also { dialog ->
            dialog.setYesButton(DialogInterface.OnClickListener { dialogInterface, which -> onDataWarningContinue(dialogInterface, which) }, getString(R.string.continue1))
            dialog.setNoButton(DialogInterface.OnClickListener { dialogInterface, which -> onDataWarningCancel(dialogInterface, which) }, getString(R.string.cancel))
            showDialog(dialog)
        }
    }

    private fun onDataWarningContinue(dialog: DialogInterface, which: Int) {
        acceptDataWarning()
    }

    /**
     * Cancel changes nothing, so the box stays unchecked and the warning will show again on the
     * next tap.
     */
    private fun onDataWarningCancel(dialog: DialogInterface, which: Int) {}

    private fun createList() {
        if (Util.isNetworkConnected(this)) {
            // The argument is the loading flag, so true disables the inputs and shows the adding
            // label.
            setFormEnabled(true)

            // The created list is stored locally on the database scheduler before the UI is updated.
            subscriptions.add(listService.createNewList(ListInfoCreatable(ListInfoType(2), binding.editName.text.toString()))
                    .observeOn(DatabaseScheduler.get())
                    .doOnNext { dbHelper.saveListInfos(listOf(it)) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate { resetCreateProgress() }
                    .doOnUnsubscribe { resetCreateProgress() }
                    .subscribe(object : SimpleSubscriber<ListInfo>() {
                        override fun onNext(list: ListInfo) {
                            // Reads the flag from the intent that started this activity.
                            if (!intent.getBooleanExtra("com.pridetix.geocaching.intro.activities.CreateListActivity.SKIP_TOAST", false)) {
                                Toast.makeText(this@CreateListActivity, getString(R.string.list_added_confirmation_s, list.name), Toast.LENGTH_LONG).show()
                            }
                            // The checkbox state at completion time is returned, so the caller can
                            // choose whether to save the new list offline.
                            Intent().apply {
                                putExtra("com.pridetix.geocaching.intro.activities.CreateListActivity.LIST_CODE", list.referenceCode)
                                putExtra("com.pridetix.geocaching.intro.activities.CreateListActivity.LIST_NAME", list.name)
                                putExtra("com.pridetix.geocaching.intro.activities.CreateListActivity.SAVE_OFFLINE", binding.checkboxSaveOffline.isChecked)

                            }.also { setResult(RESULT_OK, it) }

                            finish()
                        }

                        override fun onError(e: Throwable) {
                            // Each known API error name gets its own dialog text, and any other
                            // failure, including network errors, gets the generic action-failed
                            // message.
                            super.onError(e)
                            when {
                                ApiError.isApiErrorOf(e, "TooManyListsException") -> showMessageDialog(getString(R.string.list_count_exceeded_title), getString(R.string.list_count_exceeded_description))
                                ApiError.isApiErrorOf(e, "NotAllowedException") -> showMessageDialog(getString(R.string.unable_create_list), getString(R.string.list_creation_forbidden_payment_pending))
                                ApiError.isApiErrorOf(e, "BadRequestException") -> showMessageDialog(getString(R.string.unable_create_list), getString(R.string.too_many_characters_list_name))
                                else -> showMessageDialog(getString(R.string.unable_create_list), getString(R.string.error_performing_action))
                            }
                        }
                    }))
        } else showMessageDialog(null, getString(R.string.cannot_add_list_offline))
    }

    /**
     * Called from doOnTerminate and doOnUnsubscribe, so the form unlocks after success, error or a
     * request that onStop ended.
     */
    private fun resetCreateProgress() {
        setFormEnabled(false)
    }

    // Disables the form and shows the progress label while a list is being created.
    private fun setFormEnabled(loading: Boolean) {
        // With false, the checkbox is re-enabled but its visibility is left alone, so a checkbox
        // hidden because HAS_ITEMS was absent stays hidden.
        binding.editName.isEnabled = !loading
        binding.checkboxSaveOffline.isEnabled = !loading
        binding.buttonAdd.run {
            isEnabled = !loading
            text = getString(if (loading) R.string.adding else R.string.add)
        }
    }
}
