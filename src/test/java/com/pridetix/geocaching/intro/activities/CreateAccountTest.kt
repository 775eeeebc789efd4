/*
 * Drives account creation end to end under Robolectric. The welcome screen's sign-up button
 * records an intent, and that intent is replayed into the create-account activity. Its Compose
 * form is then filled and submitted through the ComposeSemantics helpers. The test waits for the
 * consent text, accepts it, and polls for the next started activity. It checks that this is the
 * validation reminder and that the application's user now holds the username and a token. Each
 * test gets a fresh ApiStandIn server, and its base URL is published as the geo.api.url system
 * property until tearDown clears it.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.pridetix.geocaching.intro.ComposeSemantics.click
import com.pridetix.geocaching.intro.ComposeSemantics.clickText
import com.pridetix.geocaching.intro.ComposeSemantics.texts
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.ComposeSemantics.type
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.validation.ValidationReminderActivity
import com.pridetix.geocaching.intro.welcome.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

// Create account: from the welcome screen's sign-up button, the form creates the account on the stand-in
// (POST /mobile/v1/_users), signs the new user in, asks for consent and, once it is given, hands on to the
// validation reminder.
@RunWith(RobolectricTestRunner::class)
class CreateAccountTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = ApplicationProvider.getApplicationContext<GeoApplication>()

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // frames only as the clock is advanced: the sign-up button's spinner never ends
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false) // see SignInTest
    }

    @After
    fun tearDown() {
        // Clearing the property keeps a later test from picking up this test's URL after this
        // server is stopped.
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aNewAccountIsSignedInAndAskedToValidate() {
        val signUp = signUp("moss", "moss@example.org")
        val root = signUp.window.decorView
        val accept = signUp.getString(R.string.accept_all)
        // Up to 200 rounds of settle plus a 25 ms sleep, roughly 5 s of waiting for the consent
        // button's text. The loop never fails by itself, so if the text never shows up, the click
        // on the next line is what meets it.
        repeat(200) { if (accept !in texts(root)) { settle(); Thread.sleep(25) } }
        clickText(root, accept)
        val next = awaitStarted { shadowOf(signUp).nextStartedActivity }

        assertEquals(ValidationReminderActivity::class.java.name, next.component?.className)
        // Sign-in is checked on the application's user object, not on any screen.
        assertEquals("moss", app.user.username)
        assertNotNull(app.user.token)
    }

    /**
     * Returns as soon as Sign up is tapped, while the request is still running, so callers must
     * wait for its outcome themselves (awaitStarted).
     */
    private fun signUp(username: String, email: String): CreateAccountActivity {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        settle()
        click(welcome.window.decorView, "Welcome_Signup_Button")
        // The welcome screen is not really left. Its recorded start intent is used to build the
        // form, so the form opens exactly as the welcome screen asked.
        val intent = shadowOf(welcome).nextStartedActivity
        val signUp = Robolectric.buildActivity(CreateAccountActivity::class.java, intent).setup().get()
        settle()
        val root = signUp.window.decorView
        type(root, "TextEntryField_Email address", email)
        type(root, "TextEntryField_Username", username)
        type(root, "TextEntryField_Password", "Moss-Trail-42!")
        // Fields, checkbox and button are found by their test tags. The terms-of-use box must be
        // ticked before Sign up is tapped.
        click(root, "Checkbox_TOU")
        click(root, "ComponentButton_Sign up")
        return signUp
    }

    // The sign-up runs on the app's background dispatchers; the main looper is idled until it answers.
    private fun awaitStarted(next: () -> Intent?): Intent {
        // Each of the 200 rounds idles the main looper for 25 ms and then sleeps 25 ms. That gives
        // the background work about 10 s before the AssertionError.
        repeat(200) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS)
            next()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no activity started")
    }
}
