/*
 * Builds a debug screen where flag values and the app version used for flag lookup can be
 * overridden. addFlagOverrides walks every LaunchDarklyFlag and appends a switch for feature flags
 * or a label plus radio group for A/B test flags into binding.container; number and tag flags get
 * no control. Each control writes its override through LaunchDarkly and then colors itself with
 * overrideColor while isFlagChanged reports the flag as changed. The version switch stores a
 * validated version, re-syncs flags in lifecycleScope and rebuilds the list on success. binding
 * must be inflated in onCreateView before any add method runs, since all of them append to
 * binding.container.
 */
package com.pridetix.geocaching.intro.debug

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.pridetix.geocaching.intro.databinding.VersionCodeBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.FlagValueType
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlags
import com.pridetix.geocaching.intro.analytics.launchdarkly.isValidVersion
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.launch

/**
 * This fragment will display a list of all the flags found in [LaunchDarklyFlag], organized based on their data type
 * You can override the app version used for the flags by enabling the switch at the top of the fragment layout
 */
class LaunchDarklyOverrideFragment : Fragment(), LaunchDarklyFlags {
    companion object {
        private val TWITTER_URL: Uri = Uri.parse("https://twitter.com/packers/status/1186016032294686720?lang=en")
    }

    /**
     * Lazy so the theme color is read on first use, when requireContext() can succeed, and then
     * cached for the fragment's life.
     */
    private val overrideColor: Int by lazy { ImageUtils.getThemeColor(requireContext(), 0) }

    private val defaultColor: Int by lazy { ImageUtils.getThemeColor(requireContext(), 12) }

    /**
     * Builds a label and a radio group for one A/B test flag. The flag type must be
     * FlagValueType.AbTestFlagType, or the cast throws ClassCastException; addFlagOverrides only
     * calls this for that type.
     */
    private fun addAbTestFlag(flag: LaunchDarklyFlag) {
        val variants = (flag.valueType as FlagValueType.AbTestFlagType).variants

        // get the index associated with the flag's A/B test value
        val index = LaunchDarkly.getAbTestVariant(flag)

        val rg = RadioGroup(requireContext())
        val label = TextView(requireContext())
        label.text = flag.key
        label.apply {
            val lParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            lParams.setMargins(0, 15, 0, 15)
            layoutParams = lParams
        }

        for (variant in variants) {
            // one radio button per variant
            val radioButton = RadioButton(requireContext())
            radioButton.apply {
                text = variant.title
                // The variant index doubles as the view id, which is what lets rg.check(index)
                // below select the matching button.
                id = variant.index
                // Set before the listener is attached, so showing the current variant writes no
                // override.
                isChecked = variant.index == index

                // when a radio button gets checked, override the flag with its variant
                setOnCheckedChangeListener { _, isChecked ->
                    if (!isChecked) return@setOnCheckedChangeListener
                    // When the group moves the check, the old button also fires with isChecked
                    // false and returns early above, so only the newly chosen variant is written.
                    LaunchDarkly.overrideNumberFlag(flag, variant.index)
                    // isFlagChanged is read after the write, so choosing a value that no longer
                    // counts as changed turns the label back to defaultColor.
                    label.setBackgroundColor(if (LaunchDarkly.isFlagChanged(flag)) {
                        overrideColor
                    } else {
                        defaultColor
                    })

                }
            }
            rg.addView(radioButton)

        }
        // The current variant's button is already checked, so this fires no listener and writes
        // no override. If no variant has that index, no button is checked.
        rg.check(index)
        // Only changed flags get a background at build time; unchanged labels keep the view's own
        // default.
        if (LaunchDarkly.isFlagChanged(flag))
            label.setBackgroundColor(overrideColor)
        // Label is appended before its group, so each flag's name sits directly above its options.
        binding.container.addView(label)
        binding.container.addView(rg)
    }

    // add a switch button to the view
    private fun addSwitch(flag: LaunchDarklyFlag) {
        val switchButton = SwitchCompat(requireContext())
        switchButton.apply {
            layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, 15, 0, 15)
            }
            text = flag.key
            setTextColor(ContextCompat.getColor(requireContext(), R.color.foreground_neutral_primary))
            // Initial state is set before the listener exists, so displaying the current value
            // does not create an override.
            isChecked = LaunchDarkly.getBooleanFlag(flag)
            setOnCheckedChangeListener { view, isChecked ->
                LaunchDarkly.overrideBooleanFlag(flag, isChecked)
                view.apply {
                    if (LaunchDarkly.isFlagChanged(flag))
                        setBackgroundColor(overrideColor)
                    else
                        setBackgroundColor(defaultColor)
                }
            }
        }
        if (LaunchDarkly.isFlagChanged(flag))
            switchButton.setBackgroundColor(overrideColor)
        binding.container.addView(switchButton)
    }

    private fun addFlagOverrides() {
        // Rows appear in the enum's declaration order.
        for (flag in LaunchDarklyFlag.entries) {
            when (flag.valueType) {
                FlagValueType.FeatureFlagType -> {
                    addSwitch(flag)
                }
                is FlagValueType.AbTestFlagType -> {
                    addAbTestFlag(flag)
                }
                is FlagValueType.NumberFlagType -> {
                    // no override control for this type
                }
                FlagValueType.TagFlagType -> {
                    // no override control for this type
                }
            }
        }
    }

    private fun rebuildFlagOverrides() {
        // addFlagOverrides only appends, so the old rows must be removed first or every flag would
        // appear twice.
        binding.container.removeAllViews()
        addFlagOverrides()
    }

    /**
     * Assigned in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: VersionCodeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VersionCodeBinding.inflate(inflater, container, false)

        binding.resetButton.setOnClickListener {
            // Overrides are cleared before the rebuild so the new controls read the non-debug
            // values.
            LaunchDarkly.clearDebugOverrides()
            rebuildFlagOverrides()
        }

        // Returning true consumes the long press, so the reset click handler does not also run.
        binding.resetButton.setOnLongClickListener {
            val intent = Intent(Intent.ACTION_VIEW, TWITTER_URL)
            // Without a matching activity startActivity would throw ActivityNotFoundException, so
            // the press then does nothing.
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            }
            true
        }

        binding.versionInput.hint = LaunchDarkly.getVersion()
        // Restored before the listener is attached below, so reopening the screen does not trigger
        // a new sync.
        binding.versionSwitch.isChecked = LaunchDarkly.hasDebugVersion()
        if (binding.versionSwitch.isChecked)
            binding.versionIndicator.setBackgroundColor(overrideColor)

        // Turning the switch off by code also lands here, so the false branch runs for both user
        // and programmatic unchecking.
        binding.versionSwitch.setOnCheckedChangeListener { switchView, isChecked ->
            when (isChecked) {
                true -> {
                    if (isValidVersion(binding.versionInput.text.toString())) {
                        LaunchDarkly.setVersion(binding.versionInput.text.toString())
                        // Input is locked while the sync runs and unlocked in the Success branch.
                        binding.versionInput.isEnabled = false

                        // The coroutine is bound to the fragment's lifecycle and is cancelled if
                        // the fragment is destroyed mid-sync.
                        lifecycleScope.launch {
                            val syncProcess = LaunchDarkly.syncFlags(debug = true)
                            if (syncProcess is ApiResult.Success) {
                                binding.versionInput.isEnabled = true
                                Toast.makeText(requireContext(), "Re-synced LaunchDarkly flags with new version number: ${LaunchDarkly.getVersion()}", Toast.LENGTH_LONG).show()
                                rebuildFlagOverrides()
                            }
                            if (syncProcess is ApiResult.Failure) {
                                Toast.makeText(requireContext(), "LaunchDarkly sync failed because:\n${syncProcess.error}.", Toast.LENGTH_LONG).show()
                            }
                        }

                        // Colored at once, before the sync result arrives.
                        binding.versionIndicator.setBackgroundColor(overrideColor)
                    } else {
                        Toast.makeText(requireContext(), "Version code invalid. Please specify it in this format: 8.22.1", Toast.LENGTH_SHORT).show()
                        // This refires the listener with false, which runs the reset branch:
                        // version reset, input cleared and re-enabled, indicator set to
                        // defaultColor.
                        switchView.isChecked = false
                    }
                }
                false -> {
                    LaunchDarkly.resetVersion()
                    binding.versionInput.text?.clear()
                    binding.versionInput.isEnabled = true
                    // Read after resetVersion, so the hint shows whatever version is now in
                    // effect.
                    binding.versionInput.hint = LaunchDarkly.getVersion()

                    binding.versionIndicator.setBackgroundColor(defaultColor)
                }
            }
        }

        addFlagOverrides()
        return binding.root
    }

}
