/*
 * Launches a one-time spotlight tip over a given view and records that it was shown. show measures
 * the view's visible rectangle and grows it by the configuration's inset ratio. It passes the
 * rectangle, title, message and mode to this activity as intent extras, then stores the
 * configuration's name in private shared preferences. hasBeenShown checks that same key so callers
 * can skip repeats. onCreate reads the extras back, makes the close button finish the activity,
 * and inserts a full-screen CoachmarkView beneath the layout.
 */
package com.pridetix.geocaching.intro.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.requireParcelableExtra
import com.pridetix.geocaching.intro.util.requireStringExtra
import com.pridetix.geocaching.intro.views.CoachmarkView

/**
 * Shows a spotlight coachmark view with an instruction overlay; finishes when its button is tapped.
 */
class CoachmarkActivity : Activity() {

  companion object {
    /**
     * Only the key's presence matters; show writes config.name with value 1, and that value is
     * never read.
     */
    fun hasBeenShown(context: Context, config: Configuration): Boolean {
      return context.getSharedPreferences("com.pridetix.geocaching.intro.activities.CoachmarkActivity.PREFS", Context.MODE_PRIVATE)
        .contains(config.name)
    }

    @SuppressLint("StringFormatInvalid")
    fun show(context: Context, view: View, config: Configuration) {
      val rect = Rect()
      // Fills rect with the part of the view that is visible on screen, in global coordinates;
      // clipped parts are left out.
      view.getGlobalVisibleRect(rect)
      val rectF = RectF(rect)

      // The negative ratios make the rectangle grow: for a width of 100 and a ratio of -0.15, each
      // side moves out by 15, giving a width of 130.
      rectF.inset(
        config.insetRatio * rectF.width(),
        config.insetRatio * rectF.height()
      )

      context.startActivity(Intent(context, CoachmarkActivity::class.java).run {
        putExtra("com.pridetix.geocaching.intro.activities.CoachmarkActivity.RECT", rectF)
        putExtra("com.pridetix.geocaching.intro.activities.CoachmarkActivity.TITLE", context.getString(config.titleRes))
        putExtra(
          "com.pridetix.geocaching.intro.activities.CoachmarkActivity.MESSAGE", if (config.name == Configuration.CAMPAIGN_INFO.name) {
            context.getString(R.string.campaign_info_screen_coachmark_formatted,
              context.getString(R.string.wonders_of_the_world_title))
          } else {
            val messageRes = config.messageRes
            context.getString(messageRes)
          }
        )
        // The mode is sent as its enum name and turned back into the enum with valueOf in
        // onCreate.
        putExtra("com.pridetix.geocaching.intro.activities.CoachmarkActivity.MODE", config.mode.name)
        this
      })

      // The tip is marked as shown as soon as the launch is requested, before the user has seen or
      // closed it.
      context.getSharedPreferences("com.pridetix.geocaching.intro.activities.CoachmarkActivity.PREFS", Context.MODE_PRIVATE).edit()
        .putInt(config.name, 1)
        .apply()
    }
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_coachmark)

    findViewById<TextView>(R.id.text_title).text = intent.getStringExtra("com.pridetix.geocaching.intro.activities.CoachmarkActivity.TITLE")
    findViewById<TextView>(R.id.text_message).text = intent.getStringExtra("com.pridetix.geocaching.intro.activities.CoachmarkActivity.MESSAGE")

    findViewById<View>(R.id.close).setOnClickListener {
      finish()
    }

    val rect: RectF = intent.requireParcelableExtra("com.pridetix.geocaching.intro.activities.CoachmarkActivity.RECT")

    val mode = CoachmarkView.Mode.valueOf(intent.requireStringExtra("com.pridetix.geocaching.intro.activities.CoachmarkActivity.MODE"))
    window.decorView.let {
      if (it is ViewGroup) {
        val view = CoachmarkView(this, rect, mode)
        view.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)

        // Index 0 places the spotlight beneath the decor view's existing children, so the title,
        // message and close button draw on top; if the decor view is not a ViewGroup, no spotlight
        // is added.
        it.addView(view, 0)
      }
    }
  }

  /**
   * Each entry's name is also its preferences key, so renaming an entry makes its tip appear
   * again.
   */
  enum class Configuration(
    @StringRes val titleRes: Int,
    @StringRes val messageRes: Int,
    val mode: CoachmarkView.Mode,
    val insetRatio: Float,
  ) {
    FAVORITE_POINTS(
      R.string.tip,
      R.string.favoite_points_coachmark,
      CoachmarkView.Mode.CIRCLE,
      -0.15f
    ),
    PROMO_INFO(
      R.string.tip,
      R.string.treasure_info_screen_coachmark,
      CoachmarkView.Mode.CIRCLE,
      -0.05f
    ),
    CAMPAIGN_INFO(
      R.string.tip,
      R.string.campaign_info_screen_coachmark_formatted,
      CoachmarkView.Mode.CIRCLE,
      -0.05f
    )
  }
}
