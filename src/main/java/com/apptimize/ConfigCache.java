/*
 * Decides at startup whether a previously cached configuration may be used for the current
 * process, and reports that decision later. The constructor loads the latest and fallback
 * configurations under keys that carry the process name, reads a leftover cache file, and derives
 * cacheState, a reason to skip the cache. When a reason is found, recordCurrentUser writes the
 * current label into a stored JSON-array set. Stored label sets then set optedOut and disabled,
 * and flushPendingEvents turns these fields into analytics events. updateFromJson applies server
 * lists afterwards and may disable the cache and shut the SDK down.
 */
package com.apptimize;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCache {
    /**
     * Decoded constants (keys, log text, event property names) looked up by fixed index throughout
     * the class, so reordering entries changes which constant each call site gets.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", ""
        };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    // Strings are stored XOR-masked with a rotating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            // The mask depends only on the character's position modulo 5, so positions 0, 5, 10
            // share one value.
            switch (n % 5) {
                case 0: mask = 102; break;
                case 1: mask = 74; break;
                case 2: mask = 112; break;
                case 3: mask = 79; break;
                default: mask = 77; break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        // Interning returns the canonical instance for equal strings.
        return new String(chars).intern();
    }

    private final File    cacheFile;
    private final Context appContext;
    private final boolean  optedOut;
    private final boolean verbose;
    /**
     * Empty until the constructor finds this process by pid; while empty, the key and file-name
     * helpers use their unsuffixed variants.
     */
    private       String  processName               = "";
    TimestampedValue latestConfig             = null;
    TimestampedValue previousConfig           = null;
    /**
     * Null when nothing argues against the cached config; otherwise a reason string that is
     * logged, attached to the skipped event and appended to log messages.
     */
    private       String  cacheState                = null;
    private       boolean disabled                  = false;
    private       boolean enabledForMultiProcesses  = false;

    /**
     * Logs the loaded event at most once because latestConfig is cleared afterwards, while the
     * skipped event is logged on every call because cacheState is never cleared.
     */
    public void flushPendingEvents(Session2 session) {
        if(latestConfig != null){
            Map<String, Object> properties = new HashMap<String, Object>();
            if(latestConfig.getLabel() != null && latestConfig.getLabel().length() > 0) {
                properties.put(STRINGS[12], latestConfig.getLabel());
            }
            session.getSettings().logEvent(Analytics.CACHED_CONFIG_LOADED, properties);
            latestConfig = null;
        }
        if (cacheState != null && cacheState.length() != 0) {
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put(STRINGS[11], cacheState);
            session.getSettings().logEvent(Analytics.CACHED_CONFIG_SKIPPED,properties);
        }
        else if (this.optedOut){
            // Opted out with no recorded reason: the skipped event carries no properties.
            session.getSettings().logEvent(Analytics.CACHED_CONFIG_SKIPPED);
        }
    }



    public synchronized boolean isDisabled() {
        return disabled;
    }

    public synchronized boolean isActive() {
        // Active only when the label is not opted out and nothing has disabled the cache.
        return !optedOut && !disabled;
    }

    public synchronized void deleteCacheFile(){
        // Disk writes are allowed on the calling thread only for the delete, and the finally block
        // restores the previous policy even if delete throws.
        final StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskWrites();
        try {
            cacheFile.delete();
        }
        finally {
            StrictMode.setThreadPolicy(savedPolicy);
        }
    }

    /**
     * Without verbose mode and without allowActivation, or below KitKat, the cache is left
     * disabled with no file and no config loaded.
     */
    public ConfigCache(Context context, Session2 session, boolean allowActivation, boolean verboseMode) {
        appContext = context.getApplicationContext();
        if(verboseMode || allowActivation) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                // Disabled below API 19
                cacheFile = null;
                optedOut = false;
                cacheState = null;
                enabledForMultiProcesses = false;
                verbose = verboseMode;
                disabled = true;
                Apptimize.log(STRINGS[33]);
                return;
            }
            if(allowActivation) {
                try {

                    // The process name comes from the running-process entry whose pid matches this
                    // one; on any failure it stays empty and the default keys are used.
                    int pid = android.os.Process.myPid();
                    ActivityManager manager = (ActivityManager) context.getSystemService(STRINGS[26]);
                    for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                        if (processInfo.pid == pid) {
                            processName = processInfo.processName;
                            break;
                        }
                    }
                } catch(Exception e) {
                    // process name stays empty
                }
            }

            // Both loads depend on processName, so the lookup above must run first; null means
            // nothing is stored under that key.
            latestConfig = StorageUtils.load(context, session, getConfigKey());
            if (latestConfig != null) {
                Logger.debugQuiet(TAG, STRINGS[30] + latestConfig.getTimestamp().getTime() + " " + latestConfig.getTimestamp() + STRINGS[32] + latestConfig.getLabel());
            }
            previousConfig = StorageUtils.loadWritable(context, session, getFallbackKey());
            if (previousConfig != null) {
                Logger.debugQuiet(TAG, STRINGS[31] + previousConfig.getTimestamp().getTime() + " " + previousConfig.getTimestamp());
            }

            StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();
            try {
                cacheFile = new File(context.getCacheDir(), getCacheFileName());
                // readCacheFile needs cacheFile, so the assignment must come before it.
                cacheState = readCacheFile();
            }
            finally {
                StrictMode.setThreadPolicy(savedPolicy);
            }


            // A leftover cache file is itself a skip reason: the label is recorded and the file
            // removed, so a later construction sees no reason from it unless the file is written
            // again.
            if (cacheState != null) {
                recordCurrentUser();
                cacheFile.delete();
            }
            if (latestConfig != null && latestConfig.getLabel() != null && latestConfig.getLabel().length() > 0) {
                // The label is split and its first piece compared with a stored constant; a match
                // overrides any earlier reason.
                String[] labels = latestConfig.getLabel().split("");
                if (labels.length > 0 && labels[0].equals(STRINGS[28])) {
                    cacheState = STRINGS[34];
                    recordCurrentUser();
                }
            }

            // latest config stored within a minute of the previous one
            if (cacheState == null && latestConfig != null && previousConfig != null) {
                // Example: previous stored at 1,000,000 ms and latest at 1,030,000 ms gives
                // 1,030,000 < 1,060,000, so the latest is flagged; this check runs only if no
                // reason was found before.
                if (latestConfig.getTimestamp().getTime() < previousConfig.getTimestamp().getTime() + 60*1000) {
                    cacheState = STRINGS[24];
                    recordCurrentUser();
                }
            }

            // check users that opted out
            Set<String> users = loadStringSet(STRINGS[27]);
            // Opted out when the current label appears in the stored set; a missing or unreadable
            // set counts as empty.
            optedOut = users.contains(MiscUtils.getLabel());
            Logger.debugQuiet(TAG, STRINGS[23] + optedOut + STRINGS[25] + users);

            users = loadStringSet(STRINGS[29]);
            enabledForMultiProcesses = users.contains(MiscUtils.getLabel());

            // A label found in the second set disables the cache for this run.
            disabled = enabledForMultiProcesses;
            this.verbose = verboseMode;
        }
        else {
            cacheFile = null;
            optedOut = false;
            cacheState = null;
            enabledForMultiProcesses = false;
            verbose = verboseMode;
            disabled = true;
        }
    }

    /**
     * Requires cacheFile to be set, which the disabled constructor paths leave null. Any
     * exception, including an empty file with no token for next(), is logged and yields null.
     */
    public String readCacheFile() {
        if (!cacheFile.exists())
            return null;
        String content = null;
        Scanner scanner = null;
        try {
            scanner = new Scanner(cacheFile, STRINGS[40]);
            // Returns only the first token under the stored delimiter.
            content = scanner.useDelimiter(STRINGS[39]).next();
        } catch (Exception e) {
            Logger.debugQuiet(TAG, STRINGS[41] + e);
        } finally {
            if (scanner != null) scanner.close();
        }
        return content;
    }

    private String getFallbackKey() {
        if (processName.equals("")) {
            return STRINGS[36];
        }
        else {
            return STRINGS[35] + processName;
        }
    }

    private String getConfigKey() {
        if (processName.equals("")) {
            return STRINGS[0];
        }
        else {
            return STRINGS[1] + processName;
        }
    }

    public String getConfigFilePath(Context context) {
        return StorageUtils.getFile(context, getConfigKey()).getAbsolutePath();
    }

    private String getStoreKey() {
        return STRINGS[38];
    }

    public String getStorageFilePath(Context context) {
        File configFile;
        if(BuildConfig.useExternalStorage){
            configFile = new File(AppUtils.getExternalFile(), getStoreKey());
        }
        else {
            configFile = StorageUtils.getFile(context, getStoreKey());
        }
        return configFile.getAbsolutePath();
    }

    private String getCacheFileName() {
        final String label = MiscUtils.getLabel();
        if (processName.equals("")) {
            return STRINGS[21] + label;
        }
        else {
            return STRINGS[22] + processName + "" + label;
        }
    }

    /**
     * Returns false if opening, encoding, writing or closing fails; the StrictMode policy is
     * restored in every case.
     */
    public synchronized boolean writeCacheFile(String data) {
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream cacheStream = null;
        try {
            cacheStream = new FileOutputStream(cacheFile);
            byte[] content = data.getBytes(STRINGS[37]);
            cacheStream.write(content, 0, content.length);
            cacheStream.flush();
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (cacheStream != null) {
                    cacheStream.close();
                }
            } catch (IOException e) {
                return false;
            }
            finally {
                StrictMode.setThreadPolicy(savedPolicy);
            }
        }
        return true;
    }

    /**
     * Returns an empty set when nothing is stored; on malformed JSON the error is logged and the
     * elements read before it are kept.
     */
    private synchronized Set<String> loadStringSet(String key) {
        Set<String> strings = new HashSet<String>();
        String serialized = ContextHolder.getInstance().getString(appContext, key, null);
        if (serialized != null) {
            try {
                JSONArray array = new JSONArray(serialized);
                for(int i = 0; i < array.length(); i++) {
                    strings.add(array.getString(i));
                }
            } catch (JSONException e) {
                Logger.errorPlain(TAG, STRINGS[20], e);
            }
        }
        return strings;
    }

    private synchronized void saveStringSet(String key, String serializedValue) {
        ContextHolder.getInstance().putString(appContext, key, serializedValue);
    }

    /**
     * Reads one stored set, adds the current label, and writes the result back as a JSON array
     * string.
     */
    private void recordCurrentUser() {
        final String currentLabel = MiscUtils.getLabel();
        Logger.warning(TAG, STRINGS[6] + cacheState);
        Set<String> users = loadStringSet(STRINGS[5]);
        users.add(currentLabel);
        JSONArray array = new JSONArray(users);
        saveStringSet(STRINGS[7], array.toString());
    }

    /**
     * Returns an empty set when the key is absent or not an array; elements that fail to read are
     * logged and skipped.
     */
    private static Set<String> parseStringSet(JSONObject json, String key) {
        Set<String> results = new HashSet<String>();
        JSONArray names = json.optJSONArray(key);
        if(names != null) {
            for(int i = 0; i < names.length(); i++) {
                try {
                    results.add(names.getString(i));
                } catch (JSONException e) {
                    Logger.errorPlain(TAG, STRINGS[19], e);
                }
            }
        }
        return results;
    }

    /**
     * Passes each file in the storage directory whose name starts with one of three stored
     * prefixes to StorageUtils.load; a missing directory lists null and nothing happens.
     */
    public static void deleteStaleFiles(Context context, Session2 session) {
        File[] files = StorageUtils.getStorageDir(context).listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.getName().startsWith(STRINGS[3]) || file.getName().startsWith(STRINGS[2]) || file.getName().startsWith(STRINGS[4])) {
                    StorageUtils.load(context, session, file.getName());
                }
            }

        }
    }

    public synchronized void setDisabled(boolean isDisabled) {
        disabled = isDisabled;
    }

    public void updateFromJson(JSONObject json) {
        // The local name shadows the field, so the field is reached through this.disabled below.
        Set<String> disabled = parseStringSet(json, STRINGS[9]);
        try {
            Set<String> enabled = parseStringSet(json, STRINGS[10]);
            JSONArray labels = new JSONArray(enabled);
            saveStringSet(STRINGS[8], labels.toString());
        } finally {
            final String currentLabel = MiscUtils.getLabel();
            if (disabled.contains(currentLabel)) {
                boolean becameActive = false;
                synchronized (this) {
                    // True only when the field was false before this call, so shutdown runs once
                    // per transition to disabled and is called outside the lock.
                    becameActive = !this.disabled;
                    this.disabled = true;
                    this.enabledForMultiProcesses = true;
                }
                if (becameActive) {
                    Apptimize.shutdown();
                }
            }
        }
    }

    public boolean logMessage(ApptimizeOptions.LogLevel level, String logger, String message){
        // Nothing is logged while disabled, and the false return tells the caller so.
        boolean initialized = !isDisabled();
        if(!initialized){
            return false;
        }
        final String tag;
        // Tag priority: the multi-process tag with the label first, then the verbose tag, then the
        // default.
        if(enabledForMultiProcesses){
            tag = STRINGS[17] + MiscUtils.getLabel() + STRINGS[15];
        }else if(verbose){
            tag = STRINGS[14];
        }else {
            tag = STRINGS[18];
        }
        // A cache reason, when present, is inserted between the tag and the message.
        String cached = cacheState == null ? "" : STRINGS[13] + cacheState + "";
        message = tag + cached + STRINGS[16] + message;
        switch (level){
            case VERBOSE: Logger.verboseForced(logger, message); break;
            case DEBUG: Logger.debug(logger, message); break;
            case INFO: Logger.infoLogged(logger, message); break;
            case WARNING: Logger.warningLogged(logger, message); break;
            case ERROR: Logger.errorForced(logger,message); break;
        }
        return true;
    }

    /**
     * Log tag for this class's own Logger calls; logMessage uses the logger name its caller
     * passes.
     */
    private final static String TAG = ConfigCache.class.getSimpleName();
}
