/*
 * Lets a user ask for a password-reset email by sending the text of the user field together with
 * the device's local IP address. onCreate injects the presenter, and both the send button and a
 * subscription on the user field submit the same request to it. The overrides switch the form
 * between idle and busy states. On success, a dialog is shown and dismissing it opens the login
 * screen.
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
import com.pridetix.geocaching.intro.di.modules.RecoverPasswordModule
import com.pridetix.geocaching.intro.fragments.dialogs.MessageDialogFragment
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.util.Util
import rx.subscriptions.CompositeSubscription

class RecoverPasswordActivity : AccountServiceActivity<AccountRequest.RecoverPasswordRequest, AccountResponse.SimpleAccountResponse>() {

    /**
     * True disables both the user field and the send button and shows the in-progress label; false
     * re-enables both and restores the normal label.
     */
    override fun setRefreshing(value: Boolean) {
        findViewById<EditText>(ViewIds.editUser).isEnabled = !value
        findViewById<Button>(ViewIds.buttonSend).run {
            isEnabled = !value
            setText(if (value) R.string.resetting_password else R.string.reset_password)
        }
    }

    /**
     * Only the button is toggled here, so the user field stays editable.
     */
    override fun setEnabled(value: Boolean) {
        findViewById<Button>(ViewIds.buttonSend).isEnabled = value
    }

    override fun onResetSuccess(input: AccountResponse.SimpleAccountResponse) {
        Analytics.tagEvent("Account - Reset Password",
                Analytics.TrackingProperty("Result", "Reset Password Email Sent"))

        showDialogFragment(MessageDialogFragment.newInstance(
                getString(R.string.email_sent),
                getString(R.string.password_reset_email_sent)).also {
            // Login opens when the dialog is dismissed, not when it is shown, so the user sees the
            // confirmation first.
            it.setDismissListener(DialogInterface.OnDismissListener {
                startActivity(LoginActivity.createIntent(this))
            })
        })

        Analytics.tagEvent("screen-reset-password_dialog-email-sent_display")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to finish before the click listener below can reach the presenter.
        getAppComponent().plus(RecoverPasswordModule()).injectRecoverPasswordActivity(this)
        setContentView(R.layout.activity_recover_password)

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.t(true)

        // This path submits whatever the field holds, even an empty string; only the onStart path
        // filters out empty input.
        findViewById<Button>(ViewIds.buttonSend).setOnClickListener {
            presenter.submit(AccountRequest.RecoverPasswordRequest(
                Util.getLocalIpAddress(),
                findViewById<EditText>(ViewIds.editUser).text.toString()
            ))
        }

        setupDisclaimer(findViewById<TextView>(ViewIds.textDisclaimer))
    }

    /**
     * One composite is reused across start/stop cycles, because clear() drops its subscriptions
     * but still lets it accept new ones.
     */
    private val subscriptions = CompositeSubscription()

    override fun onStart() {
        super.onStart()

        observeInputs(findViewById<EditText>(ViewIds.editUser))

        // Events that arrive while the user field is empty are dropped, and the rest submit the
        // same request as the send button.
        subscriptions.add(f.c.b.c.a.b(findViewById<EditText>(ViewIds.editUser))
                .filter { findViewById<EditText>(ViewIds.editUser).text.isNotEmpty() }
                .subscribe {
                    presenter.submit(AccountRequest.RecoverPasswordRequest(
                        Util.getLocalIpAddress(),
                        findViewById<EditText>(ViewIds.editUser).text.toString()
                    ))
                })
        Analytics.tagEvent("screen-reset-password_display")
    }

    override fun onStop() {
        super.onStop()
        // Without clearing, each onStart would add another subscription, and a single event would
        // then submit several requests.
        subscriptions.clear()
    }

}
