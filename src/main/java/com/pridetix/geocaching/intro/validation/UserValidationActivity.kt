/*
 * Validates a user from a deep-link URI and then opens the main screen. onCreate injects
 * dependencies, shows DrawValidationActivity driven by the view model, and passes the launch URI
 * to validateUser. Later links delivered to the same instance go through onNewIntent. The
 * completion callback runs navigateToMain.
 */
package com.pridetix.geocaching.intro.validation

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.main.MainActivity
import javax.inject.Inject

class UserValidationActivity : Activity() {

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
    /**
     * The view model is created lazily on first access, so vmFactory must already be injected by
     * then.
     */
    val viewModel: UserValidationViewModel by viewModels<UserValidationViewModel> { vmFactory }

    private fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK empties the current task, so Back from
            // MainActivity cannot return to this screen.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        })
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This injection must happen before setContent touches viewModel; otherwise reading the
        // lateinit vmFactory throws.
        AppComponentHolder.component.inject(this)

        setContentView(ComposeView(this).apply {
            setContent {
                DrawValidationActivity(viewModel) { navigateToMain() }
            }
        })

        // If the activity is launched without a URI, nothing is validated and the state stays
        // InProgressState.
        intent.data?.apply {
            viewModel.validateUser(this)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads of intent return this link instead of the
        // original launch one.
        setIntent(intent)
        if (!isFinishing) {
            intent.data?.apply {
                viewModel.validateUser(this)
            }
        }
    }
}
