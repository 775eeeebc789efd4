/*
 * Screen that resends a validation email. start puts an optional address into the intent, onCreate
 * prefills the email field from it, and the button or field events submit the raw text as a String
 * through the inherited presenter. The result type is Unit, so a successful response just finishes
 * the activity. Subscriptions are added in onStart and passed to the same holder in onStop, and
 * event submissions are guarded by isNotEmpty rather than a blank check.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ViewIds
import com.pridetix.geocaching.intro.di.modules.ResendEmailComponent
import com.pridetix.geocaching.intro.getAppComponent

class ResendEmailValidationActivity : AccountServiceActivity<String, Unit>() {
    private val subscriptions = rx.q.b()
    override fun setRefreshing(refreshing: Boolean) {
        findViewById<EditText>(ViewIds.editEmail).isEnabled = !refreshing
        findViewById<Button>(ViewIds.buttonSend).isEnabled = !refreshing
        findViewById<Button>(ViewIds.buttonSend).text =
            getString(if (refreshing) R.string.resending_email else R.string.resend_email)
    }

    override fun setEnabled(enabled: Boolean) {
        findViewById<Button>(ViewIds.buttonSend).isEnabled = enabled
    }

    override fun onResult(result: Unit) {
        // Closing the screen returns to whatever started it; no message is shown here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAppComponent().resendEmailComponent(ResendEmailComponent.ResendEmailModule())
            .injectResendEmailValidationActivity(this)

        setContentView(R.layout.activity_resend_email_validation)

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.t(true)

        // If start was given a null email, getStringExtra returns null and the field is left
        // empty.
        findViewById<EditText>(ViewIds.editEmail).setText(intent.getStringExtra(EMAIL))

        findViewById<Button>(ViewIds.buttonSend)
            .setOnClickListener {
                // Whitespace is not trimmed: typing "  " sends "  ", and the onStart path also
                // passes it because isNotEmpty is true for spaces.
                presenter.submit(findViewById<EditText>(ViewIds.editEmail).text.toString())
            }
    }

    override fun onStart() {
        super.onStart()

        // Called on each onStart with the email field, before the submit subscription is added.
        observeInputs(findViewById<EditText>(ViewIds.editEmail))
        // Submits on events from the email field while it is not empty
        subscriptions.a(f.c.b.c.a.b(findViewById<EditText>(ViewIds.editEmail))
            .H { findViewById<EditText>(ViewIds.editEmail).text.isNotEmpty() }
            .x0 {
                presenter
                    .submit(findViewById<EditText>(ViewIds.editEmail).text.toString())
            })
    }

    override fun onStop() {
        super.onStop()
        subscriptions.b()
    }

    companion object {
        /**
         * start writes and onCreate reads this key, so the field is prefilled only when the
         * activity is launched through start.
         */
        private const val EMAIL = "com.pridetix.geocaching.intro.activities.ResentEmailValidationActivity.EMAIL"

        @JvmStatic
        fun start(context: Context, email: String?) {
            val intent = Intent(context, ResendEmailValidationActivity::class.java)
            // A null email is stored as a null extra, which onCreate turns into an empty field.
            intent.putExtra(EMAIL, email)
            context.startActivity(intent)
        }
    }
}
