package com.pridetix.geocaching.intro.dev

import android.widget.LinearLayout
import android.widget.TextView
import com.apptimize.Apptimize

/**
 * Fills the Apptimize developer menu: a row for each Apptimize test this install has run, with the
 * variant it is enrolled in.
 */
class ApptimizeMenuBuilder {
    fun attachTo(root: LinearLayout) {
        Apptimize.getTestInfo().values.forEach { info ->
            root.addView(TextView(root.context).apply { text = "${info.testName}: ${info.enrolledVariantName}" })
        }
    }
}
