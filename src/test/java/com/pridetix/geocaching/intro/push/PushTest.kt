package com.pridetix.geocaching.intro.push

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import com.squareup.picasso.PicassoProvider
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.push.DeviceRegistrationApi
import com.pridetix.geocaching.intro.network.api.push.RegisterDeviceBody
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.worker.PushRegistrationWorker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// J26 push: the FCM token that Firebase hands the app is registered with the push service and dropped from it at
// sign-out; an in-game message push raises the new-message notification.
@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    // Play Services and Firebase's token service aren't here: the token comes in as Firebase hands a new one
    // (onNewToken) and the registration is enqueued as PushRegistrationManager enqueues it with the fetched token.
    @Test
    fun theTokenIsRegistered() {
        val token = signInAna().token
        onValidatedNetwork(app)
        Robolectric.buildService(PushMessagingService::class.java).create().get().onNewToken("fcm-ana-1")
        PushRegistrationWorker.enqueue("fcm-ana-1")

        assertEquals(WorkInfo.State.SUCCEEDED, finished("PushRegistrationWorker"))
        // the service knows the token: dropping it succeeds
        assertTrue(runBlocking { api().deregisterDevice("fcm-ana-1", token!!) } is ApiResult.Success)
    }

    @Test
    fun signingOutDropsTheRegisteredToken() {
        val token = signInAna().token!!
        onValidatedNetwork(app)
        Robolectric.buildService(PushMessagingService::class.java).create().get().onNewToken("fcm-ana-2")
        runBlocking { api().registerDevice(RegisterDeviceBody(1, "fcm-ana-2")) }

        GeoApplication.logout()
        // the push service takes the deregistration only for a token it holds
        assertEquals(WorkInfo.State.SUCCEEDED, finished("PushDeregistrationWorker"))
        assertTrue(runBlocking { api().deregisterDevice("fcm-ana-2", token) } is ApiResult.Failure)
    }

    // The seeded conversation's last message (from bo) is unread for ana. Robolectric starts none of the manifest's
    // providers: Picasso's (the notification's avatar) is started here.
    @Test
    fun aMessagePushRaisesTheNewMessageNotification() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        signInAna()
        onValidatedNetwork(app)
        val push = RemoteMessage.Builder("app@fcm").setData(mapOf("messageType" to "1", "message" to """{"guid":"CV1001"}""")).build()
        Robolectric.buildService(PushMessagingService::class.java).create().get().onMessageReceived(push)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        idleUntil { notifications.getNotification(5052381) != null }
        val shown = notifications.getNotification(5052381)
        assertEquals("bo", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("See you at the pier?", shown.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
    }

    // Two friends' milestone notifications: the older one still opens its own friend's message screen.
    @Test
    fun eachMilestoneNotificationOpensItsOwnFriend() {
        app.notifyFriendMilestone("al", 100, "PR-AL")
        app.notifyFriendMilestone("bo", 200, "PR-BO")

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification("PR-AL", 0)
        val opened = shadowOf(shown.contentIntent).savedIntents.last()
        assertEquals("PR-AL", opened.getStringExtra("com.pridetix.geocaching.intro.activities.MessageCacheOwnerActivity.GUID"))
    }

    private fun api() = DeviceRegistrationApi(GeoClient.create(app, app.environment, app.user.token))

    private fun finished(name: String): WorkInfo.State? {
        val work = WorkManager.getInstance(app)
        fun state() = work.getWorkInfosForUniqueWork(name).get().firstOrNull()?.state
        idleUntil { state()?.isFinished == true }
        return state()
    }
}
