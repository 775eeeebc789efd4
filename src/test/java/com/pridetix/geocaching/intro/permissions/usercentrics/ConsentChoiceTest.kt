package com.pridetix.geocaching.intro.permissions.usercentrics

import android.content.Context
import android.content.Intent
import com.pridetix.geocaching.intro.ComposeSemantics.click
import com.pridetix.geocaching.intro.ComposeSemantics.clickText
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.ComposeSemantics.texts
import com.pridetix.geocaching.intro.ComposeSemantics.type
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.LoginActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowServiceManager
import java.util.concurrent.TimeUnit

// J30 consent: the privacy choice a user makes when first signing in (here: deny non-essential services) is kept by
// the consent SDK, so the next sign-in hands on to the app without asking again.
@RunWith(RobolectricTestRunner::class)
class ConsentChoiceTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // the log-in button's spinner never ends
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aDeniedConsentIsKeptAndNotAskedAgain() {
        val deny = app.getString(R.string.deny_non_essential)
        val first = logIn()
        val root = first.window.decorView
        repeat(200) { if (deny !in texts(root)) { settle(); Thread.sleep(25) } }
        assertNull(shadowOf(first).nextStartedActivity) // held until the user decides
        clickText(root, deny)
        assertEquals(MainActivity::class.java.name, awaitStarted { shadowOf(first).nextStartedActivity }.component?.className)

        GeoApplication.logout()
        awaitStarted { shadowOf(app).nextStartedActivity } // the welcome screen
        val second = logIn()
        val main = awaitStarted { settle(); shadowOf(second).nextStartedActivity }

        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertFalse(deny in texts(second.window.decorView))
    }

    private fun logIn(): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        settle()
        val root = login.window.decorView
        type(root, "Username_Text_Entry", "ana")
        type(root, "Password_Text_Entry", "trail-pass-1")
        click(root, "Log_In_Button")
        return login
    }

    // The sign-in and sign-out run on the app's background dispatchers; the main looper is idled until they hand on.
    private fun awaitStarted(next: () -> Intent?): Intent {
        repeat(200) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS)
            next()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no activity started")
    }
}
