package com.pridetix.geocaching.intro.validation

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.pridetix.geocaching.intro.ComposeSemantics.clickText
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.ComposeSemantics.type
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.user.CreateUserBody
import com.pridetix.geocaching.intro.network.api.user.UserApi
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

// Validate email: the validation reminder's "resend" link opens the resend form; the new address reaches the stand-in,
// which mails the validation link there, and the screen says it was sent. An account already validated is told so and
// nothing is mailed. A new user who continues is offered premium, as from sign-up.
@RunWith(RobolectricTestRunner::class)
class ValidationReminderTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance
    private lateinit var reminder: ValidationReminderActivity

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // frames only as the clock is advanced: the resend button's spinner never ends
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aNewAccountHasTheValidationMailSentToTheAddressItGives() {
        signInNewAccount()
        resend("fern.new@example.org")

        assertTrue(shown(R.string.validation_reminder_message2))
        val mail = standIn.outbox().single().asJsonObject
        assertEquals("fern.new@example.org", mail["to"].asString)
        assertEquals("validation", mail["subject"].asString)
    }

    @Test
    fun aValidatedAccountIsToldSo() {
        signInAna()
        resend("ana@example.org")

        assertTrue(shown(R.string.email_address_already_validated))
        assertEquals(0, standIn.outbox().size())
    }

    @Test
    fun aNewUserContinuesToThePremiumOfferFromSignUp() {
        signInNewAccount()
        reminder = Robolectric.buildActivity(ValidationReminderActivity::class.java, ValidationReminderActivity.createNewUserIntent(app)).setup().get()
        settle()
        clickText(reminder.window.decorView, reminder.getString(R.string.continue1))

        val next = shadowOf(reminder).nextStartedActivity
        assertEquals(PremiumUpsellActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("isFromSignup", false))
        assertEquals("Sign Up Screen", next.getStringExtra("upsellSource"))
    }

    @Test
    fun theReminderStaysThroughARotation() {
        val controller = Robolectric.buildActivity(ValidationReminderActivity::class.java, ValidationReminderActivity.createNewUserIntent(app)).setup()
        // As the system marks an activity that it stops for a rotation, to make it again.
        ReflectionHelpers.setField(controller.get(), "mChangingConfigurations", true)
        controller.pause().stop()
        assertFalse(controller.get().isFinishing)
    }

    // A new (unvalidated) account on the stand-in, signed in as signInAna does.
    private fun signInNewAccount() = runBlocking {
        val body = CreateUserBody(email = "fern@example.org", homeCoordinate = null, locale = "en-US", password = "Fern-Trail-42!",
            subscribeToWeeklyNewsletter = false, username = "fern")
        val response = (UserApi(geoClient).createNewUser(body) as ApiResult.Success).value
        app.user.copyFrom(UserProfile.fromLoginResponse(response))
        geoClient.setAccessToken(app.user.token)
    }

    // The reminder a new account sees; its "resend" link is text that takes taps (with touch exploration on, any tap on it),
    // then the form: the address and the form's button.
    private fun resend(email: String) {
        reminder = Robolectric.buildActivity(ValidationReminderActivity::class.java, ValidationReminderActivity.createNewUserIntent(app)).setup().get()
        settle()
        shadowOf(app.getSystemService(AccessibilityManager::class.java)).setTouchExplorationEnabled(true)
        tap(reminder.window.decorView, reminder.getString(R.string.resend_validation_email_links))
        val root = reminder.window.decorView
        type(root, "TextEntryField", email)
        clickText(root, reminder.getString(R.string.resend_email))
    }

    private fun tap(root: View, text: String) {
        val node = nodes(root).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        val at = node.boundsInWindow.center
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y, 0))
        settle()
    }

    private fun nodes(view: View): List<SemanticsNode> = roots(view).flatMap { within(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun within(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { within(it) }

    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    // Waits for a dialog that shows the message.
    private fun shown(message: Int): Boolean {
        val text = reminder.getString(message)
        idleUntil(10_000) { settle(); ShadowDialog.getLatestDialog()?.let { text in texts(it.window!!.decorView) } == true }
        return ShadowDialog.getLatestDialog()?.let { text in texts(it.window!!.decorView) } == true
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
