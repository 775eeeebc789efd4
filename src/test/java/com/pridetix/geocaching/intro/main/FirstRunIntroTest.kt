package com.pridetix.geocaching.intro.main

import android.Manifest
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.prefs.UserPrefs
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.PagingEducationActivity
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// J3 first-run intro: signed in, the first start of MainActivity hands on to the intro pages (welcome, safety,
// location primer); each page shown is remembered, so once they have been paged through MainActivity keeps the
// next start for its tabs; a page already seen is left out.
@RunWith(RobolectricTestRunner::class)
class FirstRunIntroTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    private fun startIntro(): PagingEducationActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertTrue(main.isFinishing)
        val intro = shadowOf(main).nextStartedActivity
        assertEquals(PagingEducationActivity::class.java.name, intro.component?.className)
        return Robolectric.buildActivity(PagingEducationActivity::class.java, intro).setup().get()
    }

    // Taps the call to action of the page with this title (the pager keeps its neighbours as children too).
    private fun tapThrough(intro: PagingEducationActivity, vararg titles: Int) {
        val pager = intro.findViewById<ViewPager>(R.id.pager)
        assertEquals(titles.size, pager.adapter!!.count)
        titles.forEach { title ->
            ShadowLooper.idleMainLooper()
            (0 until pager.childCount).map { pager.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.text_title).text == intro.getString(title) }
                .findViewById<Button>(R.id.button_cta).performClick()
        }
        ShadowLooper.idleMainLooper()
        assertTrue(intro.isFinishing)
    }

    @Test
    fun theIntroShowsOnTheFirstStartOnly() {
        signInAna()
        val intro = startIntro()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION) // the location primer's system dialog
        tapThrough(intro, R.string.intro_welcome_title, R.string.intro_dangerous_title, R.string.intro_location_primer_title)
        val again = shadowOf(intro).nextStartedActivity
        assertEquals(MainActivity::class.java.name, again.component?.className)

        val second = Robolectric.buildActivity(MainActivity::class.java, again).create().get()
        assertFalse(second.isFinishing)
        assertNull(shadowOf(second).nextStartedActivity)
    }

    @Test
    fun pagesAlreadySeenAreLeftOut() {
        signInAna()
        UserPrefs(app).hasSeenWelcome = true
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val intro = startIntro()
        tapThrough(intro, R.string.intro_dangerous_title)
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)
        assertTrue(UserPrefs(app).hasSeenWarning)
    }
}
