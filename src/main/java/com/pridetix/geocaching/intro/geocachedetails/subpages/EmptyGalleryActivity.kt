/*
 * Shows the shared incomplete-state layout as a plain empty-photos message.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity

class EmptyGalleryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uicommon_incomplete_state_imagetextcta)

        // The image and call-to-action button are hidden, leaving only the text.
        findViewById<ImageView>(R.id.image).isVisible = false
        findViewById<TextView>(R.id.text).setText(R.string.cd_subpage_empty_state_photos)
        findViewById<Button>(R.id.cta).isVisible = false
    }
}
