/*
 * Resolves files in the app's internal files directory and loads a TimestampedValue by registering
 * a FlagFileReader on the session store. Each step relaxes StrictMode disk checks for the calling
 * thread and restores the prior policy in a finally block.
 */
package com.apptimize;

import android.content.Context;
import android.os.StrictMode;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public class StorageUtils {

    public static final String EMPTY_PATH = "";

    public static File getFile(Context context, String filename) {
        File dir = getStorageDir(context);
        File file = new File(dir, filename);
        return file;
    }

    public static TimestampedValue loadWritable(final Context context, Session2 session, String filename) {
        return loadInternal(context, session, filename, true);
    }

    public static TimestampedValue load(final Context context, Session2 session, String filename) {
        return loadInternal(context, session, filename, false);
    }

    /**
     * The write flag selects the FlagFileReader mode. The result is whatever the reader put in
     * readTv by the time addListener returns, or null if it put nothing there.
     */
    private static TimestampedValue loadInternal(final Context context, Session2 session, String filename, boolean write) {
        final StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
        final AtomicReference<TimestampedValue> readTv = new AtomicReference<>(null);
        try {
            session.getStore().addListener(new FlagFileReader(context, filename, readTv, write));
        } finally {
            StrictMode.setThreadPolicy(policy);
        }
        return readTv.get();
    }

    public static File getStorageDir(Context context) {
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            // getFilesDir can touch the disk, which StrictMode would otherwise flag on a thread
            // that disallows disk reads.
            return context.getFilesDir();
        } finally {
            StrictMode.setThreadPolicy(policy);
        }
    }

}
