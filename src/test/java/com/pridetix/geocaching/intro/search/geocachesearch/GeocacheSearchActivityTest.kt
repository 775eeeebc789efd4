package com.pridetix.geocaching.intro.search.geocachesearch

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// J10 find a cache by code: a GC code typed into the geocache search (as the search landing and coord.info links open
// it) opens that cache's details; a code the API doesn't know is told on the screen.
@RunWith(RobolectricTestRunner::class)
class GeocacheSearchActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    private fun search(code: String, signedIn: () -> Unit = {}): GeocacheSearchActivity {
        signInAna()
        signedIn()
        val intent = GeocacheSearchActivity.createIntent(RuntimeEnvironment.getApplication(), null)
        val activity = Robolectric.buildActivity(GeocacheSearchActivity::class.java, intent).setup().get()
        val input = activity.binding.customSearchView.input
        input.text = code
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return activity
    }

    // The cache type's first-time guide, if it shows, hands on to the details when dismissed.
    private fun openedDetailsCode(activity: GeocacheSearchActivity): String? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        idleUntil {
            (activity.supportFragmentManager.findFragmentByTag("OnboardingDialog") as? DialogFragment)?.dismiss()
            app.peekNextStartedActivity()?.component?.className == GeocacheDetailsActivity::class.java.name ||
                activity.binding.textError.visibility == View.VISIBLE
        }
        return app.nextStartedActivity?.takeIf { it.component?.className == GeocacheDetailsActivity::class.java.name }
            ?.getStringExtra("geocacheRefCode")
    }

    @Test
    fun aTypedCodeOpensThatCachesDetails() {
        val activity = search("GC1001")
        assertEquals("GC1001", openedDetailsCode(activity))
    }

    // What users type: the code in lower case, with spaces around it.
    @Test
    fun aLowerCaseCodeWithSpacesOpensTheCache() {
        val activity = search("  gc1001 ")
        assertEquals("GC1001", openedDetailsCode(activity))
    }

    @Test
    fun anUnknownCodeIsToldAndOpensNothing() {
        val activity = search("GC9999")
        assertNull(openedDetailsCode(activity))
        assertEquals(activity.getString(R.string.invalid_code), activity.binding.textError.text.toString())
    }

    @Test
    fun aFailingServerIsToldAndOpensNothing() {
        val activity = search("GC1001") { standIn.stop() }
        assertNull(openedDetailsCode(activity))
        assertEquals(View.VISIBLE, activity.binding.textError.visibility)
    }
}
