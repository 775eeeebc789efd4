/*
 * Lets the user pick one of three radio buttons for message center emails and saves the choice to
 * the server through SettingsSharedPrefs. When the view is created, the button id stored in
 * prefs.messageCenter selects the matching button and its explanatory text. A touch passes through
 * that button's one-shot flag to saveSelection, which disables the radio group, opens the
 * translucent loader and maps the button to a PreferenceType for the server call. The reply
 * handler returns from the loader and stores and redraws the choice only on "success". It opens an
 * error screen for "error" or "offline", then re-arms all three flags.
 */
package com.pridetix.geocaching.intro.fragments.settings

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.analytics.AnalyticsLogger
import app.ui.binding.MessageCenterSettingsBinding
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.api.settings.PreferenceType
import com.pridetix.geocaching.intro.util.navigateToGenericError
import com.pridetix.geocaching.intro.util.navigateToOfflineError
import com.pridetix.geocaching.intro.util.navigateToTranslucentLoader
import com.pridetix.geocaching.intro.util.SettingsSharedPrefs
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject

class MessageCenterSettingsFragment : Fragment() {
    companion object {
        const val SPACING = 8
    }

    @Inject
    lateinit var prefs: SettingsSharedPrefs

    /**
     * Set in onCreateView; the three button getters and the response handler read it, so they work
     * only after onCreateView has run.
     */
    lateinit var binding: MessageCenterSettingsBinding

    // Each button starts only one save until the response resets these flags
    private var firstAlwaysTap = true
    private var firstThirtyTap = true
    private var firstNeverTap = true

    private val alwaysButton
        get() = findAlwaysButton()

    private val thirtyButton
        get() = findThirtyButton()

    private val neverButton
        get() = findNeverButton()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Active only while this fragment is started, because the fragment is passed as lifecycle
        // owner; back pops this screen.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, which reads prefs.messageCenter.
        AppComponentHolder.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MessageCenterSettingsBinding.inflate(inflater, container, false)

        (requireActivity() as AppCompatActivity).setUpActionBar {
            setActionBarTitle(this)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(requireContext(), "Message center preferences", this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i("LifecycleIsHard", "onViewCreated getting called.")
        // Any id other than the always or thirty button, including a stored value that matches no
        // button, selects the never button.
        updateSelection(prefs.messageCenter)
        // Each listener returns true, which consumes the touch so the radio button does not check
        // itself; the checked button changes only in updateSelection after a successful save.
        alwaysButton.setOnTouchListener { _, _ -> onAlwaysTouch() }
        thirtyButton.setOnTouchListener { _, _ -> onThirtyTouch() }
        neverButton.setOnTouchListener { _, _ -> onNeverTouch() }
    }

    private fun findAlwaysButton() = binding.alwaysButton

    private fun findNeverButton() = binding.neverButton

    private fun findThirtyButton() = binding.thirtyButton

    private fun setActionBarTitle(actionBar: ActionBar) {
        actionBar.title = getString(R.string.settings_message_center)
    }

    /**
     * A touch listener fires for every event of a gesture, such as the press and the lift, so only
     * the first event while the flag is true calls saveSelection.
     */
    private fun onAlwaysTouch(): Boolean {
        if (firstAlwaysTap) {
            saveSelection(alwaysButton.id)
        }
        firstAlwaysTap = false
        return true
    }

    private fun onThirtyTouch(): Boolean {
        if (firstThirtyTap) {
            saveSelection(thirtyButton.id)
        }
        firstThirtyTap = false
        return true
    }

    private fun onNeverTouch(): Boolean {
        if (firstNeverTap) {
            saveSelection(neverButton.id)
        }
        firstNeverTap = false
        return true
    }

    private fun updateSelection(checkedId: Int) {
        // The when both checks the matching button and yields that button's text, which becomes
        // messageText.
        binding.messageText.text = when (checkedId) {
            R.id.alwaysButton -> {
                alwaysButton.isChecked = true
                getString(R.string.settings_message_center_always)
            }
            R.id.thirtyButton -> {
                thirtyButton.isChecked = true
                getString(R.string.settings_message_center_after_30)
            }
            else -> {
                neverButton.isChecked = true
                getString(R.string.settings_message_center_never)
            }
        }
    }

    private fun saveSelection(checkedId: Int) {
        binding.radioGroup.isEnabled = false
        navigateToTranslucentLoader(this)

        // Only the always and thirty buttons map to a PreferenceType here; the never button, or
        // any other id, gives null, and the request is still sent with true.
        val type = when (checkedId) {
            alwaysButton.id -> PreferenceType.MESSAGE_CENTER_ALWAYS
            thirtyButton.id -> PreferenceType.MESSAGE_CENTER_THIRTY
            else -> null
        }

        prefs.updateEmailPreferencesOnServer(lifecycleScope, type, true) { status ->
            onSaveResponse(checkedId, status)
        }
    }

    private fun onSaveResponse(checkedId: Int, status: String) {
        // Returns from the loader opened in saveSelection before the group is re-enabled and
        // before any error screen is opened.
        findNavController().popBackStack()
        binding.radioGroup.isEnabled = true
        when (status) {
            "success" -> {
                // prefs.messageCenter takes and gives back the view id, which updateSelection maps
                // back to a button.
                prefs.messageCenter = checkedId
                updateSelection(checkedId)
            }
            "error" -> {
                navigateToGenericError(this)
            }
            "offline" -> {
                navigateToOfflineError(this)
            }
        }
        // Reset after every status, unknown ones included, so each button can start a new save.
        firstThirtyTap = true
        firstAlwaysTap = true
        firstNeverTap = true
    }
}
