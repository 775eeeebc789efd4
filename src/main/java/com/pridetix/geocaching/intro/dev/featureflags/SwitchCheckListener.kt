/*
 * Mirrors a switch into a boolean override for one flag on every toggle, then tints the switch
 * itself by whether LaunchDarkly reports that override as active.
 */
package com.pridetix.geocaching.intro.dev.featureflags

import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag

internal class SwitchCheckListener(private val flag: LaunchDarklyFlag) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        LaunchDarkly.setBooleanOverride(flag, isChecked)
        // Colour follows isOverrideActive read after the write, not isChecked, so it shows the
        // stored override state.
        compoundButton.setBackgroundColor(ContextCompat.getColor(compoundButton.context,
                if (LaunchDarkly.isOverrideActive(flag)) R.color.gc_sunshine else R.color.gc_white))
    }

}
