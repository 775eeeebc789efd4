package com.pridetix.geocaching.intro.welcome

import com.pridetix.geocaching.intro.ComposeSemantics.click
import com.pridetix.geocaching.intro.ComposeSemantics.clickText
import com.pridetix.geocaching.intro.ComposeSemantics.texts
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.ComposeSemantics.type
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.LoginActivity
import com.pridetix.geocaching.intro.activities.PagingEducationActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import android.content.Context
import android.content.Intent
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowServiceManager
import java.util.concurrent.TimeUnit

// Sign in and sign out: from the welcome screen's log-in button, the stand-in's account signs in, the app asks for
// consent (the consent SDK has no decision yet) and, once it is given, keeps the user and hands on to MainActivity; signing out clears the user and goes back to the welcome screen.
// A wrong password is told as such (the server's "forbidden", password incorrect) and nobody is signed in.
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = ApplicationProvider.getApplicationContext<GeoApplication>()

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // frames only as the clock is advanced: the log-in button's spinner never ends
        // Robolectric's credential service never answers (a device's answers or fails); without it the app's
        // CredentialManager fails at once, as on a device with no credential provider.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun signingInKeepsTheUserUntilSignOut() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        settle()
        click(welcome.window.decorView, "Welcome_Login_Button")
        val loginIntent = shadowOf(welcome).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, loginIntent.component?.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, loginIntent).setup().get()
        settle()
        val root = login.window.decorView
        type(root, "Username_Text_Entry", "ana")
        type(root, "Password_Text_Entry", "trail-pass-1")
        click(root, "Log_In_Button")
        val accept = login.getString(R.string.accept_all)
        repeat(200) { if (accept !in texts(root)) { settle(); Thread.sleep(25) } }
        assertEquals(null, shadowOf(login).nextStartedActivity) // signed in, held until consent is given
        clickText(root, accept)
        val main = awaitStarted { shadowOf(login).nextStartedActivity }

        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals("ana", app.user.username)
        assertNotNull(app.user.token)
        assertEquals(42, app.user.findCount)
        val mainActivity = Robolectric.buildActivity(MainActivity::class.java, main).create().get()
        // signed in, MainActivity no longer hands on to the welcome screen: a first sign-in on this install shows the intro
        assertEquals(PagingEducationActivity::class.java.name, shadowOf(mainActivity).nextStartedActivity.component?.className)

        GeoApplication.logout()
        val welcomeAgain = awaitStarted { shadowOf(app).nextStartedActivity }
        assertEquals(WelcomeActivity::class.java.name, welcomeAgain.component?.className)
        assertNull(app.user.token)
    }

    @Test
    fun aWrongPasswordIsToldAndNobodyIsSignedIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        settle()
        val root = login.window.decorView
        type(root, "Username_Text_Entry", "ana")
        type(root, "Password_Text_Entry", "wrong-pass")
        click(root, "Log_In_Button")
        val message = login.getString(R.string.error_login_bad_auth)
        fun shown() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        repeat(200) { if (shown() != message) { settle(); Thread.sleep(25) } }

        assertEquals(message, shown())
        assertNull(app.user.token)
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    // A second sign-in started while the spinner shows keeps the spinner up.
    @Test
    fun showingTheSpinnerTwiceKeepsItShown() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.showLoading()
        welcome.supportFragmentManager.executePendingTransactions()
        welcome.showLoading()
        welcome.supportFragmentManager.executePendingTransactions()
        assertNotNull(welcome.supportFragmentManager.findFragmentByTag("loading"))
    }

    // Back leaves the spinner up; only the app dismisses it.
    @Test
    fun backKeepsTheSpinnerShown() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.showLoading()
        welcome.supportFragmentManager.executePendingTransactions()
        val dialog = (welcome.supportFragmentManager.findFragmentByTag("loading") as DialogFragment).requireDialog()
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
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
