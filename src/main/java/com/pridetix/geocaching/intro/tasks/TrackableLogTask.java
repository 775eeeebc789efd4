/*
 * Queued task that posts one trackable log, then uploads an optional image and re-fetches the
 * trackable, reporting the outcome to a Callback. execute subscribes on the io scheduler, each
 * emitted log passes through uploadImage and then sendLog off the main thread, and the callback
 * runs on the main thread. service and inventoryApi are transient, so they are skipped when the
 * task is serialized and must be set through setService and setInventoryApi before each execute.
 */
package com.pridetix.geocaching.intro.tasks;

import android.net.Uri;
import android.util.Log;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger;
import com.pridetix.geocaching.intro.api.service.TrackableService;
import com.pridetix.geocaching.intro.model.TrackableFetcher;
import com.pridetix.geocaching.intro.types.ImageData;
import com.pridetix.geocaching.intro.types.PostTrackableImage;
import com.pridetix.geocaching.intro.types.PostTrackableLog;
import com.pridetix.geocaching.intro.types.TrackableLog;
import com.squareup.tape.Task;

import java.io.InputStream;
import java.util.UUID;

import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber;

import retrofit.RetrofitError;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrackableLogTask implements Task<TrackableLogTask.Callback> {
    private transient TrackableService service;
    private transient TrackableFetcher inventoryApi;

    public final TrackableLog trackable;
    /**
     * Incremented on every failed execute and only set to zero in the constructor, so it counts
     * failures across runs of the same task.
     */
    public int retryCount;
    /**
     * Content URI of an optional photo; when null, uploadImage does nothing.
     */
    public String imageUri;

    public TrackableLogTask(TrackableLog log) {
        this.trackable = log;
        this.retryCount = 0;
    }

    private void uploadImage(TrackableLog log) {
        // Any exception here is recorded and swallowed, so an image problem cannot fail the log
        // that was already posted.
        if (imageUri != null) {
            // do not crash if upload file fails
            try {
                InputStream inputStream = GeoApplication.instance.getContentResolver().
                        openInputStream(Uri.parse(imageUri));
                if (inputStream != null) {
                    String encodedImage;
                    try {
                        encodedImage = ImageData.encodeToBase64(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    PostTrackableImage image = new PostTrackableImage(
                            encodedImage, null, null, UUID.randomUUID().toString());
                    // Blocks this thread until the first response; it runs on the io scheduler as
                    // part of execute's chain.
                    service.postTrackableImage(log.code, image).toBlocking().first();
                } else {
                    Log.e("TrackableLogTask", "inputStream is null. Unable to proceed with posting image.");
                }
            } catch (Exception e) {
                CrashLogger.recordException(e);
            }
        }
    }

    private void sendLog(TrackableLog log) {
        try {
            // Re-fetches the trackable by reference code with argument 2 and blocks for the first
            // result; errors are recorded and do not fail the task.
            inventoryApi.fetchFrom(log.referenceCode, 2).toBlocking().first();
        } catch (Exception e) {
            CrashLogger.recordException(e);
        }
    }

    /**
     * Both doOnNext steps run before onNext, so success is signalled only after the image upload
     * and refresh have finished or swallowed their errors.
     */
    @Override
    public void execute(final Callback callback) {
        service.postTrackableLog(trackable.referenceCode, new PostTrackableLog(trackable))
                .doOnNext(this::uploadImage)
                .doOnNext(this::sendLog)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<TrackableLog>() {
                    @Override
                    public void onNext(TrackableLog trackableLog) {
                        callback.onSuccess(TrackableLogTask.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // retryCount rises before onFailure, so the callback already sees the
                        // updated count.
                        super.onError(e);
                        retryCount++;
                        boolean recoverable = false;

                        // Only a server error (status 500 or above) or a network failure is
                        // recoverable; 4xx responses, other Retrofit kinds and non-Retrofit
                        // exceptions report false. For example a 503 gives true and a 404 gives
                        // false.
                        if (e instanceof RetrofitError) {
                            RetrofitError httpError = (RetrofitError) e;
                            if (httpError.getKind().equals(RetrofitError.Kind.HTTP)) {
                                if (httpError.getResponse() != null) {
                                    recoverable = httpError.getResponse() != null
                                            && httpError.getResponse().getStatus() >= 500;
                                    CrashLogger.debug("TrackableLogTask",
                                            "Http error on trackable upload, code: " + httpError.getResponse().getStatus() + "\n"
                                                    + " reason: " + httpError.getResponse().getReason() + "\n"
                                                    + " recoverable: " + recoverable);
                                }
                            } else if (httpError.getKind().equals(RetrofitError.Kind.NETWORK)) {
                                recoverable = true;
                            }
                        }

                        callback.onFailure(TrackableLogTask.this, recoverable);
                    }
                });
    }

    public void setInventoryApi(TrackableFetcher inventoryApi) {
        this.inventoryApi = inventoryApi;
    }

    public void setService(TrackableService service) {
        this.service = service;
    }

    public interface Callback {
        void onSuccess(TrackableLogTask task);
        void onFailure(TrackableLogTask task, boolean recoverable);
    }
}
