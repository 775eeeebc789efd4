/*
 * Consumes a flag file in app storage. If the file exists, its first token and last-modified time
 * are stored as a TimestampedValue in the shared AtomicReference, the file is deleted and a debug
 * message is logged. When reset is set, an empty file is then created again. All of this runs with
 * StrictMode disk writes allowed, and the previous thread policy is restored afterwards.
 */
package com.apptimize;

import android.content.Context;
import android.os.StrictMode;

import java.io.File;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Reads a flag file, records its contents and modification time, deletes it
 * and, if requested, creates it again.
 */
final class FlagFileReader extends NamedRunnable {

    private static final String[] messages;

    static {
        // Decode the obfuscated messages: each char is XOR-ed with a five-entry rotating key.
        String[] decoded = new String[2];
        String[] encoded = { "", "" };
        for ( int n = 0; n < encoded.length; n++ ) {
            char[] chars = encoded[n].toCharArray ( );
            int length = chars.length;
            int index = 0;
            do {
                int key = index % 5;
                chars[index] ^= key == 0 ? 90 : key == 1 ? 92 : key == 2 ? 9 : key == 3 ? 8 : 124;
                index++;
            } while ( index < length );
            decoded[n] = new String ( chars ).intern ( );
        }
        messages = decoded;
    }

    final Context ctx;
    final String filename;
    final boolean reset;
    /**
     * Shared with the caller, and set only when the file exists, so a missing file leaves any
     * earlier value in place.
     */
    final AtomicReference fileFlagInfo;
    FlagFileReader (Context context, String name, AtomicReference flagInfo, boolean resetFile) {
        ctx = context;
        filename = name;
        fileFlagInfo = flagInfo;
        reset = resetFile;
    }

    @Override
    public void run() {
        // allowThreadDiskWrites returns the previous policy, which the finally block restores even
        // if reading throws.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites ( );
        try {
            File file = StorageUtils.getFile ( ctx, filename );
            if ( file.exists ( ) ) {
                String flagValue = MiscUtils.readFirstToken ( file );
                fileFlagInfo.set ( new TimestampedValue ( new Date ( file.lastModified ( ) ), flagValue, null ) );
                // Deleting after the read means a later run finds the file only if it was written
                // again or recreated by reset.
                file.delete ( );
                Logger.debugQuiet ( StorageUtils.EMPTY_PATH, ( new StringBuilder ( ) ).append ( messages[1] ).append ( file.getAbsolutePath ( ) ).toString ( ) );
            }
            if ( reset )
                try {
                    // Any exception from creating the file is swallowed, so a failed recreate does
                    // not reach the caller.
                    file.createNewFile ( );
                    Logger.debugQuiet ( StorageUtils.EMPTY_PATH, ( new StringBuilder ( ) ).append ( messages[0] ).append ( file.getAbsolutePath ( ) ).toString ( ) );
                } catch ( Exception ignored ) { }
        }
        finally {
            StrictMode.setThreadPolicy ( policy );
        }
    }
}
