/*
 * Builds a developer screen that lists every LaunchDarkly flag as an editable control and writes
 * local overrides through LaunchDarkly. onCreateView inflates the layout, wires the clear-all
 * button and the version controls, then addAllFlags walks LaunchDarklyFlag.values() and appends a
 * switch or a title with a radio group to binding.container. Each control's listener stores an
 * override and recolors its row, using accentColor when hasFlagChanged is true and
 * colorOnSecondary otherwise. Clearing all overrides, or a successful version re-sync, empties the
 * container and rebuilds it from current values.
 */
package com.pridetix.geocaching.intro.dev.featureflags

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.databinding.FeatureFlagMenuBinding
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.analytics.launchdarkly.AbTestVariant
import com.pridetix.geocaching.intro.analytics.launchdarkly.FlagValue
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyChangeListener
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isValidVersion
import com.pridetix.geocaching.intro.sharedprefs.BuildAwarePrefs
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.ImageUtils
import kotlinx.coroutines.launch

class FeatureFlagOverrideMenuFragment : Fragment(), BuildAwarePrefs, LaunchDarklyChangeListener {

    /**
     * Assigned in onCreateView, so every helper that touches the container or the version views
     * may only run after the view exists.
     */
    private lateinit var binding: FeatureFlagMenuBinding

    /**
     * Lazy so requireContext runs on first use, after the fragment is attached, and the same
     * context is then returned to BuildAwarePrefs each time.
     */
    private val prefContextLazy = lazy { requireContext() }

    /**
     * Read through the accentColor delegate below and resolved only once, which needs an attached
     * context; it marks rows for which hasFlagChanged is true.
     */
    private val accentColorLazy = lazy {
        ImageUtils.getThemeColor(requireContext(), 0)
    }

    /**
     * Background a row goes back to when hasFlagChanged is false after an edit.
     */
    private val colorOnSecondaryLazy = lazy {
        ImageUtils.getThemeColor(requireContext(), 9)
    }

    /**
     * The cast throws unless the config is AbTestType, which addAllFlags guarantees by routing
     * only that case here. Button ids are variant indexes, so with variants 0, 1, 2 and an active
     * index of 1, button 1 starts checked.
     */
    private fun addMultiVariantFlag(flag: LaunchDarklyFlag) {
        val variants = (flag.config as FlagValue.AbTestType).variants
        val activeVariantIndex = LaunchDarkly.getAbVariant(flag)
        val titleTextView = TextView(requireContext()).also { textView ->
            textView.text = flag.key
            textView.layoutParams =
                LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also { params -> params.setMargins(0, 15, 0, 15) }
        }
        val radioGroup = RadioGroup(requireContext()).apply {
            variants.forEach { variant ->
                addView(
                    RadioButton(requireContext()).apply {
                        text = variant.title
                        id = variant.index
                        isChecked = variant.index == activeVariantIndex
                        // A RadioGroup also unchecks the previous button, which fires this
                        // listener with false; onVariantChecked ignores that call.
                        setOnCheckedChangeListener { _, isChecked ->
                            onVariantChecked(flag, variant, titleTextView, isChecked)
                        }
                    }
                )
            }
            // The active variant's button is already checked, so this fires no listener and
            // stores no override.
            check(activeVariantIndex)
        }
        // The title is highlighted at build time when the flag already differs, which matches how
        // the listeners color it later.
        if (LaunchDarkly.hasFlagChanged(flag)) {
            titleTextView.setBackgroundColor(accentColor)
        }
        with(binding.container) {
            addView(titleTextView)
            addView(radioGroup)
        }
    }

    private fun addBooleanFlag(flag: LaunchDarklyFlag) {
        val toggle = SwitchCompat(requireContext()).apply {
            layoutParams =
                LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also { params -> params.setMargins(0, 15, 0, 15) }
            text = flag.key
            // The initial state is set before the listener is attached, so building the row stores
            // no override.
            isChecked = LaunchDarkly.getBooleanFlag(flag)
            setOnCheckedChangeListener { button, isChecked ->
                onBooleanFlagChecked(flag, button, isChecked)
            }
        }
        if (LaunchDarkly.hasFlagChanged(flag)) {
            toggle.setBackgroundColor(accentColor)
        }
        binding.container.addView(toggle)
    }

    /**
     * Rows are appended in enum order, so the container must be empty first, or every flag appears
     * twice.
     */
    private fun addAllFlags() {
        LaunchDarklyFlag.values().forEach { flag ->
            when (flag.config) {
                FlagValue.BooleanType -> addBooleanFlag(flag)
                is FlagValue.AbTestType -> addMultiVariantFlag(flag)
                FlagValue.StringType -> TODO()
            }
        }
    }

    /**
     * The old rows are removed before re-adding, so values changed by a reset or a sync replace
     * the stale controls.
     */
    private fun rebuildFlagViews() {
        binding.container.removeAllViews()
        addAllFlags()
    }

    private val accentColor by accentColorLazy
    private val colorOnSecondary by colorOnSecondaryLazy

    private fun onVariantChecked(
        flag: LaunchDarklyFlag,
        variant: AbTestVariant,
        titleTextView: TextView,
        isChecked: Boolean
    ) {
        // Only the newly selected variant writes an override; the deselection call for the old one
        // does nothing.
        if (isChecked) {
            LaunchDarkly.overrideIntFlag(flag, variant.index)
            // The color is picked after the override is stored, so hasFlagChanged sees the new
            // choice.
            titleTextView.setBackgroundColor(
                if (LaunchDarkly.hasFlagChanged(flag)) accentColor else colorOnSecondary
            )
        }
    }

    private fun onBooleanFlagChecked(flag: LaunchDarklyFlag, button: CompoundButton, isChecked: Boolean) {
        // Each toggle, on or off, stores an explicit override rather than clearing one.
        LaunchDarkly.overrideBooleanFlag(flag, isChecked)
        button.setBackgroundColor(
            if (LaunchDarkly.hasFlagChanged(flag)) accentColor else colorOnSecondary
        )
    }

    override fun getPrefContext() = prefContextLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, before onCreateView builds any views.
        getAppComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FeatureFlagMenuBinding.inflate(inflater, container, false)
        binding.clearAllButton.setOnClickListener(::onResetClick)
        // Returning true from the long-click handler consumes the press, so a long press does not
        // also trigger the reset click.
        binding.clearAllButton.setOnLongClickListener(::onPackersLongClick)

        // The hint shows the version string in use, so an empty field still shows it.
        binding.versionCodeEdit.hint = LaunchDarkly.getVersionString()
        binding.versionCodeToggle.isChecked = LaunchDarkly.hasStoredVersion()
        if (binding.versionCodeToggle.isChecked) {
            binding.versionCodeRoot.setBackgroundColor(accentColor)
        }
        binding.versionCodeToggle.setOnCheckedChangeListener(::onSyncToggled)

        addAllFlags()

        return binding.root
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onResetClick(view: View) {
        LaunchDarkly.clearDebugPrefs()
        rebuildFlagViews()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onPackersLongClick(view: View): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = PACKERS_URI
        // Starting the activity only when one resolves avoids an ActivityNotFoundException on
        // devices with no handler.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
        return true
    }

    /**
     * With an invalid version, setting button.isChecked to false calls this listener again with
     * false, so the else branch clears the override, empties the field and restores the colors.
     */
    private fun onSyncToggled(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            val version = binding.versionCodeEdit.text.toString()
            if (isValidVersion(version)) {
                LaunchDarkly.overrideVersion(binding.versionCodeEdit.text.toString())
                binding.versionCodeEdit.isEnabled = false
                // The sync runs in lifecycleScope, so it is cancelled when the fragment's
                // lifecycle ends.
                lifecycleScope.launch {
                    when (val syncResult = LaunchDarkly.syncFlags(true)) {
                        is ApiResult.Success -> {
                            binding.versionCodeEdit.isEnabled = true
                            Toast.makeText(
                                requireContext(),
                                "Re-synced LaunchDarkly flags with new version number: ${LaunchDarkly.getVersionString()}",
                                Toast.LENGTH_LONG
                            ).show()
                            // A rebuild makes the rows show the flag values fetched for the new
                            // version.
                            rebuildFlagViews()
                        }
                        is ApiResult.Failure -> {
                            Toast.makeText(
                                requireContext(),
                                "LaunchDarkly sync failed because:\n${syncResult.error}.",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
                // This runs at once, since launch returns without waiting for the sync to finish.
                binding.versionCodeRoot.setBackgroundColor(accentColor)
            } else {
                Toast.makeText(
                    requireContext(),
                    "Version code invalid. Please specify it in this format: 8.22.1",
                    Toast.LENGTH_SHORT
                ).show()
                button.isChecked = false
            }
        } else {
            LaunchDarkly.clearVersionOverride()
            binding.versionCodeEdit.run {
                text?.clear()
                isEnabled = true
                // The version override is cleared first, so this hint shows the version string
                // that applies once the override is gone.
                hint = LaunchDarkly.getVersionString()
            }
            binding.versionCodeRoot.setBackgroundColor(colorOnSecondary)
        }
    }

    companion object {
        private val PACKERS_URI =
            Uri.parse("https://twitter.com/packers/status/1186016032294686720?lang=en")
    }
}
