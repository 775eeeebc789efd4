/*
 * Covers both ways a refused social log-in hands on. In the first test, a real OAuth request with
 * an unknown Google token fails, and the view model's failure handler, applied to the welcome
 * activity, starts the choose-username screen. There the test enters a name with a space, ticks
 * the toggle, and sees Continue refused on the screen. It then enters a valid name, accepts
 * consent, and expects the premium upsell. In the second test, the conflict error is passed in
 * directly, which leads to the link-account screen, where the username and password are set. Both
 * tests end by checking that the token now logs in. Compose is reached through semantics actions
 * via node, nodes, setText and press.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.view.ViewGroup
import com.pridetix.geocaching.intro.ComposeSemantics.clickText
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.ComposeSemantics.texts
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.chooseusername.ChooseUsernameActivity
import com.pridetix.geocaching.intro.activities.linkaccount.LinkAccountActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProvider
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.welcome.WelcomeActivity
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

// J6 sign-up through a social provider: a provider token that no account knows opens the choose-username screen,
// which creates the account for it; a token whose account exists (a conflict) opens the link-account screen, which
// links it to the account the username and password name. Each signs the user in, and the token signs in from then on.
@RunWith(RobolectricTestRunner::class)
class SocialSignUpTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = ApplicationProvider.getApplicationContext<GeoApplication>()

    @Before
    fun setUp() {
        // Frames are paused and the credential service is off, as in CreateAccountTest, so every
        // UI step below is followed by settle().
        ShadowChoreographer.setPaused(true)
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aNewSocialAccountChoosesItsUsername() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // The welcome screen's social log-in with a token the server doesn't know (404): its failure hands on.
        val failure = runBlocking { welcome.viewModel.requestOAuthLogin("google-token-new", OAuthProvider.GOOGLE) }
        // onLoginFailure returns a function of the activity. Calling it with the welcome screen
        // performs the navigation, which Robolectric only records.
        welcome.viewModel.onLoginFailure(OAuthProvider.GOOGLE, (failure as ApiResult.Failure).error, "google-token-new")(welcome)
        val intent = shadowOf(welcome).nextStartedActivity
        assertEquals(ChooseUsernameActivity::class.java.name, intent.component?.className)

        val screen = Robolectric.buildActivity(ChooseUsernameActivity::class.java, intent).setup().get()
        val root = screen.window.decorView
        settle()
        setText(root, "Trail Fox")
        // The first node that has a toggle state is taken as the checkbox, and its click action is
        // invoked directly.
        node(root) { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!()
        settle()
        // press() also asserts that Continue is enabled before it clicks.
        press(root, screen.getString(R.string.continue1))
        // A username with a space is refused on the screen, before anything is sent.
        assertTrue(screen.getString(R.string.error_account_creation_no_spaces_allowed) in shownMessage(screen))

        // setText writes into the first text field again, replacing the refused name; this time
        // the press goes on to the server.
        setText(root, "trailfox")
        press(root, screen.getString(R.string.continue1))
        val accept = screen.getString(R.string.accept_all)
        // The same bounded wait for the consent text as in CreateAccountTest, about 5 s, and it
        // never fails by itself.
        repeat(200) { if (accept !in texts(root)) { settle(); Thread.sleep(25) } }
        clickText(root, accept)
        val next = awaitStarted { shadowOf(screen).nextStartedActivity }

        assertEquals(PremiumUpsellActivity::class.java.name, next.component?.className)
        assertEquals("trailfox", app.user.username)
        // Logging in again with the same token now succeeds, which shows the token was tied to the
        // new account.
        assertTrue(runBlocking { welcome.viewModel.requestOAuthLogin("google-token-new", OAuthProvider.GOOGLE) } is ApiResult.Success)
    }

    @Test
    fun aSocialTokenLinksToTheAccountSignedInto() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // The server's answer when the provider's email belongs to an account (the stand-in knows no provider emails).
        welcome.viewModel.onLoginFailure(OAuthProvider.FACEBOOK, NetworkFailure.Conflict.EmailAlreadyExists, "fb-token-ana")(welcome)
        val intent = shadowOf(welcome).nextStartedActivity
        assertEquals(LinkAccountActivity::class.java.name, intent.component?.className)

        val screen = Robolectric.buildActivity(LinkAccountActivity::class.java, intent).setup().get()
        val root = screen.window.decorView
        settle()
        // Text fields in tree order: the first takes the username and the second the password.
        val fields = nodes(root) { SemanticsActions.SetText in it.config }
        fields[0].config[SemanticsActions.SetText].action!!(AnnotatedString("ana"))
        fields[1].config[SemanticsActions.SetText].action!!(AnnotatedString("trail-pass-1"))
        settle()
        press(root, screen.getString(R.string.link_account))
        val accept = screen.getString(R.string.accept_all)
        repeat(200) { if (accept !in texts(root)) { settle(); Thread.sleep(25) } }
        clickText(root, accept)
        val next = awaitStarted { shadowOf(screen).nextStartedActivity }

        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals("ana", app.user.username)
        // The same proof as above: the Facebook token now signs in to the linked account.
        assertTrue(runBlocking { welcome.viewModel.requestOAuthLogin("fb-token-ana", OAuthProvider.FACEBOOK) } is ApiResult.Success)
    }

    // A tap on the button that shows the text, which must be enabled (a disabled button still has its click action).
    private fun press(root: View, text: String) {
        // Matches a node whose text list holds exactly the label. That node may be a child of the
        // button, not the button itself.
        val label = node(root) { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        // Walks up from the label, starting with the label itself, to the nearest node with a
        // click action.
        val button = generateSequence(label) { it.parent }.first { SemanticsActions.OnClick in it.config }
        assertTrue("$text is disabled", SemanticsProperties.Disabled !in button.config)
        button.config[SemanticsActions.OnClick].action!!()
        settle()
    }

    private fun setText(root: View, text: String) {
        node(root) { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        settle()
    }

    private fun shownMessage(activity: android.app.Activity): String {
        settle()
        // Tries the latest dialog's message first, then the latest toast, then all texts on the
        // screen joined. Callers can therefore search one string wherever the message appeared.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()
            ?: org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.toString()
            ?: texts(activity.window.decorView).joinToString()
    }

    /**
     * first() throws when nothing matches, so a missing node fails the test at once.
     */
    private fun node(root: View, which: (SemanticsNode) -> Boolean) = nodes(root, which).first()

    private fun nodes(root: View, which: (SemanticsNode) -> Boolean): List<SemanticsNode> {
        // Depth-first with the parent before its children, so the list follows the order of the
        // semantics tree.
        fun within(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { within(it) }
        fun roots(v: View): List<RootForTest> = when (v) {
            is RootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Reads the unmerged tree, so a label inside a button stays a separate node. press()
        // relies on this to walk up to the button.
        return roots(root).flatMap { within(it.semanticsOwner.unmergedRootSemanticsNode) }.filter(which)
    }

    private fun awaitStarted(next: () -> Intent?): Intent {
        // The same 200-round poll as in CreateAccountTest, about 10 s at most, before the
        // AssertionError.
        repeat(200) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS)
            next()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no activity started")
    }
}
