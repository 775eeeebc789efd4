/*
 * Lets the user turn the educational and promotional email preference on or off, and only changes
 * the local value after the server accepts it. A touch on the switch is intercepted: the switch is
 * disabled, a translucent loader opens, and the opposite of the shown value is sent through
 * SettingsSharedPrefs. When the callback returns, the loader is popped and the switch is
 * re-enabled. Only a "success" result stores the new value and redraws the switch, while "error"
 * and "offline" open the matching error screens. prefs is injected in onCreate, before
 * onViewCreated reads it.
 */
package com.pridetix.geocaching.intro.fragments.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import app.analytics.AnalyticsLogger
import app.ui.binding.SwitchDescriptionBinding

import com.google.android.material.switchmaterial.SwitchMaterial
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.api.settings.PreferenceType
import com.pridetix.geocaching.intro.util.navigateToGenericError
import com.pridetix.geocaching.intro.util.navigateToOfflineError
import com.pridetix.geocaching.intro.util.navigateToTranslucentLoader
import com.pridetix.geocaching.intro.util.SettingsSharedPrefs
import com.pridetix.geocaching.intro.util.setUpActionBar

class EdAndPromoSettingsFragment : Fragment(R.layout.switch_description) {

    /**
     * Set in onCreateView and replaced each time the view is recreated.
     */
    lateinit var binding: SwitchDescriptionBinding

    /**
     * Must not be read before binding is assigned in onCreateView; each read takes the switch of the
     * current view.
     */
    private val switchLazy: SwitchMaterial get() = binding.settingSwitch

    /**
     * Filled in by injection in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: SettingsSharedPrefs

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Pops the back stack when the back button is pressed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        })
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        AppComponentHolder.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View {

        (requireActivity() as AppCompatActivity).setUpActionBar(::setTitleOnActionBar)
        binding = SwitchDescriptionBinding.inflate(inflater, parent, false)
        return binding.root
    }

    private fun setTitleOnActionBar(actionBar: ActionBar) {
        actionBar.setTitle(getString(R.string.settings_ed_and_promo))
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        updateSwitchText(prefs.edAndPromoEnabled)
        // A touch listener is used instead of a checked-change listener, so the switch never flips
        // itself; its checked state changes only in updateSwitchText.
        switchLazy.setOnTouchListener { view, motionEvent -> onSwitchTouch(view, motionEvent) }
    }

    private fun onSwitchTouch(touchedView: View, motionEvent: MotionEvent): Boolean { // @formatter:off
        // Disabling the switch stops its touch listener from running again while a request is
        // pending.
        switchLazy.isEnabled = false
        val currentSetting = switchLazy.isChecked
        navigateToTranslucentLoader(this)
        // currentSetting is captured so the response handler knows what was sent. For example, if
        // the switch shows off (false), true is sent, and on success true is stored.
        prefs.updateEmailPreferencesOnServer(lifecycleScope, PreferenceType.ED_AND_PROMO, !currentSetting) { onUpdateResponse(currentSetting, it) }
        // Returning true consumes the event. Because the switch is now disabled, later events of
        // the same gesture don't reach this listener.
        return true
    }// @formatter:on

    private fun onUpdateResponse(originalSettingOn: Boolean, resultType: String) {
        // Pops the loader opened in onSwitchTouch before any error screen is opened.
        findNavController().navigateUp()
        switchLazy.isEnabled = true
        // Any other result string leaves the stored value and the switch as they were.
        when (resultType) {
            "error" -> navigateToGenericError(this)
            "success" -> {
                prefs.edAndPromoEnabled = !originalSettingOn
                updateSwitchText(!originalSettingOn)
            }
            "offline" -> navigateToOfflineError(this)
        }
    }

    /**
     * Checked state, switch label and description text are set together from the one value, so
     * they always agree.
     */
    private fun updateSwitchText(settingOn: Boolean) { // @formatter:off
        switchLazy.apply {
            if (settingOn) {
                isChecked = true
                text = getString(R.string.settings_item_on)
                binding.mainText.text = getString(R.string.settings_ed_and_promo_on)
            } else {
                isChecked = false
                text = getString(R.string.settings_item_off)
                binding.mainText.text = getString(R.string.settings_ed_and_promo_off)
            }
        }
    }// @formatter:on

    override fun onResume() {
        super.onResume()
        // A screen view is logged each time the fragment resumes.
        AnalyticsLogger.logScreenView(requireContext(), "Educational and promotional preferences", this)
    }

    companion object
}
