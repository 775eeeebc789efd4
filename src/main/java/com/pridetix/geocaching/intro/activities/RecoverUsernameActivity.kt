/*
 * Screen that asks for an email address and submits it as a RecoverUsernameRequest through the
 * inherited presenter, either from the send button or from events on the email field. While a
 * request runs, setRefreshing locks the field and button and relabels the button. onResult logs
 * analytics and shows a confirmation dialog whose dismissal opens the login screen. Dependencies
 * are injected in onCreate before the layout is set, and input subscriptions are added to one
 * holder in onStart and passed to that same holder in onStop, so they follow the visible lifetime.
 */
package com.pridetix.geocaching.intro.activities

import android.content.DialogInterface
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.welviro.api.legacy.account.AccountRequest
import com.welviro.api.legacy.account.AccountResponse
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ViewIds
import com.pridetix.geocaching.intro.analytics.Analytics
import com.pridetix.geocaching.intro.di.modules.RecoverUsernameComponent
import com.pridetix.geocaching.intro.fragments.dialogs.MessageDialogFragment
import com.pridetix.geocaching.intro.getAppComponent

class RecoverUsernameActivity :
    AccountServiceActivity<AccountRequest.RecoverUsernameRequest, AccountResponse.RecoverUsernameResponse>() {
    /**
     * One holder shared by onStart, which adds the email-field subscription, and onStop.
     */
    private val subscriptions = rx.q.b()
    override fun setRefreshing(refreshing: Boolean) {
        findViewById<EditText>(ViewIds.editEmail).isEnabled = !refreshing
        findViewById<Button>(ViewIds.buttonSend).isEnabled = !refreshing
        // For example, refreshing true disables both views and shows retrieving_username; false
        // re-enables them and restores retrieve_username.
        findViewById<Button>(ViewIds.buttonSend).setText(if (refreshing) R.string.retrieving_username else R.string.retrieve_username)
    }

    override fun setEnabled(enabled: Boolean) {
        // Only the button is touched, so the email field keeps whatever state setRefreshing last
        // gave it.
        findViewById<Button>(ViewIds.buttonSend).isEnabled = enabled
    }

    override fun onResult(result: AccountResponse.RecoverUsernameResponse) {
        Analytics.tagEvent(
            "Account - Retrieve Username",
            Analytics.TrackingProperty("Result", "Retrieve Username Success")
        )
        val dialog = MessageDialogFragment.newInstance(
            getString(R.string.email_sent),
            getString(R.string.username_recovery_email_sent)
        )
        // The listener is set before the dialog is shown so that any dismissal opens login; this
        // activity itself is not finished here.
        dialog.dismissListener = DialogInterface.OnDismissListener { startActivity(LoginActivity.createIntent(this)) }
        showDialog(dialog)

        Analytics.tagEvent("screen-retrieve-username_dialog-email-sent_display")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before setContentView and before any handler that uses presenter can
        // fire.
        getAppComponent().recoverUsernameComponent(RecoverUsernameComponent.RecoverUsernameModule())
            .injectRecoverUsernameActivity(this)

        setContentView(R.layout.activity_recover_username)

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.t(true)

        findViewById<Button>(ViewIds.buttonSend)
            .setOnClickListener {
                // The text is read at click time and sent unchanged; unlike the onStart path, no
                // blank check is applied, so an empty field is submitted too.
                presenter.submit(
                    AccountRequest.RecoverUsernameRequest(
                        findViewById<EditText>(ViewIds.editEmail).text.toString()
                    )
                )
            }

        setupDisclaimer(findViewById<TextView>(ViewIds.textDisclaimer))
    }

    override fun onStart() {
        super.onStart()

        observeInputs(findViewById<EditText>(ViewIds.editEmail))
        // Submits on events from the email field while it is not blank
        subscriptions.a(f.c.b.c.a.b(findViewById<EditText>(ViewIds.editEmail))
            .H { findViewById<EditText>(ViewIds.editEmail).text.isNotBlank() }
            .x0 {
                presenter.submit(
                    AccountRequest.RecoverUsernameRequest(
                        findViewById<EditText>(ViewIds.editEmail).text.toString()
                    )
                )
            })

        // Logged on every onStart, so coming back from the background logs the display again.
        Analytics.tagEvent("screen-retrieve-username_display")
    }

    override fun onStop() {
        super.onStop()
        subscriptions.b()
    }
}
