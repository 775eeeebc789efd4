package com.pridetix.geocaching.intro.promo

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.navigation.fragment.NavHostFragment
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.profile.ProfileFragment
import com.pridetix.geocaching.intro.profile.ProfileState
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import com.pridetix.geocaching.intro.debug.DebugMenuActivity
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// J28 campaigns: a promo of the profile's campaign carousel opens its page in the campaign web view; the web view
// opened by a campaign's id looks the page up among the stored carousel campaigns; with no such campaign it shows
// the load error with its retry instead of the page.
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class CampaignWebViewActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    // The carousel flag on: ana's profile view serves one promo; tapped, its page loads with her token.
    @Test
    fun aPromoOfTheProfileCarouselOpensItsPage() {
        LaunchDarkly.overrideBooleanFlag(LaunchDarklyFlag.CAMPAIGN_CAROUSEL_SWITCH, true)
        val ana = signInAna()
        val intent = Intent(app, UserProfileNavHost::class.java).putExtra("username", "ana").putExtra("guid", ana.publicGuid)
        val host = Robolectric.buildActivity(UserProfileNavHost::class.java, intent).setup().get()
        val nav = host.supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment
        val profile = nav.childFragmentManager.primaryNavigationFragment as ProfileFragment
        idleUntil { (profile.viewModel.profileState.value as? ProfileState.Own)?.isStale == false }
        measureAndLayout(profile.requireView())
        ComposeSemantics.settle()
        ComposeSemantics.clickText(profile.requireView(), "Winter trail week")

        val opened = shadowOf(host).nextStartedActivity
        assertEquals(CampaignWebViewActivity::class.java.name, opened.component?.className)
        val page = Robolectric.buildActivity(CampaignWebViewActivity::class.java, opened).setup().get()
        val web = shadowOf(page.findViewById<WebView>(R.id.campaign_webview))
        idleUntil { web.lastLoadedUrl != null }
        assertEquals(app.getString(R.string.url_base) + "/play/winter-trail", web.lastLoadedUrl)
        assertEquals(ana.token, web.lastAdditionalHttpHeaders["AccessToken"])
    }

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

    // Compose lays changed content out only when its view draws, which a Robolectric window never does.
    private fun measureAndLayout(view: View) {
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { measureAndLayout(view.getChildAt(it)) }
    }
}
