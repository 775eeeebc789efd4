/*
 * Shows one switch for mention emails and keeps it in step with the value stored in
 * SettingsSharedPrefs. Once the view exists, the switch is filled from prefs.mentionsEnabled. A
 * touch does not flip the switch directly: it disables the switch, opens the translucent loader
 * and asks prefs to send the opposite value to the server. Only a "success" reply writes the new
 * value to prefs and redraws the switch, while "error" and "offline" open the matching error
 * screen and leave the old state in place.
 */
package com.pridetix.geocaching.intro.fragments.settings

import android.content.Context
import android.os.Bundle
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
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.api.settings.PreferenceType
import com.pridetix.geocaching.intro.util.navigateToGenericError
import com.pridetix.geocaching.intro.util.navigateToOfflineError
import com.pridetix.geocaching.intro.util.navigateToTranslucentLoader
import com.pridetix.geocaching.intro.util.SettingsSharedPrefs
import com.pridetix.geocaching.intro.util.setUpActionBar
import app.ui.binding.SwitchDescriptionBinding
import javax.inject.Inject

class MentionsSettingsFragment : Fragment() {
    companion object {
        const val SPACING = 8
    }

    @Inject
    lateinit var prefs: SettingsSharedPrefs

    /**
     * Set in onCreateView; switch and updateState read it, so they work only after onCreateView
     * has run.
     */
    lateinit var binding: SwitchDescriptionBinding

    /**
     * Read from binding on every access rather than stored, so it always follows the current
     * binding.
     */
    private val switch
        get() = findSwitch()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered with this fragment as lifecycle owner, so it handles back only while the
        // fragment is started, and back pops this screen off the navigation stack.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here so that prefs is set before onViewCreated reads it.
        AppComponentHolder.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (requireActivity() as AppCompatActivity).setUpActionBar {
            setActionBarTitle(this)
        }

        binding = SwitchDescriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(requireContext(), "Mentions preferences", this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateState(prefs.mentionsEnabled)
        // The listener returns true, which consumes the touch so the switch never toggles itself;
        // its checked state changes only through updateState.
        switch.setOnTouchListener { _, _ -> onSwitchTouch() }
    }

    private fun setActionBarTitle(actionBar: ActionBar) {
        actionBar.title = getString(R.string.settings_mentions)
    }

    private fun onSwitchTouch(): Boolean {
        // Disabled first so that later events of the same gesture, such as the lift after the
        // press, do not start a second request, since a disabled view does not pass touches to its
        // touch listener.
        switch.isEnabled = false
        // This is the value from before the tap, and the request sends its negation; for example,
        // checked true sends false.
        val oldMentionsEnabled = switch.isChecked
        navigateToTranslucentLoader(this)

        prefs.updateEmailPreferencesOnServer(
            lifecycleScope,
            PreferenceType.MENTIONS,
            !oldMentionsEnabled
        ) { status ->
            onToggleResponse(oldMentionsEnabled, status)
        }
        return true
    }

    private fun onToggleResponse(oldMentionsEnabled: Boolean, status: String) {
        // Returns from the loader opened in onSwitchTouch before the switch is re-enabled or an
        // error screen is opened.
        findNavController().navigateUp()
        switch.isEnabled = true
        // Any status other than these three leaves the stored value and the switch state as they
        // were.
        when (status) {
            "success" -> {
                // Example: an old state of false stores true and redraws the switch as checked,
                // with the on texts.
                prefs.mentionsEnabled = !oldMentionsEnabled
                updateState(!oldMentionsEnabled)
            }
            "error" -> navigateToGenericError(this)
            "offline" -> navigateToOfflineError(this)
        }
    }

    private fun updateState(mentionsEnabled: Boolean) {
        if (mentionsEnabled) {
            switch.isChecked = true
            switch.text = getString(R.string.settings_item_on)
            binding.mainText.text = getString(R.string.settings_mentions_on)
        } else {
            switch.isChecked = false
            switch.text = getString(R.string.settings_item_off)
            binding.mainText.text = getString(R.string.settings_mentions_off)
        }
    }

    private fun findSwitch() = binding.settingSwitch

}
