package com.pridetix.geocaching.intro.messagecenter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.ComposeSemantics.clickText
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.ComposeSemantics.type
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.CreateNewMessageActivity
import com.pridetix.geocaching.intro.activities.MessageUserActivity
import com.pridetix.geocaching.intro.adapters.PagingAdapter
import com.pridetix.geocaching.intro.api.igc.service.IgcApi
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.messagecenter.igc.ConversationSyncWorker
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.profile.ProfileFragment
import com.pridetix.geocaching.intro.profile.ProfileState
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.doubleLineSeparator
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowChoreographer

// J25 message center: the Messages tab lists the account's conversation from the communication service, the
// conversation opened from it shows its messages and a message sent there reaches the service; a new message to a
// user (a new or an existing conversation), a message to a cache owner, to a user from their profile, the conversation
// sync. (The new-message notification: push/PushTest; the sync worker raises none.)
@RunWith(RobolectricTestRunner::class)
class MessageCenterTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @Before
    fun setUp() {
        // frames only as the clock is advanced (settle): the sending overlay's spinner never ends, and a screen's
        // pending layout holds the main looper's posted results back until its frame runs
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    // MainActivity's tabs can't start while the map tab's NewMapFragment is out of the build: the Messages tab's own
    // graph is hosted as the tab hosts it (a NavHostFragment of message_center_nav_graph).
    @Test
    fun theTabListsTheConversationWhoseMessagesShowAndTakeANewOne() {
        signInAna()
        onValidatedNetwork(app)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NavHostFragment.create(R.navigation.message_center_nav_graph)).commitNow()
        val list = host.findViewById<ListView>(android.R.id.list)
        idleUntil { settle(); (list.adapter as PagingAdapter<*, *>?)?.state == PagingAdapter.AdapterState.COMPLETE }
        assertEquals(1, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        assertEquals(listOf("bo", "See you at the pier?"), listOf(R.id.recipient_name, R.id.message_snippet).map { row.findViewById<TextView>(it).text.toString() })

        list.performItemClick(row, 0, 0)
        val opened = shadowOf(host).nextStartedActivity
        val conversation = Robolectric.buildActivity(ConversationActivity::class.java, opened).setup().get()
        val root = conversation.window.decorView
        idleUntil { settle(); texts(root).containsAll(listOf("Thanks for the duck!", "See you at the pier?")) }
        // the newest message nearest the input row, below the older one; online, no offline note
        assertTrue(top(root, "Thanks for the duck!") < top(root, "See you at the pier?"))
        assertFalse(texts(root).any { it.startsWith("Offline") })

        type(root, "TextEntryField", "Coming at noon")
        nodes(root).first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.firstOrNull() == conversation.getString(R.string.send) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { settle(); messages("CV1001").first() == "Coming at noon" }
        assertEquals(listOf("Coming at noon", "See you at the pier?", "Thanks for the duck!"), messages("CV1001"))
    }

    // A message that the service can't take stays in the conversation, marked for a retry (the send failure path).
    @Test
    fun aMessageThatFailsToSendShowsWithItsRetry() {
        signInAna()
        onValidatedNetwork(app)
        ConversationSyncWorker.enqueue(app)
        val db = app.lazyIgcDbHelper.get()
        idleUntil { settle(); db.conversations.isNotEmpty() }
        val intent = ConversationActivity.createIntent(app, app.user, db.getConversation("CV1001"))
        val conversation = Robolectric.buildActivity(ConversationActivity::class.java, intent).setup().get()
        val root = conversation.window.decorView
        idleUntil { settle(); texts(root).contains("See you at the pier?") }

        standIn.stop()
        type(root, "TextEntryField", "Coming at noon")
        nodes(root).first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.firstOrNull() == conversation.getString(R.string.send) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val retry = conversation.getString(R.string.message_tap_to_retry)
        idleUntil { settle(); texts(root).contains(retry) }
        assertTrue(texts(root).containsAll(listOf("Coming at noon", retry, "See you at the pier?")))
    }

    // The new-message screen (the tab's add button): a recipient found by name, a first message, and the new
    // conversation opens.
    @Test
    fun aNewMessageToAUserStartsTheirConversation() {
        signInAna()
        onValidatedNetwork(app)
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        CreateNewMessageActivity.start(caller)
        val compose = Robolectric.buildActivity(CreateNewMessageActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val recipient = compose.findViewById<AutoCompleteTextView>(R.id.recipient_name)
        recipient.setText("cy")
        idleUntil { settle(); recipient.adapter.count == 1 }
        recipient.onItemClickListener.onItemClick(null, null, 0, 0)
        compose.findViewById<EditText>(R.id.message_input).setText("Want to trade a coin?")
        compose.findViewById<View>(R.id.send_message).performClick()

        // (the screen first asks for the notification permission)
        var opened: Intent? = null
        idleUntil {
            settle()
            opened = generateSequence { shadowOf(compose).nextStartedActivity }.firstOrNull { it.component?.className == ConversationActivity::class.java.name }
            opened != null
        }
        assertTrue(compose.isFinishing)
        assertEquals("cy", opened!!.getStringExtra("com.pridetix.geocaching.intro.messagecenter.ConversationActivity.TITLE"))
        val id = opened!!.getStringExtra("com.pridetix.geocaching.intro.messagecenter.ConversationActivity.CONVERSATION_GUID")!!
        idleUntil { settle(); messages(id).isNotEmpty() }
        assertEquals(listOf("Want to trade a coin?"), messages(id))
    }

    // A recipient the account already has a conversation with: picking them opens that conversation (looked up on
    // the service) instead of the composer.
    @Test
    fun aNewMessageToAUserWithAConversationOpensIt() {
        signInAna()
        onValidatedNetwork(app)
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        CreateNewMessageActivity.start(caller)
        val compose = Robolectric.buildActivity(CreateNewMessageActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val recipient = compose.findViewById<AutoCompleteTextView>(R.id.recipient_name)
        recipient.setText("bo")
        idleUntil { settle(); recipient.adapter.count == 1 }
        recipient.onItemClickListener.onItemClick(null, null, 0, 0)

        // (the conversation is started, and the screen finished, once the network call answers)
        var opened: Intent? = null
        idleUntil {
            settle()
            opened = opened ?: generateSequence { shadowOf(compose).nextStartedActivity }.firstOrNull { it.component?.className == ConversationActivity::class.java.name }
            opened != null && compose.isFinishing
        }
        assertTrue(compose.isFinishing)
        assertEquals("CV1001", opened!!.getStringExtra("com.pridetix.geocaching.intro.messagecenter.ConversationActivity.CONVERSATION_GUID"))
    }

    // Messaging a cache's owner from cache details (the owner row's button): the message, under the owner prefix,
    // joins the conversation the account already has with the owner (the service answers the new conversation with a
    // conflict). The details screen isn't laid out (its map row needs MapLibre): the owner row is bound from its adapter.
    @Test
    fun aMessageToACacheOwnerJoinsTheirConversation() {
        signInAna()
        onValidatedNetwork(app)
        val details = Robolectric.buildActivity(GeocacheDetailsActivity::class.java, GeocacheDetailsActivity.createIntent(app, "GC1003", "GeocacheSearch")).create().start().resume().get()
        val recycler = details.findViewById<RecyclerView>(R.id.recycler)
        @Suppress("UNCHECKED_CAST") val adapter = recycler.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        idleUntil { adapter.itemCount == 5 }
        val owner = adapter.createViewHolder(recycler, adapter.getItemViewType(2)).also { adapter.bindViewHolder(it, 2) }
        owner.itemView.findViewById<View>(R.id.button_cache_message_owner).performClick()

        val activity = Robolectric.buildActivity(MessageUserActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        activity.findViewById<EditText>(R.id.text_input).setText("Is the log book dry?")
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_send))

        val prefixed = activity.getString(R.string.owner_message_prefix, "Hilltop Multi", "GC1003") + doubleLineSeparator() + "Is the log book dry?"
        idleUntil { settle(); messages("CV1001").firstOrNull() == prefixed }
        assertEquals(listOf(prefixed, "See you at the pier?", "Thanks for the duck!"), messages("CV1001"))
    }

    // Messaging a user from their profile (the profile's message button): the message starts a conversation with them.
    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun aMessageFromAUsersProfileStartsTheirConversation() {
        signInAna()
        onValidatedNetwork(app)
        val intent = Intent(app, UserProfileNavHost::class.java).putExtra("username", "cy").putExtra("guid", "c3c3c3c3-0000-4000-8000-000000003003")
        val host = Robolectric.buildActivity(UserProfileNavHost::class.java, intent).setup().get()
        val profile = (host.supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment as ProfileFragment
        idleUntil { settle(); profile.viewModel.profileState.value is ProfileState.Other }
        (profile.requireView() as? RootForTest ?: (profile.requireView() as ViewGroup).getChildAt(0) as RootForTest).measureAndLayoutForTest()
        settle()
        clickText(profile.requireView(), app.getString(R.string.profile_message_user))

        val activity = Robolectric.buildActivity(MessageUserActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        activity.findViewById<EditText>(R.id.text_input).setText("Nice finds!")
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_send))
        idleUntil(10_000) { settle(); messages("CV2001").isNotEmpty() }
        assertEquals(listOf("Nice finds!"), messages("CV2001"))
    }

    // Back on a message screen that is alone in its task (opened from a notification) opens the main screen and leaves
    // the message screen, so back doesn't bring it up again.
    @Test
    fun backOnAMessageScreenAloneInItsTaskOpensMainAndLeaves() {
        signInAna()
        val activity = Robolectric.buildActivity(MessageUserActivity::class.java,
            MessageUserActivity.createIntent(app, "cy", "c3c3c3c3-0000-4000-8000-000000003003", 10)).setup().get()
        activity.onBackPressedDispatcher.onBackPressed()

        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(MainActivity::class.java.name in started)
        assertTrue(activity.isFinishing)
    }

    // The conversation sync (MainActivity's view model enqueues it on each visit) keeps the account's conversations.
    @Test
    fun theConversationSyncKeepsTheConversations() {
        signInAna()
        onValidatedNetwork(app)
        ConversationSyncWorker.enqueue(app)
        val db = app.lazyIgcDbHelper.get()
        idleUntil { settle(); db.conversations.isNotEmpty() }
        assertEquals(listOf("CV1001" to "See you at the pier?"), db.conversations.map { it.id to it.lastMessageText })
        assertEquals(setOf("ana", "bo"), db.getConversation("CV1001").participants.map { it.username }.toSet())
    }

    // A conversation's messages on the service (none while it doesn't exist).
    private fun messages(conversation: String) = runBlocking {
        (IgcApi(GeoClient.create(app, app.environment, app.user.token)).loadMessagesFromServer(conversation) as? ApiResult.Success)?.value.orEmpty().map { it.messageText }
    }

    private fun top(root: View, text: String) = nodes(root).first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.boundsInRoot.top

    private fun texts(root: View): List<String> =
        nodes(root).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> within(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun within(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { within(it) }
}
