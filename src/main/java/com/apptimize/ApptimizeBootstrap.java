/*
 * Decides at construction whether a developer pairing step runs, and lets callers wait for its
 * outcome. If developer mode is off, nothing happens. If a user flag, a debug build or a stored
 * boolean says so, it is skipped. Otherwise the clipboard text becomes the device key and, when it
 * matches the device id, a FetchGuidTask is submitted to the worker pool. isReady joins that
 * future once, then reads pendingUpdate to decide whether to mark itself skipped and persist a
 * disabled flag.
 */
package com.apptimize;

import android.content.Context;

import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApptimizeBootstrap {

    /**
     * Built once in the static initializer and read by index for a stored-flag key and log
     * messages.
     */
    private static final String[] strings;

    // decode the string table
    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] data = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int n = 0; n < chars.length; n++) {
                int mask;
                // The mask repeats every five characters, so each character is XORed with the
                // value chosen by its position; applying the same cycle again restores the input.
                switch (n % 5) {
                    case 0:
                        mask = 122;
                        break;
                    case 1:
                        mask = 2;
                        break;
                    case 2:
                        mask = 45;
                        break;
                    case 3:
                        mask = 34;
                        break;
                    default:
                        mask = 103;
                        break;
                }
                chars[n] = (char) (chars[n] ^ mask);
            }
            // Interning makes equal entries share one String instance.
            data[index] = new String(chars).intern();
        }
        strings = data;
    }

    public static final String TAG = ApptimizeBootstrap.class.getSimpleName();

    private final Context context;
    /**
     * Null on the disabled and skipped paths; otherwise the clipboard text, which may itself be
     * null.
     */
    final String deviceKey;

    private boolean skipped = false;

    /**
     * Non-null only from the constructor's submit until the first isReady call clears it.
     */
    private Future<?> pending = null;

    /**
     * Read only after the pending future completes, so whatever sets it must do so before that
     * task finishes.
     */
    final AtomicBoolean pendingUpdate = new AtomicBoolean(false);

    // This constructor decides whether to bootstrap or not
    public ApptimizeBootstrap(Context context,
                              Session2 session,
                              String applicationKey,
                              String deviceId,
                              JsonHttpClient jsonHttpClient,
                              ApptimizeOptions options,
                              Properties userDefinedProperties) {

        this.context = context;

        // Returns early with skipped still false and no pending task, so both isReady and
        // isUnavailable report false.
        if (BuildConfig.developerModeDisabled || options.isDeveloperModeDisabled()) {
            deviceKey = null;
            return;
        }

        final boolean readUserDefined = ApptimizeCore.readBooleanFlag(userDefinedProperties);

        // Any one of the three conditions skips pairing; the stored boolean defaults to false when
        // absent.
        if (readUserDefined || AppUtils.isDebugBuild(context, session) || ContextHolder.getInstance().getBoolean(context, strings[0], false)) {

            deviceKey = null;
            skipped = true;

        } else {

            deviceKey = AppUtils.getClipboardText(context);

            // the device id must end with the first 12 characters of the key
            if (deviceKey != null && deviceKey.length() >= 12 && deviceId != null && deviceId.endsWith(deviceKey.substring(0, 12))) {
                // The task receives this instance; the returned future is what isReady blocks on.
                pending = ThreadPools.workerPool.submit(new FetchGuidTask(this, jsonHttpClient, applicationKey));
            }
        }
    }

    // Returns at once unless a check is still pending; in that case it first
    // blocks until that check has finished
    public synchronized boolean isReady() {

        // The join happens at most once, because pending is cleared afterwards and later calls go
        // straight to returning skipped.
        if (pending != null) {

            try {

                // Interruption or a task failure is logged, not rethrown, and is treated like
                // completion.
                pending.get();

            } catch (InterruptedException e) {

                Logger.errorPlain(TAG, strings[4], e);

            } catch (ExecutionException e) {

                Logger.errorPlain(TAG, strings[5], e);
            }

            pending = null;

            // A set flag forces skipped to true and stores the disabled boolean through
            // markDisabled.
            if (pendingUpdate.get()) {

                skipped = true;

                markDisabled(context);

                // With the counter at zero it returns here without the error log; any other value
                // falls through to it.
                if (DebugFlags.counter == 0) {
                    return skipped;
                }
            }

            Logger.errorLogged(TAG, strings[3] + deviceKey);
        }

        return skipped;
    }

    // Also true while a check is still pending
    // Unlike isReady, it does not block
    public synchronized boolean isUnavailable() {
        return skipped || pending != null;
    }

    public static void markDisabled(Context context) {
        ContextHolder.getInstance().putBoolean(context, strings[1], true);
        Logger.debugPlain(TAG, strings[2]);
    }

    /**
     * Builds a fixed state with no context; since pending stays null, isReady simply returns the
     * given value.
     */
    public ApptimizeBootstrap(boolean skipped) {
        context = null;
        deviceKey = null;
        this.skipped = skipped;
    }

}
