/*
 * Sets one flag's override to this listener's variant index when its radio button becomes checked.
 * It then tints a separate text view by whether LaunchDarkly now reports an override for that
 * flag.
 */
package com.pridetix.geocaching.intro.dev.featureflags

import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.AbTestVariant
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag

internal class RadioCheckListener(private val variant: AbTestVariant, fragment: FeatureFlagOverrideMenuFragment, private val flag: LaunchDarklyFlag, private val view: TextView, group: RadioGroup) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // Calls with isChecked false do nothing, so only the button being selected writes an
        // override.
        if (isChecked) {
            LaunchDarkly.setVariantOverride(flag, variant.index)
            // The colour is read back from LaunchDarkly after writing: sunshine if an override is
            // reported active, white otherwise.
            view.setBackgroundColor(ContextCompat.getColor(view.context,
                    if (LaunchDarkly.isOverrideActive(flag)) R.color.gc_sunshine else R.color.gc_white))
        }
    }

}
