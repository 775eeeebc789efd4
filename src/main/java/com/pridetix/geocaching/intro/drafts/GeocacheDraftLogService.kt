/*
 * Applies draft changes requested through intents to the local draft store, then pushes pending
 * drafts to the remote drafts API. Callers use the companion enqueue functions, which pack a
 * DraftState name and extras into an intent queued under one job ID. onHandleWork sends CREATE,
 * EDIT and DELETE intents to flushIntent, which writes the local change and then enqueues a flush.
 * Any other intent, including the extra-less one from enqueueDbFlush, runs flushDb. flushDb sends
 * each stored draft to the API, records the result, and reconciles its photo through
 * processImages, removeImage and attachImage. Both paths block the worker thread until their Rx
 * chain finishes.
 */
package com.pridetix.geocaching.intro.drafts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.app.JobIntentService
import androidx.core.app.SafeJobIntentService
import com.welviro.api.logDrafts.LogDraft
import com.welviro.api.logDrafts.LogDraftsService
import com.welviro.api.type.Image
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.LogGeocacheActivity
import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger
import com.pridetix.geocaching.intro.analytics.upload.UploadAnalytics
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.db.DraftDatabaseManager
import com.pridetix.geocaching.intro.db.tables.DraftLogTable.DraftState
import com.pridetix.geocaching.intro.di.ServiceLocator
import com.pridetix.geocaching.intro.model.User
import com.squareup.otto.Bus
import geocache.log.GeocacheLogType
import java.io.ByteArrayOutputStream
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedString
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Syncs log drafts between the local database and the drafts API.
 */
class GeocacheDraftLogService : SafeJobIntentService() {

    /**
     * Filled by the injection in onCreate; reading any of these lateinit fields before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject internal lateinit var db: DraftDatabaseManager
    @Inject internal lateinit var api: LogDraftsService
    @Inject internal lateinit var bus: Bus
    @Inject internal lateinit var user: User

    /**
     * Lazy so that resources are read only when an image is actually uploaded, after the service
     * has been created.
     */
    private val defaultImageDescription by lazy { resources.getString(R.string.default_image_description) }

    override fun onCreate() {
        super.onCreate()
        // Must run here, before the first onHandleWork, because every work path reads the injected
        // fields.
        ServiceLocator.getInstance().inject(this)
    }

    /**
     * Routing is by the ACTION extra alone: "EDIT" goes to flushIntent, while a missing or
     * unrecognised action falls through to flushDb.
     */
    override fun onHandleWork(intent: Intent) {
        CrashlyticsLogger.logEventPair(TAG, "job started")
        // Without an access token neither path runs, and the dequeued intent is dropped rather
        // than retried.
        if (user.accessToken == null) {
            CrashlyticsLogger.logEventPair(TAG, "null user token - killing job")
            return
        }
        val action: String? = intent.getStringExtra(ACTION)

        when (action) {
            DraftState.CREATE.name,
            DraftState.EDIT.name,
            DraftState.DELETE.name -> flushIntent(intent)
            else -> flushDb()
        }
    }

    /**
     * Returning true asks JobIntentService to reschedule work that the system stopped.
     */
    override fun onStopCurrentWork(): Boolean = true

    private fun flushIntent(intent: Intent) {
        val action = intent.getStringExtra(ACTION)
        CrashlyticsLogger.logEventPair(TAG, "flushing intent: $action")

        // The filter guards against a null action; if it ever dropped the intent,
        // toBlocking().first() would throw NoSuchElementException. onHandleWork only calls this
        // with a non-null action.
        Observable.just(intent)
            .filter { it.getStringExtra(ACTION) != null }
            .flatMap { intentExtras ->

                val guid = intentExtras.getStringExtra(GUID)
                val action: String = intentExtras.getStringExtra(ACTION)

                // valueOf throws IllegalArgumentException for unknown names; only the three routed
                // names reach here.
                when (DraftState.valueOf(action)) {
                    // The event is posted on the main thread only after the insert emits, so
                    // subscribers can read the new draft.
                    DraftState.CREATE -> createLocalDraft(intentExtras)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { newLogDraftGuid ->
                            bus.post(LogGeocacheActivity.DraftCreatedEvent(intentExtras.getStringExtra(GEOCACHE_CODE)))
                        }
                    DraftState.EDIT -> {
                        db.updateDraft(
                            guid,
                            intentExtras.getStringExtra(NOTE),
                            intentExtras.getBooleanExtra(
                                    FAVORITE,
                                    false),
                            intentExtras.getParcelableExtra(PHOTO_URI))
                        Observable.just(Unit)
                    }
                    DraftState.DELETE -> {
                        val cacheCode = intentExtras.getStringExtra(GEOCACHE_CODE)
                        // Launched on the application scope and not awaited, so the lookup row may
                        // be removed after the local draft is deleted and after the flush below is
                        // enqueued.
                        GeoApplication.getInstance().launch(Dispatchers.IO) {
                            val purgeableLookupDb = GeoDatabase.getInstance().geocacheDigitalTreasureDao()
                            purgeableLookupDb.deleteByGeocacheRefCode(cacheCode)
                        }
                        db.deleteDraft(guid)
                        Observable.just(Unit)
                    }
                    else -> Observable.just(intentExtras)
                }
                    .map { intentExtras }
            }
            .toBlocking()
            .first()

        // Enqueued as a separate job, so the local change reaches the API through flushDb rather
        // than inside this call.
        enqueueDbFlush(this)
    }

    /**
     * fromCallable defers the insert until flushIntent subscribes, and emits the value returned by
     * insertDraft. A missing log type defaults to FOUND_IT.
     */
    private fun createLocalDraft(intentExtras: Intent): Observable<String> {
        val cacheCode = intentExtras.getStringExtra(GEOCACHE_CODE)

        CrashlyticsLogger.logEventPair(TAG, "creating local draft for cache: $cacheCode")
        return Observable.fromCallable {
            val draftRef = db.insertDraft(
                intentExtras.getStringExtra(NOTE),
                intentExtras.getIntExtra(LOG_TYPE_ID, GeocacheLogType.FOUND_IT.id),
                intentExtras.getBooleanExtra(FAVORITE, false),
                intentExtras.getParcelableExtra(PHOTO_URI),
                cacheCode)

            // Fire-and-forget on IO; the emitted draft reference does not wait for the cache to be
            // marked non-purgeable.
            GeoApplication.getInstance().launch(Dispatchers.IO) {
                GeoDatabase.getInstance().geocacheDigitalTreasureDao().setPurgeable(cacheCode, false)
                GeoDatabase.getInstance().geocacheDigitalTreasureDao().getByGeocacheRefCode(cacheCode)
            }
            draftRef
        }
    }

    /**
     * Each draft from the first emission of getSyncedDrafts becomes its own inner stream. toList
     * then blocks until all of them finish, and an empty source yields an empty list. The result
     * is discarded.
     */
    private fun flushDb() {
        CrashlyticsLogger.logEventPair(TAG, "flushing db")
        db.getSyncedDrafts()
            .first()
            .flatMapIterable { it }
            .flatMap { stateAndDraftPair ->
                when (stateAndDraftPair.state) {
                    DraftState.CREATE -> {
                        CrashlyticsLogger.logEventPair(TAG, "DraftState.CREATE guid: ${stateAndDraftPair.draft.guid}")

                        // The reference code returned by the API is saved before images are
                        // handled. onErrorReturn keeps image failures from marking the draft
                        // itself as failed.
                        api.createDraft(stateAndDraftPair.draft)
                            .doOnNext { draft -> db.saveSyncedDraft(draft.guid, draft.referenceCode) }
                            .flatMap { draft -> processImages(draft).map { draft }.onErrorReturn { draft } }
                    }

                    DraftState.EDIT -> {
                        CrashlyticsLogger.logEventPair(TAG, "DraftState.EDIT guid: ${stateAndDraftPair.draft.guid}")

                        // Edits need the server reference code. Without it the filter emits
                        // nothing, the draft is skipped this round, and nothing is saved for it.
                        Observable.just(stateAndDraftPair.draft)
                            .filter { stateAndDraftPair.draft.referenceCode != null }
                            .flatMap { draft -> api.updateDraft(stateAndDraftPair.draft.referenceCode!!, stateAndDraftPair.draft) }
                            .doOnNext { draft -> db.saveSyncedDraft(draft.guid, draft.referenceCode) }
                            .flatMap { draft -> processImages(draft).map { draft }.onErrorReturn { draft } }
                    }

                    DraftState.DELETE -> {
                        CrashlyticsLogger.logEventPair(TAG, "DraftState.DELETE guid: ${stateAndDraftPair.draft.guid}")

                        // Same reference-code guard as EDIT: a draft that never reached the server
                        // sends no delete call.
                        Observable.just(stateAndDraftPair.draft)
                            .filter { stateAndDraftPair.draft.referenceCode != null }
                            .flatMap { log -> api.deleteDraft(stateAndDraftPair.draft.referenceCode!!) }
                            .doOnNext { draftMarkedAsDeleted -> db.saveSyncedDraft(stateAndDraftPair.draft.guid, stateAndDraftPair.draft.referenceCode) }
                            .map { stateAndDraftPair.draft }
                    }

                    else -> Observable.empty()
                }
                    .onErrorResumeNext { throwable ->
                        Log.w(TAG, "Error on dbFlush", throwable)
                        // Swallowing per-draft errors lets one failed draft not stop the rest of
                        // the flush. The draft is re-emitted, so it still counts toward the list.
                        CrashlyticsLogger.logEventPair(TAG, "Error: ${stateAndDraftPair.state.name} guid: ${stateAndDraftPair.draft.guid}\nSwallowing error and moving on")
                        Observable.just(stateAndDraftPair.draft)
                    }
            }
            .toList()
            .toBlocking()
            .firstOrDefault(emptyList())
    }

    /**
     * Reads the stored draft row and picks one case. An empty URI removes the server image and
     * clears the URI. A URI together with an image guid replaces the image. A URI alone attaches
     * it. No URI does nothing.
     */
    private fun processImages(draft: LogDraft): Observable<out Any> {
        CrashlyticsLogger.logEventPair(TAG, "processing images on draft GUID: ${draft.guid}")
        return db.getDraftLogByGUID(draft.guid)
            .first()
            .flatMap { draftInfo ->
                when {
                    // an empty uri means the photo was removed from the draft
                    draftInfo.photoUri == Uri.EMPTY ->
                        removeImage(draft, draftInfo.imageGuid)
                            .doOnCompleted { db.updatePhotoUri(draft, null) }
                    // Replacement only attaches after removeImage emits; the removal must succeed
                    // first.
                    draftInfo.photoUri != null && draftInfo.imageGuid != null ->
                        removeImage(draft, draftInfo.imageGuid)
                            .flatMap { attachImage(draft, draftInfo.photoUri) }
                    draftInfo.photoUri != null -> attachImage(draft, draftInfo.photoUri)
                    else -> Observable.empty<Any>()
                }
            }
    }

    /**
     * Reads the whole file into memory before upload. bytesSent captures its size so the failure
     * analytics report how large the failed upload was.
     */
    private fun attachImage(draft: LogDraft, uri: Uri?): Observable<Image> {
        val draftCode = draft.referenceCode
        CrashlyticsLogger.logEventPair(TAG, "attaching image to draft guid: ${draft.guid}")
        return if (draftCode != null && uri != null) {
            var bytesSent = 0
            Observable.fromCallable {
                contentResolver.openInputStream(uri).use { input ->
                    ByteArrayOutputStream().use { output ->
                        input.copyTo(output)
                        output.toByteArray()
                    }
                }
            }.flatMap { bytes ->
                bytesSent = bytes.size
                // Each upload sends a fresh random UUID, the draft's geocache reference code and
                // the localized default description alongside the bytes.
                api.attachImage(
                    draftCode,
                    TypedByteArray(null, bytes),
                    TypedString(UUID.randomUUID().toString()),
                    TypedString(draft.geocache.referenceCode),
                    TypedString(defaultImageDescription))
            }.doOnNext { image ->
                db.updatePhotoUri(draft, null)
                // Clearing the photo URI and storing the returned image data keep the next
                // processImages pass from uploading the same photo again.
                db.updateImageData(draft.guid, image)
            }.doOnError { UploadAnalytics.logFailedImageUpload(TAG, bytesSent) }
        } else {
            // Completes without emitting when the draft has no reference code or no URI, so
            // callers treat it as nothing to do.
            Observable.empty()
        }
    }

    private fun removeImage(draft: LogDraft, imageGuid: String?): Observable<Void> {
        val draftCode = draft.referenceCode
        CrashlyticsLogger.logEventPair(TAG, "removing image from draft guid: ${draft.guid}")
        // On success the stored image data is cleared. If either identifier is missing, the empty
        // result completes without emitting.
        return if (draftCode != null && imageGuid != null) {
            api.removeImage(draftCode, imageGuid)
                .doOnNext { db.updateImageData(draft.guid, null) }
        } else {
            Observable.empty()
        }
    }

    companion object {
        /**
         * All enqueue functions target the same service class and JOB_ID, so their work runs one
         * item at a time in enqueue order.
         */
        fun enqueueCreate(context: Context, guid: String, note: String, logTypeId: Int, favorite: Boolean, uri: Uri?, cacheCode: String) {
            val i = Intent(context, GeocacheDraftLogService::class.java)
                .putExtra(ACTION, DraftState.CREATE.name)
                .putExtra(GUID, guid)
                .putExtra(NOTE, note)
                .putExtra(LOG_TYPE_ID, logTypeId)
                .putExtra(FAVORITE, favorite)
                .putExtra(PHOTO_URI, uri)
                .putExtra(GEOCACHE_CODE, cacheCode)

            CrashlyticsLogger.logEventPair(TAG, "enqueueing created draft, guid: $guid")
            // The guid extra is not read by createLocalDraft; the local insert produces its own
            // reference.
            JobIntentService.enqueueWork(context, GeocacheDraftLogService::class.java, JOB_ID, i)
        }

        fun enqueueEdit(context: Context, guid: String, note: String, favorite: Boolean, uri: Uri?) {
            val i = Intent(context, GeocacheDraftLogService::class.java)
                .putExtra(ACTION, DraftState.EDIT.name)
                .putExtra(GUID, guid)
                .putExtra(NOTE, note)
                .putExtra(FAVORITE, favorite)
                .putExtra(PHOTO_URI, uri)
                    as Intent

            CrashlyticsLogger.logEventPair(TAG, "enqueuing edited draft, guid " + guid)
            JobIntentService.enqueueWork(context, GeocacheDraftLogService::class.java, JOB_ID, i)
        }

        /**
         * JvmStatic lets Java callers invoke this without going through the Companion instance.
         */
        @JvmStatic
        fun enqueueDelete(context: Context, guid: String, cacheCode: String) {
            val i = Intent(context, GeocacheDraftLogService::class.java)
                .putExtra(ACTION, DraftState.DELETE.name)
                .putExtra(GEOCACHE_CODE, cacheCode)
                .putExtra(GUID, guid)

            CrashlyticsLogger.logEventPair(TAG, "enqueueing deleted draft, guid: $guid")
            JobIntentService.enqueueWork(context, GeocacheDraftLogService::class.java, JOB_ID, i)
        }

        /**
         * Carries no ACTION extra, which makes onHandleWork take the flushDb branch.
         */
        fun enqueueDbFlush(context: Context) {
            val i = Intent(context, GeocacheDraftLogService::class.java)

            CrashlyticsLogger.logEventPair(TAG, "enqueuing DB flush")
            JobIntentService.enqueueWork(context, GeocacheDraftLogService::class.java, JOB_ID, i)
        }
    }
}

private const val TAG = "GeocacheDraftLogService"
/**
 * Internal rather than private, unlike the other keys, so code elsewhere in the module can read or
 * set the action.
 */
internal const val ACTION = "com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.ACTION"
/**
 * Shared by every enqueue call; JobIntentService requires a consistent job ID for the same service
 * class.
 */
private const val JOB_ID = 4590
private const val GEOCACHE_CODE = "com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.GEOCACHE_CODE"
private const val NOTE = "com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.NOTE"
private const val LOG_TYPE_ID = "com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.LOG_TYPE_ID"
private const val FAVORITE = "com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.FAVORITE"
private const val GUID = "com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.GUID"
private const val PHOTO_URI = "com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.PHOTO_URI"
