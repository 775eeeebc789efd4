/*
 * Queues geocache logs and drafts as background work, stores each one as a pending log, and, when
 * the network is up, posts every stored log and favorite to the server. The static enqueue methods
 * pack the fields into one nested Bundle. onHandleWork unpacks it, fills in draft and image
 * details from a cached entry keyed by the log guid, and saves a PendingLog before draining both
 * pending stores. sendPendingLog posts each log, handles conflict and 422 replies, then uploads a
 * local image or moves a draft image onto the new log.
 */
package com.pridetix.geocaching.intro.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.SafeJobIntentService;
import android.util.Log;
import android.util.Pair;

import com.apptimize.Apptimize;
import com.crashlytics.android.Crashlytics;
import com.welviro.api.geocache.GeocacheService;
import com.welviro.api.logDrafts.LogDraft;
import com.welviro.api.logDrafts.LogDraftsService;
import com.welviro.api.type.GeocacheLog;
import com.welviro.api.type.PatchList;
import com.welviro.common.log.LogType;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.analytics.Logger;
import com.pridetix.geocaching.intro.analytics.events.Analytics;
import com.pridetix.geocaching.intro.analytics.impl.remote.EventLogger;
import com.pridetix.geocaching.intro.db.DatabaseHelper;
import com.pridetix.geocaching.intro.db.DraftDatabase;
import com.pridetix.geocaching.intro.db.model.DraftTable.CachedGeocacheEntry;
import com.pridetix.geocaching.intro.di.AppComponent;
import com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService;
import com.pridetix.geocaching.intro.types.PendingLog;
import com.pridetix.geocaching.intro.user.User;
import com.pridetix.geocaching.intro.util.ImageUtils;
import com.squareup.otto.Bus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Makes API calls in the background. This will process
 * both Drafts and Logs being sent to the server.
 */
public class GeocacheLogService extends SafeJobIntentService {

    /**
     * Prefix for every bundle key, so the keys are unique to this service.
     */
    private static final String BASE = "com.pridetix.geocaching.intro.services.GeocacheLogService";

    private static final String GEOCACHE_CODE_KEY = BASE + ".GEOCACHE_CODE";

    private static final String BUNDLE = BASE + ".BUNDLE";
    private static final String DRAFT_REF_CODE = BASE + ".DRAFT_REF_CODE";
    private static final String LOG_TYPE_ID = BASE + ".LOG_TYPE_ID";
    private static final String NOTE = BASE + ".NOTE";
    private static final String DATE_LOGGED = BASE + ".DATE_LOGGED";
    private static final String GUID = BASE + ".GUID";
    private static final String PHOTO_URI = BASE + ".PHOTO_URI";
    private static final String REMOTE_PHOTO_GUID = BASE + ".REMOTE_PHOTO_GUID";
    private static final String ADD_FAV = BASE + ".ADD_FAV";
    private static final Logger logger = new EventLogger();
    /**
     * The same job id is passed on every enqueueWork call, since JobIntentService expects one
     * fixed id per service class.
     */
    private static final int INVOKE_REQ_CODE = 4587;
    /**
     * Read from resources in onCreate and sent as the description of each image uploaded with a
     * log.
     */
    private String defaultImageDescription;
    @Inject
    DatabaseHelper pendingLogStore;
    @Inject
    GeocacheService geocacheApi;

    @Inject
    LogDraftsService draftsService;

    @Inject
    GeocacheService favoriteApi;

    @Inject
    Bus bus;

    @Inject
    DraftDatabase imageStore;

    @Inject
    User userSession;

    /**
     * Will turn key/value pairs into a bundled Intent.
     */
    private static Intent buildLogIntent(Context context,
                                         String geocacheCode,
                                         int logTypeId,
                                         String note,
                                         boolean addFavorite,
                                         Date dateLogged,
                                         String logGUID) {
        // Every value goes into one Bundle under the BUNDLE extra, which is all onHandleWork
        // reads. dateLogged must be non-null because getTime is called on it.
        Intent intent = new Intent(context, GeocacheLogService.class);
        Bundle bundle = new Bundle();

        bundle.putString(GEOCACHE_CODE_KEY, geocacheCode);
        bundle.putInt(LOG_TYPE_ID, logTypeId);
        bundle.putString(NOTE, note);
        bundle.putBoolean(ADD_FAV, addFavorite);
        // Stored as epoch milliseconds and rebuilt into a Date in onHandleWork.
        bundle.putLong(DATE_LOGGED, dateLogged.getTime());
        bundle.putString(GUID, logGUID);

        intent.putExtra(BUNDLE, bundle);

        return intent;
    }

    /**
     * Builds a bundled intent for a log draft.
     *
     * @param context  some android goodness.
     * @param logDraft the log draft
     * @return a bundled Intent.
     */
    private static Intent buildDraftIntent(Context context, LogDraft logDraft) {
        Intent draftIntent = new Intent(context, GeocacheLogService.class);
        Bundle bundle = new Bundle();
        // Only draft intents carry DRAFT_REF_CODE, and its presence makes onHandleWork fetch the
        // draft image from the server instead of only the local cache.
        bundle.putString(DRAFT_REF_CODE, logDraft.getReferenceCode());
        bundle.putString(GEOCACHE_CODE_KEY, logDraft.getGeocache().referenceCode);
        bundle.putInt(LOG_TYPE_ID, logDraft.getLogTypeId());
        bundle.putString(NOTE, logDraft.getNote());
        bundle.putBoolean(ADD_FAV, logDraft.getUseFavoritePoint());
        bundle.putLong(DATE_LOGGED, logDraft.getDateLoggedUtc().getTime());
        bundle.putString(GUID, logDraft.getGuid());

        draftIntent.putExtra(BUNDLE, bundle);

        return draftIntent;
    }

    /**
     * The intent must already carry the BUNDLE extra from buildLogIntent, since the photo keys are
     * added to that bundle. Null values are stored as is and read back as null.
     */
    private static void attachPhotoExtras(Intent intent, Uri contentUri, String draftGuid) {
        Bundle toUpdate = intent.getBundleExtra(BUNDLE);
        toUpdate.putParcelable(PHOTO_URI, contentUri);
        toUpdate.putString(REMOTE_PHOTO_GUID, draftGuid);

        intent.putExtra(BUNDLE, toUpdate);

    }

    /**
     * Enqueues work without a draft or log, so that anything pending gets sent.
     *
     * @param context the context
     */
    public static void enqueueEmpty(Context context) {
        // With no bundle, onHandleWork stores nothing new and only sends what is already pending.
        Intent intent = new Intent(context, GeocacheLogService.class);
        enqueueWork(context, GeocacheLogService.class, INVOKE_REQ_CODE, intent);
    }

    /**
     * Will send a log to the server or store it to be sent later.
     *
     * @param context        some android goodness.
     * @param geocacheCode   Geocache Code
     * @param logTypeId      Log Type ID
     * @param note           The note.
     * @param addFavorite    Add as favorite or not
     * @param dateLogged     When the log was locally logged.
     * @param guid           The log guid.
     * @param imageUri       The uri of the image being uploaded with the log
     * @param remotePhotoId  The id of a photo already uploaded to the server
     */
    public static void enqueueLog(Context context,
                                  String geocacheCode,
                                  int logTypeId,
                                  String note,
                                  boolean addFavorite,
                                  Date dateLogged,
                                  String guid,
                                  Uri imageUri,
                                  String remotePhotoId) {

        logger.log("GeocacheLogService", "enqueuing log: " + geocacheCode);

        Intent logIntent = buildLogIntent(context, geocacheCode, logTypeId, note, addFavorite, dateLogged, guid);
        attachPhotoExtras(logIntent, imageUri, remotePhotoId);

        enqueueWork(context, GeocacheLogService.class, INVOKE_REQ_CODE, logIntent);
    }

    /**
     * Will take a log draft and store it for a future work.
     *
     * @param context  some android goodness.
     * @param logDraft the log draft to save.
     */
    public static void enqueueDraft(Context context, LogDraft logDraft) {
        logger.log("GeocacheLogService", "enqueuing draft: " + logDraft.getGuid());

        Intent draftIntent = buildDraftIntent(context, logDraft);
        enqueueWork(context, GeocacheLogService.class, INVOKE_REQ_CODE, draftIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must finish before onHandleWork runs, because every store and API field comes
        // from it.
        AppComponent.getInstance().inject(this);

        defaultImageDescription = getResources().getString(R.string.default_image_description);
    }

    @Override
    protected void onHandleWork(final Intent intent) {
        // nothing to do for a guest user
        if (intent != null && this.userSession.getProfile() != null) {
            // A missing bundle (as from enqueueEmpty) skips storing and goes straight to the
            // network step.
            Bundle bundle = intent.getBundleExtra(BUNDLE);
            if (bundle != null) {
                String draftReferenceCode = bundle.getString(DRAFT_REF_CODE);
                // A missing cache code or note becomes an empty string instead of null.
                String cacheRefCode = bundle.getString(GEOCACHE_CODE_KEY, "");
                int logTypeId = bundle.getInt(LOG_TYPE_ID);
                String note = bundle.getString(NOTE, "");
                String guid = bundle.getString(GUID);
                // A bundle without DATE_LOGGED gives 0, the epoch; both intent builders always set
                // it.
                long dateLoggedMilli = bundle.getLong(DATE_LOGGED);
                Date dateLogged = new Date(dateLoggedMilli);
                Uri imageUri = bundle.getParcelable(PHOTO_URI);
                String remotePhotoId = bundle.getString(REMOTE_PHOTO_GUID);
                boolean addFav = bundle.getBoolean(ADD_FAV);

                // With a guid, a cached entry is looked up: drafts first download their image into
                // the cache, plain logs only read the local entry.
                if (guid != null) {
                    Observable<CachedGeocacheEntry> sourceImageObservable = draftReferenceCode != null
                            ? fetchCachedImage(draftReferenceCode, guid)
                            : this.imageStore.observeEntry(guid);

                    // emit null if no items found
                    CachedGeocacheEntry draftLogEntry = sourceImageObservable
                            .onErrorResumeNext(throwable -> {
                                Log.w("GEO_LOG", throwable);
                                Crashlytics.logException(throwable);
                                return Observable.empty();
                            })
                            .toBlocking()
                            .firstOrDefault(null);

                    if (draftLogEntry != null) {
                        // A log sent by enqueueLog picks up its draft reference from the cached
                        // entry, so the draft image can later be moved or removed.
                        if (draftReferenceCode == null) {
                            draftReferenceCode = draftLogEntry.draft.getReferenceCode();
                        }

                        // An image uri from the intent wins over the cached one, but the remote
                        // photo id is always replaced by the cached entry's value.
                        if (imageUri == null) {
                            imageUri = draftLogEntry.imageUri;
                        }
                        remotePhotoId = draftLogEntry.remotePhotoGuid;
                    }

                    // Only logs tied to a draft ask the draft service to flush the database entry
                    // for this guid.
                    if (draftReferenceCode != null) {
                        GeocacheDraftLogService.enqueueDbFlushFor(this, guid);
                    }

                } else {
                    // Without a guid a random one is made, so every posted log carries a guid.
                    UUID uuid = UUID.randomUUID();
                    guid = uuid.toString();
                }

                // Text is always posted with rot13 off.
                GeocacheService.PostableGeocacheLog postableLog = new GeocacheService.PostableGeocacheLog(note, dateLogged, guid, logTypeId, Boolean.valueOf(false));
                PendingLog draftOrLog = new PendingLog(cacheRefCode, postableLog, (imageUri != null) ? imageUri.toString() : null, remotePhotoId, draftReferenceCode);
                this.pendingLogStore.savePendingLog(draftOrLog);

                if (addFav) {
                    // A new favorite starts with retry count 0; addFavoriteWithRetry raises it on
                    // each failure.
                    this.pendingLogStore.savePendingFavorite(cacheRefCode, 0);
                }

            }

            // Offline, everything stays in the store and is sent by the next run, from any enqueue
            // call.
            if (ImageUtils.isNetworkAvailable(this)) {
                // execute any pending tasks
                // If favorite API gets called, then a user profile update is needed
                // Only calling that once even if multiple fav api calls were made.
                boolean shouldUpdateProfile = false;
                List<PendingLog> pendingLogs = pendingLogStore.getPendingLogs();
                // The flag is set for every attempt, even a failed one, so the profile update and
                // syncs run once after any sending.
                for (PendingLog draftOrLog : pendingLogs) {
                    sendPendingLog(draftOrLog);
                    shouldUpdateProfile = true;
                }

                List<Pair<String, Integer>> pendingFavorites = pendingLogStore.getPendingFavorites();
                for (Pair<String, Integer> reference : pendingFavorites) {
                    addFavoriteWithRetry(reference.first, reference.second);
                    shouldUpdateProfile = true;
                }

                if (shouldUpdateProfile) {
                    UserProfileUpdateIntentService.enqueueUpdate(this);
                    // Attempt to perform sync after successfully adding a Geocache log
                    SouvenirSyncService.scheduleSync(this);
                    // The souvenir sync job is scheduled only while this feature flag is off; the
                    // sync service is scheduled in both cases.
                    if (!Apptimize.isFeatureFlagOn("Show Digital Engagement Project features")) {
                        SouvenirSyncJobService.scheduleJob(this);
                    }
                }
            }

        }
    }

    @Override
    public boolean onStopCurrentWork() {
        logger.log("GeocacheLogService", "work force stopped, rescheduling");
        // Returning true asks the system to run the work again later; stored pending data is kept
        // regardless.
        return true;
    }

    /**
     * Responses with no image data are filtered out, so the observable ends empty and onHandleWork
     * gets null. Otherwise the first image is saved under the guid and the stored entry is read
     * back.
     */
    private Observable<CachedGeocacheEntry> fetchCachedImage(String draftReferenceCode, final String guid) {
        return draftsService
                .getImage(0, 1, draftReferenceCode)
                .filter(response -> !response.data.isEmpty())
                .doOnNext(response -> imageStore.saveImage(guid, response.data.get(0)))
                .flatMap(response -> imageStore.observeEntry(guid));
    }

    private void sendPendingLog(PendingLog draftOrLog) {
        logger.log("GeocacheLogService", "sending log, cacheCode: " + draftOrLog.getCacheCode());

        GeocacheLog geocacheLog = null;
        String geocacheLogCode = null;
        try {
            // Blocks until the server answers; HTTP failures surface as RetrofitError and are
            // handled below.
            geocacheLog = this.geocacheApi.createLog(draftOrLog.getCacheCode(), draftOrLog.getLog()).toBlocking().first();
            geocacheLogCode = geocacheLog.getReferenceCode();

            // Runs after every successful post and records the sent cache code, the returned one
            // and the new log code.
            logCacheCodeMismatch(draftOrLog.getCacheCode(), geocacheLog.getGeocache().referenceCode, geocacheLogCode);
            // Delete the log, it has been successfully sent to the server
            pendingLogStore.deletePendingLog(draftOrLog.getCacheCode());
        } catch (RetrofitError e) {

            // Errors without a response, such as network failures, are only reported; the pending
            // log stays for the next run.
            if (e.getResponse() != null) {
                int statusCode = e.getResponse().getStatus();
                switch (statusCode) {
                    // HTTP 409 means the server already has this log, so the stored copy is
                    // dropped.
                    case HttpURLConnection.HTTP_CONFLICT:
                        logConflictDelete();
                        // Delete the log, it has already been recorded on the server
                        pendingLogStore.deletePendingLog(draftOrLog.getCacheCode());
                        break;
                    // A 422 reply resends the log as a write note; other statuses leave the
                    // pending log in place.
                    case 422:
                        // send log as notes
                        retryAsWriteNote(draftOrLog);
                        break;
                }
            }

            Crashlytics.logException(e);

        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // Images are handled only after a successful post, because a log code is needed; a 409 or
        // 422 leaves geocacheLogCode null and skips this.
        if (geocacheLogCode != null && draftOrLog.hasImage()) {
            if (draftOrLog.getImageUri() != null) {
                // a local image is present, upload it to the new log
                int imageSize = 0;
                try (InputStream imageStream = getContentResolver().openInputStream(Uri.parse(draftOrLog.getImageUri())); // get the image provided to the log
                     ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                    ImageUtils.copy(imageStream, byteArrayOutputStream);
                    imageSize = byteArrayOutputStream.size();
                    // A fresh random id is sent with each upload attempt.
                    geocacheApi.attachImageToLog(
                            geocacheLogCode,
                            new TypedByteArray(null, byteArrayOutputStream.toByteArray()), // the image data
                            new TypedString(UUID.randomUUID().toString()), // unique id for image (retries)
                            new TypedString(draftOrLog.getCacheCode()),
                            new TypedString(defaultImageDescription))
                            .toBlocking()
                            .first();
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Analytics.logImageSize("GeocacheLogService", imageSize);
                }

                // Whether or not the upload worked, the draft's remote photo is removed in the
                // background, and any error there is ignored.
                if (draftOrLog.getRemotePhotoGuid() != null) {
                    assert draftOrLog.getDraftReferenceCode() != null;

                    // remove the now fused image data from the draft
                    draftsService
                            .removeImage(draftOrLog.getDraftReferenceCode(), draftOrLog.getRemotePhotoGuid())
                            .onErrorResumeNext(Observable.empty())
                            .subscribeOn(Schedulers.io())
                            .subscribe();
                }
            } else {
                // we just need to fuse the existing cloud log/draft with new log id
                assert draftOrLog.getDraftReferenceCode() != null;
                assert draftOrLog.getRemotePhotoGuid() != null;
                // No local image but hasImage true means the photo is only on the server, so it is
                // moved from the draft to the new log code.
                PatchList patchList = PatchList.singleMove(draftOrLog.getDraftReferenceCode(), geocacheLogCode);
                try {
                    draftsService
                            .patchImage(draftOrLog.getDraftReferenceCode(), draftOrLog.getRemotePhotoGuid(), patchList)
                            .toBlocking()
                            .first();
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        }
    }

    /**
     * The favorite is removed first and re-saved with count plus one only on failure. Example:
     * counts 0 to 4 each fail and are re-saved as 1 to 5; a failure at 5 is not re-saved, so at
     * most six attempts are made.
     */
    private void addFavoriteWithRetry(String geoCode, int retryCount) {
        pendingLogStore.deletePendingFavorite(geoCode);
        try {
            this.favoriteApi
                    .addFavorite(geoCode)
                    .toBlocking()
                    .first();
        } catch (Exception e) {
            Crashlytics.logException(e);
            if (retryCount < 5) {
                pendingLogStore.savePendingFavorite(geoCode, retryCount + 1);
            }
        }
    }

    /**
     * Turns a log the server rejected with 422 into a write note, keeping text, date, guid, rot13
     * flag, image and draft details.
     */
    private void retryAsWriteNote(PendingLog pendingVO) {
        logRetryAsWriteNote();

        // Delete the previously attempted log
        pendingLogStore.deletePendingLog(pendingVO.getCacheCode());

        GeocacheService.PostableGeocacheLog pendingLog = pendingVO.getLog();
        // A note that was already rejected is dropped instead of being resent in a loop.
        if (pendingLog.getLogTypeId() == LogType.WRITE_NOTE.getId()) {
            // already writing a note
            return;
        }

        // Write it to the database as a note and call the service to send again
        GeocacheService.PostableGeocacheLog writeNoteReplacement = new GeocacheService.PostableGeocacheLog(pendingLog.getText(),
                pendingLog.getLoggedDateUtc(),
                pendingLog.getGuid(),
                LogType.WRITE_NOTE.getId(),
                pendingLog.isTextRot13()
        );
        PendingLog pendingRetry = new PendingLog(pendingVO.getCacheCode(), writeNoteReplacement, pendingVO.getImageUri(), pendingVO.getRemotePhotoGuid(), pendingVO.getDraftReferenceCode());
        // The replacement is stored and a new empty work item is queued, so it is sent on the next
        // run, not in this loop.
        pendingLogStore.savePendingLog(pendingRetry);
        enqueueEmpty(this);
    }

    /**
     * Records the local and returned cache codes with the new log code; resultMatches stays false
     * when any of the three is null.
     */
    private void logCacheCodeMismatch(String cacheCode, String apiCacheCode, String geocacheLogCode) {
        boolean resultMatches = false;
        if (cacheCode != null && apiCacheCode != null && geocacheLogCode != null) {
            resultMatches = cacheCode.equals(apiCacheCode);
        } else {
            cacheCode = cacheCode == null ? "NULL" : "";
            apiCacheCode = apiCacheCode == null ? "NULL" : "";
            geocacheLogCode = geocacheLogCode == null ? "NULL" : "";
        }
        logger.logMessage("Was cache code the same " + resultMatches);
        logger.logMessage("geocacheLogCode: " + geocacheLogCode);
        logger.logMessage("cacheCode: " + cacheCode);
        logger.logMessage("apiCacheCode: " + apiCacheCode);
        logger.logException(new CacheCodeMismatchException());
    }

    private void logConflictDelete() {
        logger.logMessage("Deleting Log, HttpURLConnection.HTTP_CONFLICT occurred");
    }

    private void logRetryAsWriteNote() {
        logger.logMessage("Deleting Log, Retrying Log as a Write Note");
        logger.logException(new RetryAsWriteNoteException());
    }

    /**
     * Marker exception types, made only so the logger can record these events.
     */
    private class RetryAsWriteNoteException extends Exception {
    }

    private class CacheCodeMismatchException extends Exception {
    }

}
