/*
 * Shows a one-screen explanation for a map pin badge. createIntent stores only the metadata's log
 * type id, and onCreate turns that id back into metadata to fill the body text. The OK button and
 * the root layout both close the screen.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ViewIds
import com.pridetix.geocaching.intro.souvenirs.ScreenContext
import com.pridetix.geocaching.intro.util.MapPinBadgeOnboardingMetadata

class MapPinBadgeOnboardingActivity : Activity() {

  companion object {
    private const val TYPEID_EXTRA = "MapPinBadgeOnboardingActivity.TYPE_ID"

    @JvmStatic
    fun createIntent(
      context: Context,
      metaData: MapPinBadgeOnboardingMetadata
    ): Intent {
      val intent = Intent(context, MapPinBadgeOnboardingActivity::class.java)
      // Only the id travels in the extra, so the receiving side must rebuild the metadata from it.
      intent.putExtra(TYPEID_EXTRA, metaData.logTypeId)
      return intent
    }
  }

  fun dismiss() {
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_map_pin_badge_onboarding)
    setScreenContext(false, ScreenContext.ONBOARD_EDU)

    // The value is -1 when the extra is absent.
    val logTypeId = intent.getIntExtra(TYPEID_EXTRA, -1)
    // If fromLogTypeId finds no metadata, the activity finishes before any view is bound; dismiss
    // returns Unit, so it can serve as onCreate's return.
    val metaData = MapPinBadgeOnboardingMetadata.fromLogTypeId(logTypeId) ?: return dismiss()

    findViewById<TextView>(ViewIds.map_pin_badge_onboarding_body).setText(metaData.bodyRes)
    findViewById<Button>(ViewIds.map_pin_badge_onboarding_button).run {
      setText(R.string.ok)
      setOnClickListener { dismiss() }
    }
    // Tapping anywhere on the root layout closes the screen, not just the button.
    findViewById<FrameLayout>(ViewIds.map_pin_badge_onboarding_root).run {
      setOnClickListener { dismiss() }
    }
  }
}
