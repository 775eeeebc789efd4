/*
 * Shows the account help screen as Compose content and turns its interactions into navigation.
 * Each recovery choice slides a new fragment over the activity's content root and adds it to the
 * back stack under its own name. Back is handed to the activity's back dispatcher. The action bar
 * is hidden from onStart until onStop, so it stays hidden only while this fragment is started.
 */
package com.pridetix.geocaching.intro.fragments

import accounthelp.AccountHelpInteraction
import accounthelp.AccountHelpScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import com.pridetix.geocaching.intro.recovery.RecoverPasswordFragment
import com.pridetix.geocaching.intro.recovery.RecoverUsernameFragment
import com.pridetix.geocaching.intro.util.beginSlideTransaction

class AccountHelpFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AccountHelpScreen {
                    // Every interaction from the screen's callback is routed through
                    // handleInteraction.
                    handleInteraction(it)
                }
            }
        }
    }

    private fun handleInteraction(it: AccountHelpInteraction) {
        when (it) {
            is AccountHelpInteraction.RecoverPassword -> {
                // Replacing android.R.id.content swaps out the whole activity content, and the
                // back-stack entry lets Back return to this screen.
                requireActivity().beginSlideTransaction()
                    .replace(android.R.id.content, RecoverPasswordFragment())
                    .addToBackStack("recoverPassword").commit()
            }

            is AccountHelpInteraction.RecoverUsername -> {
                requireActivity().beginSlideTransaction()
                    .replace(android.R.id.content, RecoverUsernameFragment())
                    .addToBackStack("recoverUsername").commit()
            }

            is AccountHelpInteraction.Back -> activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        (requireActivity() as AppCompatActivity).supportActionBar?.hide()
    }

    /**
     * Shows the action bar again, undoing the hide done in onStart.
     */
    override fun onStop() {
        super.onStop()
        (requireActivity() as AppCompatActivity).supportActionBar?.show()
    }
}
