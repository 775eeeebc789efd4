/*
 * Receives Firebase data messages, passes each one to the Iterable SDK, then sorts it into a
 * PushResult by its "messageType" field and acts on it. Bundle pushes are re-sent as an ordered
 * broadcast. Data pushes run in a coroutine that stores a souvenir, refreshes the friend-request
 * state or raises a friend milestone, and then writes an award notification to the database when
 * one applies. All of these coroutines share one SupervisorJob, which is cancelled in onDestroy.
 * Token refreshes are saved to prefs and forwarded to Iterable.
 */
package com.pridetix.geocaching.intro.push

import android.annotation.SuppressLint
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.profile.souvenirs.Souvenir2
import com.pridetix.geocaching.intro.database.push.upsert
import com.pridetix.geocaching.intro.profile.friends.FriendRequestRefresh
import com.pridetix.geocaching.intro.profile.friends.FriendRequestRefreshFlow
import com.pridetix.geocaching.intro.profile.friends.FriendsRepository
import com.pridetix.geocaching.intro.profile.souvenirs.SouvenirsRepo
import com.iterable.iterableapi.IterableFirebaseMessagingService
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import messaging.PushBundles
import app.push.PushRegistrationPrefs
import app.push.fcmToken
import app.prefs.PrefsContextHolder
import app.prefs.getRejectSouvs
import app.souvenirs.SouvenirPrefs
import app.souvenirs.hasNew

@SuppressLint("MissingFirebaseInstanceTokenRefresh") class PushMessagingService : FirebaseMessagingService() {
    init {
        // Injection runs in the constructor, before any messaging callback, so the lateinit fields
        // below are set by the time onMessageReceived or onNewToken reads them.
        AppComponentHolder.component.inject(this)
    }

    @Inject lateinit var souvenirRepo: SouvenirsRepo

    @Inject lateinit var friendRequestUpdateFlow: FriendRequestRefreshFlow

    @Inject lateinit var friendsRepository: FriendsRepository

    @Inject lateinit var debugSharedPrefs: PrefsContextHolder
    @Inject lateinit var pushRegistrationPrefs: PushRegistrationPrefs
    @Inject lateinit var souvenirSharedPrefs: SouvenirPrefs

    /**
     * This is the parent of every launched handler, and as a supervisor it keeps one message's
     * failed coroutine from cancelling the others.
     */
    private val scope by lazy { SupervisorJob() }

    override fun onDestroy() {
        // Cancels any message handling still running when the service is torn down, such as a
        // pending database insert.
        scope.cancel()
        super.onDestroy()
    }

    // region Create message from RemoteMessage
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Parse the message to see what kind it is
        IterableFirebaseMessagingService.handleMessageReceived(this, remoteMessage)
        // Any exception from parsing is logged and the message is dropped, so none of the branches
        // below run for it.
        val push = try {
            parseRemoteMessage(remoteMessage)
        } catch (e: Exception) {
            CrashLogger.recordException(e)
            return
        }
        when (push) {
            is PushResult.UnknownPush -> {
                // Messages with a notification payload and unrecognised message types both end up
                // here; they are reported as non-fatal and otherwise ignored.
                CrashLogger.recordException(Exception("Unknown push service"))
            }
            is PushResult.SkippedPush -> {
                return
            }
            is PushResult.BundlePush -> sendIgcBroadcast(push)
            is PushResult.DataPushResult -> {

                // Wrapping the shared job gives each message its own coroutine, while cancellation
                // in onDestroy still reaches all of them; with no dispatcher given, launch runs on
                // Dispatchers.Default.
                CoroutineScope(scope).launch {
                    try {
                        // This inner when covers all three sealed DataPushResult subclasses, so
                        // adding a subclass needs a branch here.
                        when (push) {
                            is PushResult.DataPushResult.SouvenirPush -> {
                                val souvenir = push.data
                                souvenirRepo.insertItem(Souvenir2(souvenir.id,
                                                                  souvenir.discoveredUtc,
                                                                  souvenir.imagePath,
                                                                  souvenir.guid,
                                                                  souvenir.thumbPath,
                                                                  souvenir.title))
                                // The flag is set only after insertItem returns, so an insert that
                                // throws leaves it unchanged.
                                souvenirSharedPrefs.hasNew = true
                            }
                            is PushResult.DataPushResult.FriendRelationshipPush -> {
                                processFriendRelationshipMessage()
                            }
                            is PushResult.DataPushResult.FriendMilestonePush -> {
                                GeoApplication.instance.notifyFriendMilestone(push.data.username,
                                                                              push.data.milestoneRank,
                                                                              push.data.publicGuid)
                            }
                        }

                        val database = GeoDatabase.getInstance()

                        // Only souvenir pushes produce an award; for the friend pushes
                        // toAwardNotification returns null and nothing is written.
                        push.toAwardNotification()?.let { upsert(it, database) }
                    } catch (e: UnknownDigitalTreasurePush) {
                        // Only UnknownDigitalTreasurePush is caught and logged here; other
                        // exceptions leave this block.
                        CrashLogger.recordException(e)
                    }
                }
            }
        }
    }

    private fun sendIgcBroadcast(push: PushResult.BundlePush) {
        // The whole data map, already converted to a Bundle, travels as the intent's extras, and
        // the broadcast is sent with a null receiver permission.
        sendOrderedBroadcast(Intent(
            "com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.PUSH").apply {
            putExtras(push.bundle)
        }, null)
    }

    private fun parseRemoteMessage(remoteMessage: RemoteMessage): PushResult {
        // A message with a notification payload counts as unknown whatever its data holds; only
        // pure data messages are dispatched by type.
        return if (remoteMessage.notification != null) {
            PushResult.UnknownPush
        } else {
            // it's a data message
            val messageType = remoteMessage.data["messageType"]
            // Rejection is checked before the type switch, so a rejected souvenir never reaches
            // fromPayload.
            if (shouldReject(messageType)) {
                PushResult.SkippedPush
            } else when (messageType) {
                // This type is not deserialized here; the full data map is handed on as a Bundle.
                IGCMessage -> PushResult.BundlePush(PushBundles.toBundle(
                    remoteMessage.data))

                SouvenirMessage -> {
                    PushResult.DataPushResult.SouvenirPush(DeserializedPushNotification.Souvenir.fromPayload(
                        remoteMessage.data))
                }
                FriendRelationshipMessage -> {
                    // No payload fields are read for this type, because the handler re-queries the
                    // repository for the current state.
                    PushResult.DataPushResult.FriendRelationshipPush(DeserializedPushNotification.FriendRelStatusChange)
                }
                FriendMilestoneMessage -> {
                    PushResult.DataPushResult.FriendMilestonePush(DeserializedPushNotification.FriendMilestone.fromPayload(
                        remoteMessage.data))
                }
                else -> {
                    PushResult.UnknownPush
                }
            }
        }
    }

    /**
     * For example, messageType "2" with getRejectSouvs() true gives true and the push is skipped,
     * while "1" or a missing type gives false whatever the prefs say.
     */
    private fun shouldReject(messageType: String?) = messageType == SouvenirMessage && debugSharedPrefs.getRejectSouvs()

    private suspend fun processFriendRelationshipMessage() {
        // Asks the repository whether friend requests are pending and emits that answer as a
        // refresh event to collectors of the flow.
        friendRequestUpdateFlow.emitRefresh(FriendRequestRefresh(friendsRepository.getHasFriendRequests()))
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is stored before Iterable is told to refresh.
        pushRegistrationPrefs.fcmToken = token
        IterableFirebaseMessagingService.handleTokenRefresh()
    }
    // endregion Create message from RemoteMessage

    // region IGC Parsing of content
    companion object {
        /**
         * These are compared with the "messageType" data field; any other value, or a missing
         * field, falls through to UnknownPush.
         */
        private const val IGCMessage = "1"
        private const val SouvenirMessage = "2"
        private const val FriendRelationshipMessage = "7"
        private const val FriendMilestoneMessage = "8"
    }
    // endregion IGC Parsing of content
}
