package terms.update

import androidx.fragment.app.DialogFragment
import app.prefs.UserPrefs
import com.pridetix.geocaching.intro.ComposeSemantics.clickText
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

// Terms of use: new terms found pending (their etag) are shown over the map when the main screen resumes; once the user
// agrees, the app's worker sends the accepted etag and date to the stand-in, which keeps them for the account, and
// nothing is pending any more.
@RunWith(RobolectricTestRunner::class)
class TermsOfUseTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun pendingTermsAreShownAndTheirAcceptanceReachesTheServer() {
        ShadowChoreographer.setPaused(true) // frames only as the clock is advanced: the map's loading never ends
        signInAna()
        UserPrefs(app).apply { hasSeenWelcome = true; hasSeenWarning = true; hasPendingTou = "tou-2025-06" }
        onValidatedNetwork(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { settle(); main.supportFragmentManager.findFragmentByTag("TermsOfUseFrag") != null }
        val terms = main.supportFragmentManager.findFragmentByTag("TermsOfUseFrag") as DialogFragment
        clickText(terms.dialog!!.window!!.decorView, main.getString(R.string.tou_agree_text))
        idleUntil { acceptedEtag() == "tou-2025-06" }

        assertEquals("tou-2025-06", acceptedEtag())
        assertNull(UserPrefs(app).hasPendingTou)
    }

    private fun acceptedEtag() = runBlocking { (SettingsApi(geoClient).getUserLatestEtag() as ApiResult.Success).value.touEtag }
}
