/*
 * Reminds the user to validate their email address. Two intent extras choose the button label and
 * where Continue leads: back to the previous screen, to the premium upsell, or to the main screen.
 * The resend option shows ResendEmailFragment on top and adds it to the back stack. The companion
 * builders set the extras, and onStop finishes the activity once it is no longer visible.
 */
package com.pridetix.geocaching.intro.validation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.recovery.ResendEmailFragment
import javax.inject.Inject
import app.remoteconfig.RemoteConfigDebugPrefs

class ValidationReminderActivity : Activity() {

    @Inject lateinit var delegate: RemoteConfigDebugPrefs

    /**
     * Both flags are read once in onCreate and default to false when the extra is absent.
     */
    private var isNewUser: Boolean = false
    private var isReturningToHides: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentHolder.component.inject(this)

        // These keys must match the ones written by the companion builders below.
        isNewUser = intent.getBooleanExtra("IS_NEW_USER", false)
        isReturningToHides = intent.getBooleanExtra("RETURNING_TO_HIDES", false)

        setContentView(ComposeView(this).apply {
            setContent {
                // Returning users get an OK label because Continue only closes this screen in that
                // case.
                DrawValidateReminder(::handleInteraction,
                        if (isReturningToHides) {
                            R.string.ok
                        } else {
                            R.string.continue1
                        })
            }
        })
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // The reminder is finished as soon as it stops being visible, except across a configuration
        // change, so it never stays under the next screen or survives the app going to the background.
        if (!isChangingConfigurations) {
            finish()
        }
    }

    private fun handleInteraction(interaction: ValidationReminderInteraction) {
        when (interaction) {
            is ValidationReminderInteraction.ResendEmailInteraction -> {
                // Replacing android.R.id.content draws the fragment in place of the Compose view,
                // and the back-stack entry lets Back return to the reminder.
                supportFragmentManager
                        .beginTransaction()
                        .replace(android.R.id.content, ResendEmailFragment())
                        .addToBackStack("revalidateEmail")
                        .commit()
            }

            is ValidationReminderInteraction.ContinueInteraction -> {
                // isReturningToHides is checked before isNewUser, so it wins whenever both are
                // set.
                if (isReturningToHides) {
                    finish()
                } else {
                    // This branch does not call finish; onStop finishes the activity once the next
                    // screen covers it.
                    if (isNewUser) {
                        val intent = PremiumUpsellActivity.createIntent(
                                this,
                                source = "Sign Up Screen",
                                isFromSignup = true
                        )
                        startActivity(intent)
                    } else {
                        startActivity(Intent(this, MainActivity::class.java))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Only IS_NEW_USER is set here; RETURNING_TO_HIDES is left absent, so it reads false.
         */
        fun createNewUserIntent(context: Context): Intent {
            return Intent(context, ValidationReminderActivity::class.java).apply {
                putExtra("IS_NEW_USER", true)
            }
        }

        /**
         * Setting IS_NEW_USER to false does not change the result, because the returning-to-hides
         * branch is taken first.
         */
        fun createReturningToHidesIntent(context: Context): Intent {
            return Intent(context, ValidationReminderActivity::class.java).apply {
                putExtra("IS_NEW_USER", false)
                putExtra("RETURNING_TO_HIDES", true)
            }
        }

        /**
         * Both flags end up false, so Continue opens MainActivity without showing the upsell.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ValidationReminderActivity::class.java).apply {
                putExtra("IS_NEW_USER", false)
            }
        }
    }
}
