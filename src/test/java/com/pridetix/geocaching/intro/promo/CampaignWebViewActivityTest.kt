package com.pridetix.geocaching.intro.promo

import android.view.View
import com.pridetix.geocaching.intro.debug.DebugMenuActivity
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// J28 campaigns: the campaign web view opened by a campaign's id looks the page up among the stored carousel
// campaigns; with no such campaign it shows the load error with its retry instead of the page.
@RunWith(RobolectricTestRunner::class)
class CampaignWebViewActivityTest {

    @Test
    fun anUnknownCampaignIdShowsTheLoadError() {
        // opened from a screen, as the profile's campaign carousel opens it
        val from = Robolectric.buildActivity(DebugMenuActivity::class.java).setup().get()
        CampaignWebViewActivity.launchWithId(from, 999, "profile")
        val intent = shadowOf(from).nextStartedActivity
        val activity = Robolectric.buildActivity(CampaignWebViewActivity::class.java, intent).setup().get()
        val error = activity.findViewById<View>(R.id.campaign_webview_error_cta)

        idleUntil { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.campaign_webview).visibility)
    }
}
