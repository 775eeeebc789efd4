package com.pridetix.geocaching.intro.recovery

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pridetix.geocaching.intro.ComposeSemantics.clickText
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.ComposeSemantics.type
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.LoginActivity
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowServiceManager

// Recover password and username: from the login screen's "forgot something" link, the account help screen opens the
// password or username form; the request reaches the stand-in, which mails the account, and the screen says the mail
// was sent (closing that message goes back to the login screen). An email with no account and a lost connection are
// each told as such, and nothing is mailed; an address without a domain is not sent at all.
@RunWith(RobolectricTestRunner::class)
class RecoverCredentialsTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private lateinit var login: LoginActivity

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // frames only as the clock is advanced: the submit button's spinner never ends
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false) // see SignInTest
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aPasswordResetIsMailedToTheAccountOfTheUsername() {
        submit(R.string.forgot_password, "ana", R.string.reset_password)

        assertTrue(shown(R.string.password_reset_email_sent))
        val mail = standIn.outbox().single().asJsonObject
        assertEquals("ana@example.org", mail["to"].asString)
        assertEquals("password", mail["subject"].asString)
        ShadowDialog.getLatestDialog().dismiss()
        settle()
        assertEquals(LoginActivity::class.java.name, shadowOf(login).nextStartedActivity?.component?.className)
    }

    @Test
    fun theUsernameIsMailedToTheGivenEmail() {
        submit(R.string.forgot_username, "ana@example.org", R.string.retrieve_username)

        assertTrue(shown(R.string.username_recovery_email_sent))
        val mail = standIn.outbox().single().asJsonObject
        assertEquals("ana@example.org", mail["to"].asString)
        assertEquals("ana", mail["text"].asString)
    }

    @Test
    fun anEmailWithNoAccountIsToldSo() {
        submit(R.string.forgot_username, "nobody@example.org", R.string.retrieve_username)

        assertTrue(shown(R.string.error_login_email_no_account))
        assertEquals(0, standIn.outbox().size())
    }

    @Test
    fun anAddressWithoutADomainIsNotSent() {
        submit(R.string.forgot_username, "ana@example", R.string.retrieve_username)

        assertFalse(shown(R.string.error_login_email_no_account, 2_000))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aLostConnectionIsToldSo() {
        standIn.stop()
        submit(R.string.forgot_password, "ana", R.string.reset_password)

        assertTrue(shown(R.string.error_connection))
    }

    // Login screen -> "forgot something" -> the chosen form; types the text and presses the form's button.
    private fun submit(choice: Int, text: String, button: Int) {
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        settle()
        val root = login.window.decorView
        clickText(root, login.getString(R.string.forgot_something))
        clickText(root, login.getString(choice))
        type(root, "TextEntryField", text)
        clickText(root, login.getString(button))
    }

    // Waits for a dialog that shows the message.
    private fun shown(message: Int, timeoutMs: Long = 10_000): Boolean {
        val text = login.getString(message)
        idleUntil(timeoutMs) { settle(); ShadowDialog.getLatestDialog()?.let { text in texts(it.window!!.decorView) } == true }
        return ShadowDialog.getLatestDialog()?.let { text in texts(it.window!!.decorView) } == true
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
