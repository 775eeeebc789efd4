/*
 * Uploads one trackable log and reports the outcome to an UploadListener. It posts the log through
 * TrackableApi, then, when imagePath is set, reads that content URI, Base64-encodes it and posts
 * it as an image, then refetches the trackable through TrackableRepository. Both APIs must be set
 * through the setters before a is called, because a dereferences them. The image and refetch steps
 * catch and log their own exceptions, so they never turn a posted log into a failure.
 */
package com.pridetix.geocaching.intro.tasks;

import android.net.Uri;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.fetch.TrackableRepository;
import com.pridetix.geocaching.intro.network.legacy.TrackableApi;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.ImageData;
import com.pridetix.geocaching.intro.types.TrackableImage;
import com.pridetix.geocaching.intro.types.TrackableLog;

import g.f.d.e_2;

import java.io.InputStream;

import retrofit.RetrofitError;

public class TrackableLogUploadTask implements e_2<TrackableLogUploadTask.UploadListener> {
    /**
     * Incremented on every failure in a and never reset here, so it totals failures across all
     * calls.
     */
    public int errorCount;
    public String imagePath;
    /**
     * Both API fields are transient, so Java serialization of the task drops them and they must be
     * set again afterwards.
     */
    private transient TrackableRepository logApi;
    private transient TrackableApi trackableApi;
    public final TrackableLog trackable;

    public interface UploadListener {
        /**
         * recoverable is true only for network errors and for HTTP responses with status 500 or
         * above.
         */
        void onError(TrackableLogUploadTask trackableLogUploadTask, boolean recoverable);

        void onSuccess(TrackableLogUploadTask trackableLogUploadTask);
    }

    public TrackableLogUploadTask(TrackableLog tbLog) {
        this.trackable = tbLog;
        this.errorCount = 0;
    }

    public void setTrackableApi(TrackableApi tbApi) {
        this.trackableApi = tbApi;
    }

    public void setLogApi(TrackableRepository refreshApi) {
        this.logApi = refreshApi;
    }

    /* Posts the log, then its image if there is one, then refreshes the trackable. */
    public void a(final UploadListener listener) {
        this.trackableApi.logTrackableActivity(this.trackable.referenceCode, this.trackable).b(new q.o.b<TrackableLog>() {
            @Override
            public void call(TrackableLog t) {
                // imagePath is parsed as a URI and opened through the content resolver of the
                // application's global context.
                if (TrackableLogUploadTask.this.imagePath != null) {
                    // Stays 0 if opening or encoding fails, and that 0 is what analytics receives.
                    int bytesLength = 0;
                    try {
                        InputStream stream = GeoApplication.globalContext.getContentResolver().openInputStream(Uri.parse(TrackableLogUploadTask.this.imagePath));
                        String encodedString = ImageData.encodeStreamToBase64(stream);
                        if (stream != null) {
                            stream.close();
                        }
                        // Base64 text is ASCII, so this equals the string length, about four
                        // thirds of the image size; for example, a 3,000-byte image gives 4,000.
                        bytesLength = encodedString.getBytes().length;
                        String name = GeoApplication.globalContext.getResources().getString(R.string.default_image_description);
                        TrackableImage logImg = new TrackableImage(TrackableLogUploadTask.this.trackable.referenceCode, name, encodedString);
                        // The image is attached using the referenceCode and code of the log
                        // returned by the server, not the local trackable.
                        TrackableLogUploadTask.this.trackableApi.postTrackableImage(t.referenceCode, t.code, logImg).l().a();
                    } catch (Exception e) {
                        com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                        Analytics.logImageSendFailure("TrackableLogTask", bytesLength);
                    }
                }
            }
        }).b(new q.o.b<TrackableLog>() {
            @Override
            public void call(TrackableLog t) {
                try {
                    // Refetches the trackable by reference code with strategy 2; a failure is only
                    // logged.
                    TrackableLogUploadTask.this.logApi.getWithStrategy(t.referenceCode, 2).l().a();
                } catch (Exception e) {
                    com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                }
            }
        }).b(q.t.a.d()).a(q.m.c.a.b()).a(new SimpleSubscriber<TrackableLog>() {
            @Override
            public void onNext(TrackableLog t) {
                // The listener is told of success for each log emitted to this subscriber.
                listener.onSuccess(TrackableLogUploadTask.this);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                boolean recoverable = true;
                TrackableLogUploadTask.this.errorCount++;
                // Only network failures and server-side (5xx) HTTP errors are worth retrying.
                if ((e instanceof RetrofitError)) {
                    RetrofitError err = (RetrofitError) e;
                    if (!err.getKind().equals(RetrofitError.Kind.HTTP)) {
                        if (!err.getKind().equals(RetrofitError.Kind.NETWORK)) {
                            recoverable = false;
                        }
                    } else if (err.getResponse() != null) {
                        if (err.getResponse() == null || err.getResponse().getStatus() < 500) {
                            recoverable = false;
                        }
                        // Logged for every HTTP error that has a response, recoverable or not; for
                        // example, status 503 logs recoverable true and 404 logs false.
                        CrashlyticsLogger.INSTANCE.logEventPair("TrackableLogTask", "Http error on trackable upload, code: " + err.getResponse().getStatus() + "\n reason: " + err.getResponse().getReason() + "\n recoverable: " + recoverable);
                    } else {
                        recoverable = false;
                    }
                } else {
                    // Any throwable that is not a RetrofitError is treated as permanent.
                    recoverable = false;
                }
                listener.onError(TrackableLogUploadTask.this, recoverable);
            }
        });
    }

}
