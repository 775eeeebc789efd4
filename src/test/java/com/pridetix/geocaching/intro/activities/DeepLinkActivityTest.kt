package com.pridetix.geocaching.intro.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.promo.CampaignWebViewActivity
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.welcome.WelcomeActivity
import com.pridetix.geocaching.intro.search.geocachesearch.GeocacheSearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// J4 deep links: a link that the manifest's intent-filter hands to DeepLinkActivity is routed by DeepLinkPresenter:
// a coord.info cache link given with port 80 is opened again without the port, the treasures link opens the
// treasures page, an HQ promo link the app's tabs (with a campaign's id, that campaign's page), any other link of the
// host a browser (never the app), and with nobody signed in the welcome screen, the link kept for after the sign-in.
@RunWith(RobolectricTestRunner::class)
class DeepLinkActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    private fun view(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)

    private fun handlers(intent: Intent) = app.packageManager.queryIntentActivities(intent, 0).map { it.activityInfo.name }

    // Opens the link as the system does: the activity that the manifest's filters resolve it to.
    private fun open(link: String): DeepLinkActivity {
        val intent = view(link)
        assertTrue(DeepLinkActivity::class.java.name in handlers(intent))
        return Robolectric.buildActivity(DeepLinkActivity::class.java, intent.setClassName(app, DeepLinkActivity::class.java.name)).setup().get()
    }

    @Test
    fun aCacheLinkOpensWithoutItsPort() {
        signInAna()
        val activity = open("http://coord.info:80/GC1002")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals(Uri.parse("http://coord.info/GC1002"), next.data)
        assertEquals(listOf(URLLauncherActivity::class.java.name), handlers(next)) // not DeepLinkActivity again
        assertTrue(activity.isFinishing)
        // URLLauncherActivity takes the link on to the cache's search by its code.
        val launcher = Robolectric.buildActivity(URLLauncherActivity::class.java, next.setClassName(app, URLLauncherActivity::class.java.name)).setup().get()
        val search = shadowOf(launcher).nextStartedActivity
        assertEquals(GeocacheSearchActivity::class.java.name, search.component?.className)
        assertEquals("GC1002", search.getStringExtra("gcCode"))
    }

    @Test
    fun linksRouteToTheirScreens() {
        signInAna()
        val treasures = shadowOf(open("https://www.welviro.com/dl/treasures")).nextStartedActivity
        assertEquals(CampaignWebViewActivity::class.java.name, treasures.component?.className)
        assertEquals(app.getString(R.string.treasures_webview_relative_url), treasures.getStringExtra("marketingCampaignURL"))

        val promo = shadowOf(open("https://www.welviro.com/dl/hqpromo")).nextStartedActivity
        assertEquals(MainActivity::class.java.name, promo.component?.className)
        // a promo link with its campaign's id opens that campaign's page
        val campaign = shadowOf(open("https://www.welviro.com/dl/hqpromo?id=501&source=mail")).nextStartedActivity
        assertEquals(CampaignWebViewActivity::class.java.name, campaign.component?.className)
        assertEquals(501, campaign.getIntExtra("marketingCampaignId", -1))

        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" } }
        val other = "https://www.welviro.com/play/search"
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(other)), browser)
        val chooser = shadowOf(open(other)).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("org.example.browser", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.`package`)
    }

    @Test
    fun signedOutTheLinkWaitsBehindTheWelcomeScreen() {
        val activity = open("https://www.welviro.com/dl/treasures")
        assertEquals(WelcomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(Uri.parse("https://www.welviro.com/dl/treasures"), DeepLinkState.consumePendingIntent()?.data)
        assertNull(DeepLinkState.consumePendingIntent())
    }
}
