/*
 * Debug-only file logger. The log methods and writeJson do nothing unless BuildConfig.debug is
 * true and enableLogging has run, and writeJson also needs the context passed to setup. The log
 * methods wrap a value, a stack trace or a list of EntryGroup records in a JSONObject and pass it
 * to writeJson. On first use, writeJson opens an append-mode file in the app's files directory and
 * reads a session id from the provider's store, then writes the pretty-printed JSON one prefixed
 * line at a time. closeWriter turns logging off and closes the file, and the next write after
 * enableLogging reopens it.
 */
package com.apptimize;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebugLogger {
    private static final String[] strings;

    static {
        String[] decoded = new String[23];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        decoded[9] = decode("");
        decoded[10] = decode("");
        decoded[11] = decode("");
        decoded[12] = decode("");
        decoded[13] = decode("");
        decoded[14] = decode("");
        decoded[15] = decode("");
        decoded[16] = decode("");
        decoded[17] = decode("");
        decoded[18] = decode("");
        decoded[19] = decode("");
        decoded[20] = decode("");
        decoded[21] = decode("");
        decoded[22] = decode("");
        strings = decoded;
    }

    private static final String tag = DebugLogger.class.getSimpleName();
    /**
     * Set together with context by setup, and only in debug builds; writeJson reads the session id
     * through it when it opens the file.
     */
    private static Provider sdk = null;
    private static Context context = null;
    private static boolean enabled = false;
    private static OutputStreamWriter writer = null;
    /**
     * Running line counter used in every line prefix; it is never reset, so numbering continues
     * after closeWriter and a reopen.
     */
    private static int lineCount = 0;
    private static int sessionId = 0;

    public static void setup(final Provider sdk, final Context context) {
        if (BuildConfig.debug) {
            DebugLogger.sdk = sdk;
            DebugLogger.context = context;
        }
    }

    public static void logValue(String label, final Object value) {
        if (BuildConfig.debug && (enabled)) {
            // A null value is logged as a fixed placeholder, and any value containing either
            // filter string below is dropped without writing a record.
            String valueString = value == null ?
                strings[6] : value.toString();
            if (valueString.contains(strings[8])) {
                return;
            }
            if (valueString.contains(strings[7])) {
                return;
            }
            try {
                JSONObject json = new JSONObject().put(label, valueString);
                writeJson("", json);
            } catch (JSONException e) {
                writeJson("", new JSONObject());
            }
        }
    }

    public static void logStack(String label) {
        if (!BuildConfig.debug || !(enabled)) {
            return;
        }
        try {
            // Arrays.toString turns the current thread's trace, including the getStackTrace frame
            // and this method's own frame, into one bracketed string.
            String stack = Arrays.toString(Thread.currentThread().getStackTrace());
            JSONObject json = new JSONObject().put(
                strings[0], label).put(strings[1], stack);
            writeJson("", json);
        } catch (JSONException e) {
            writeJson("", new JSONObject());
        }
    }

    public static void logList(String label, List<EntryGroup> labels) {
        if (!BuildConfig.debug || !(enabled)) {
            return;
        }
        try {
            final boolean quiet = Logger.loggingEnabled;
            JSONArray array = new JSONArray();
            for (EntryGroup entry : labels) {
                array.put(entry.toJson());
                if (quiet) break;
            }

            String stack = Arrays.toString(Thread.currentThread().getStackTrace());
            JSONObject json = new JSONObject().put(
                strings[11], label).put(strings[10], stack).put(
                    strings[9], array);
            writeJson("", json);
        } catch (JSONException e) {
            writeJson("", new JSONObject());
        }
    }

    public static void logValueWithStack(String label, final Object value) {
        if (!BuildConfig.debug || !(enabled)) {
            return;
        }
        String valueString = value == null ?
            strings[4] : value.toString();

        if (valueString.contains(
            strings[2])) {
            return;
        }
        try {
            String stack = Arrays.toString(Thread.currentThread().getStackTrace());
            JSONObject json = new JSONObject().put(label, valueString).put(
                strings[3], stack);
            writeJson("", json);
        } catch (JSONException e) {
            writeJson("", new JSONObject());
        }
    }

    /**
     * Synchronized on the class so that opening the file, the line counter and the writes stay
     * consistent across threads. The lock is reentrant, and the logStack call made while opening
     * relies on that.
     */
    public static synchronized void writeJson(String label, final JSONObject data) {
        if (!BuildConfig.debug || !(enabled) || context == null) {
            return;
        }

        if (writer == null) {
            try {
                Logger.info(tag, strings[14]
                    + DebugLogger.context.getFilesDir().getAbsolutePath());

                File file = new File(context.getFilesDir().getAbsolutePath(), strings[22]);
                // Append mode keeps records from earlier runs; the charset is named by a string
                // constant.
                writer = new OutputStreamWriter(new FileOutputStream(file, true),
                    strings[15]);
                System.out.println(strings[21]
                    + writer + strings[13]
                    + file);
                sessionId = sdk.getStore().getStatus();

                // This re-enters writeJson on the same thread; writer is already set, so the
                // opening record is written without opening the file a second time.
                logStack(strings[19]
                    + sessionId);
            } catch (Exception e) {
                Logger.infoQuiet(tag, strings[20], e);
            }
        }

        // If opening failed before the writer was created, the record is dropped.
        if (writer == null) {
            return;
        }

        try {
            // Pretty-printed with an indent of 4 and split into lines so that each line carries
            // the label, session id and counter. Example: with session id 7 and lineCount 10, a
            // three-line record uses counters 10, 11 and 12 and leaves lineCount at 13.
            final String[] split = data.toString(4).split(
                strings[16]);

            for (int i = 0; i < split.length; ++i) {
                final String line = "" + label + sessionId + ""
                    + lineCount
                    + strings[12] + split[i];
                ++lineCount;

                if (writer != null) {
                    try {
                        writer.write(line + "\n");
                    } catch (Exception ex) {
                        // ignore
                    }
                }
            }

            try {
                // Flushed after every record so the lines reach the file without waiting for
                // closeWriter.
                writer.flush();
            } catch (Exception e) {
                // ignore
            }
        } catch (JSONException e) {
            Logger.infoQuiet(
                tag, strings[17]
                    + label + strings[18] + data, e);
        }
    }

    public static void closeWriter() {
        // Logged before enabled is cleared, because writeJson ignores every call once logging is
        // off.
        logStack(strings[5]);

        enabled = false;

        if (writer == null) {
            return;
        }
        try {
            writer.close();
        } catch (IOException e) {
            //ignore;
        } finally {
            // Cleared even if close throws, so the next enabled write creates a fresh writer.
            writer = null;
        }
    }

    public static void enableLogging() {
        enabled = true;
    }

    // XOR-decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by character position. XOR with the same key
            // undoes itself, so one routine both encodes and decodes.
            switch (i % 5) {
                case 0: key = 7; break;
                case 1: key = 15; break;
                case 2: key = 126; break;
                case 3: key = 72; break;
                default: key = 123; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
