/*
 * Static helpers for Android app code: device and build facts (CPU ABI, model, SDK level, version
 * name), process identity checks through PackageManager and ActivityManager, clipboard reads,
 * debug-signing detection, first-run and version-change tracking in PreferenceStore, and finding
 * the current Activity from a Context. Most keys, names and log messages come from stringTable,
 * which the static block fills before the later static fields are set; signatureChars reads it at
 * class load, so that order matters. Results are cached in static fields: cpuAbiCache, debugCache
 * (filled under the class lock), and firstRunCache with versionChangedCache, which checkVersion
 * always sets together. Work meant for the main thread goes through mainHandler, or to a worker
 * pool when there is no main looper.
 */
package com.apptimize;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalDirs
{
    /**
     * Indexed by position throughout the class; it must be filled before the signatureChars
     * initializer runs, because static initializers run in source order.
     */
    private static final String[] stringTable;

    static
    {
        // Decode the obfuscated string table
        String[] encoded = {
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        // Each character is XORed with a mask picked by its position j % 5. For example, position
        // 7 gives 7 % 5 = 2 and so mask 42. XOR reverses itself, so the same masks turn stored
        // text back into the original.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            char[] arrayOfChar = encoded[i].toCharArray();
            for (int j = 0; j < arrayOfChar.length; j++)
            {
                int mask;
                switch (j % 5)
                {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 18;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    default:
                        mask = 2;
                        break;
                }
                arrayOfChar[j] = (char) (arrayOfChar[j] ^ mask);
            }
            // Interning makes equal table strings share one instance.
            decoded[i] = new String(arrayOfChar).intern();
        }
        // The table is published only after every entry has been processed.
        stringTable = decoded;
    }

    /**
     * Log tag passed to every Logger call in this class.
     */
    public static final String tag = ExternalDirs.class.getSimpleName();

    /**
     * Null until the first getCpuAbi call. Access is unsynchronized, but concurrent first calls
     * would only store the same value twice.
     */
    private static String cpuAbiCache = null;

    /**
     * Null means checkVersion has not run yet; checkVersion sets this field and
     * versionChangedCache together.
     */
    private static Boolean firstRunCache = null;

    private static Boolean versionChangedCache = null;

    /**
     * isDebugSigned returns true when all three of these entries appear among the single
     * characters of a certificate's subject name.
     */
    private static final Set<String> signatureChars = new HashSet<String>(Arrays.asList(stringTable[52], stringTable[53], stringTable[51]));

    /**
     * Null when there is no main looper; runOnMainThread then falls back to the worker pool.
     */
    private static final Handler mainHandler = Looper.getMainLooper() != null ? new Handler(Looper.getMainLooper()) : null;

    /**
     * Holds the first isDebugBuild result for the life of the process.
     */
    private static Boolean debugCache = null;

    public static File getExternalFile() {
        // Allow disk access on this thread while the path is built.
        StrictMode.ThreadPolicy originalPolicy = StrictMode.allowThreadDiskWrites();
        try {
            File results = new File(Environment.getExternalStorageDirectory(), stringTable[26]);
            return results;
        } finally {
            // Restores the caller's policy in finally, so the relaxed policy does not outlive this
            // call even if the storage lookup throws.
            StrictMode.setThreadPolicy(originalPolicy);
        }
    }

    /**
     * Returns false when getActivity finds no Activity for this context.
     */
    public static boolean hasActivityFocus(Context context)
    {
        Activity activity = getActivity(context);

        if (activity == null)
        {
            return false;
        }

        return activity.hasWindowFocus();
    }

    public static void enqueueEvent(Context context, String eventText) {
        // The write runs inside a PreferenceStore transaction; UserIdPreferenceWriter decides what
        // is stored.
        PreferenceStore.getInstance().runTransaction(context, new UserIdPreferenceWriter(eventText));
    }

    private static void checkVersion(Context applicationContext, Provider provider)
    {
        // Both caches are set to false before the lookup. A NameNotFoundException therefore leaves
        // them non-null, and later calls to isFirstRun or hasVersionChanged do not repeat the
        // lookup.
        versionChangedCache = firstRunCache = false;

        PackageInfo info;
        
        try {
            info = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.errorPlain(tag, stringTable[22], e);
            return;
        }

        // Concatenation joins name and code with a space: versionName "2.1" and versionCode 21
        // give "2.1 21", and a null versionName gives "null 21".
        String currentVersion = info.versionName + " " + info.versionCode;
        String storedVersion = PreferenceStore.getInstance().getString(applicationContext, stringTable[21], null);
        firstRunCache = (storedVersion == null);
        // With no stored value, the call counts as a first run and also as a version change.
        if (storedVersion == null || !currentVersion.equals(storedVersion)) {
            versionChangedCache = true;
            PreferenceStore.getInstance().putString(applicationContext, stringTable[20], currentVersion);
        }
    }

    public static boolean hasAbiSuffix()
    {
        // Compares against the cached ABI from getCpuAbi.
        return getCpuAbi().endsWith(stringTable[8]);
    }

    public static boolean isMainProcess(Context context)
    {
        try
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo pisName = packageManager.getPackageInfo(context.getPackageName(), 0);
            String currentProcessName = getCurrentProcessName(context);

            // getCurrentProcessName returns "" when it cannot find this process, so an unknown
            // name makes this false.
            boolean isMainProcess = pisName.applicationInfo.processName.equals(currentProcessName);

            return isMainProcess;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.error(tag, stringTable[30]);
            return false;
        }
    }

    public static boolean isAbiPrefixMatch()
    {
        String cpuAbi = getCpuAbi();

        // True only when the ABI starts with entry 4, is not exactly entry 3, and isAbiFamilyMatch
        // is false.
        return cpuAbi.startsWith(stringTable[4]) && !cpuAbi.equals(stringTable[3]) && !isAbiFamilyMatch();
    }

    public static boolean isExplicitlyEnabled(Activity activity)
    {
        return (activity != null) && (activity.getClass().isAnnotationPresent(ApptimizeExplicitlyEnabled.class));
    }

    public static String getServiceProcessName (Context context, String serviceName)
    {
        try
        {
            // Flag 4 is PackageManager.GET_SERVICES, which fills info.services.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 4);

            if (info != null && info.services != null)
            {
                ServiceInfo[] services = info.services;
                // Returns the process name of the first declared service whose class name equals
                // serviceName.
                for (ServiceInfo service : services)
                {
                    if (service.name != null && service.name.equals(serviceName))
                    {
                        return service.processName;
                    }
                }
            }

            Logger.warning(tag, stringTable[27] + serviceName + stringTable[28]);
            // Callers get "" both when no service matches and when the package lookup fails.
            return "";
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.error(tag, stringTable[29]);
            return "";
        }
    }

    public static JSONObject buildDeviceInfo(Context context, boolean isDebugBuild) throws JSONException
    {
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put(stringTable[12], stringTable[10]);
        deviceInfo.put(stringTable[15], stringTable[13]);
        deviceInfo.put(stringTable[14], Build.VERSION.RELEASE);
        // JSONObject.put with a null value removes the key, so a null version name from
        // getVersionName leaves that key out.
        deviceInfo.put(stringTable[11], isDebugBuild);
        deviceInfo.put(stringTable[9], getVersionName(context));

        return deviceInfo;
    }

    public static boolean hasMultipleProcesses(Context context)
    {
        try
        {
            // Flag 1 is PackageManager.GET_ACTIVITIES, which fills packageInfo.activities.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 1);
            for (ActivityInfo activityInfo : packageInfo.activities)
            {
                // Any activity declared in a process other than the app's default process makes
                // the answer true.
                if (!activityInfo.processName.equals(packageInfo.applicationInfo.processName))
                {
                    return true;
                }
            }
            return false;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.error(tag, stringTable[6]);
            // When the lookup fails, the method assumes multiple processes rather than a single
            // one.
            return true;
        }
    }

    public static String getDeviceModelName()
    {
        String manufacturer = Build.MANUFACTURER;
        // Capitalizes only the first letter. For example, manufacturer "samsung" with model
        // "SM-G960F" gives "Samsung SM-G960F".
        if (Character.isLowerCase(manufacturer.charAt(0)))
        {
            manufacturer = Character.toUpperCase(manufacturer.charAt(0)) + manufacturer.substring(1);
        }

        return manufacturer + " " + Build.MODEL;
    }

    public static String getDeviceNameOrDefault(ApptimizeOptions apptimizeOptions, String installationId)
    {
        // A name set in the options takes priority over the generated nickname.
        if (apptimizeOptions.getDeviceName() != null)
        {
            return apptimizeOptions.getDeviceName();
        }

        // Make up a reasonable nickname e.g. "Sony Xperia-Z 123456"
        String nickname = android.os.Build.MODEL + " " + installationId.substring(0, 6);

        return nickname;
    }

    public static String getCurrentProcessName(Context context) {
        ActivityManager manager;
        List<ActivityManager.RunningAppProcessInfo> processInfo;
        try {
            // Finds this process by matching its pid in the running-process list.
            manager = (ActivityManager) context.getSystemService(stringTable[45]);
            processInfo = manager.getRunningAppProcesses();

            if (processInfo == null) {
                Logger.warning(tag, stringTable[46]);
                // Returns "" both when the list is unavailable and when no entry matches this pid.
                return "";
            }

            for (ActivityManager.RunningAppProcessInfo info : processInfo) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        } catch (ClassCastException e) {
            throw e;
        }

        Logger.warning(tag, stringTable[44]);
        return "";
    }

    private static ClipData getClipData(final Context context)
    {
        // On the main thread the clipboard is read directly. On other threads a
        // ClipboardReaderThread does the read, and this thread waits for it.
        if (isMainThread())
        {
            try
            {
                ClipboardManager systemService = (ClipboardManager) context.getSystemService(stringTable[18]);
                if (systemService == null)
                {
                    Logger.warning(tag, stringTable[19]);
                    return null;
                }
                return systemService.getPrimaryClip();
            }
            catch (SecurityException e)
            {
                // A SecurityException is logged and the method returns null. A
                // NullPointerException is swallowed and also gives null.
                Logger.warning(tag, stringTable[17]);
            }
            catch (NullPointerException e)
            {
                //ignore
            }

            return null;
        }
        else
        {
            Thread thread;
            final AtomicReference<ClipData> clipDataRef = new AtomicReference<ClipData>(null);
            thread = new ClipboardReaderThread(context, clipDataRef);

            thread.start();
            try
            {
                // join blocks until the reader thread ends; the result is whatever that thread
                // left in clipDataRef, which may be null.
                thread.join();
            }
            catch (InterruptedException e)
            {
                // On interruption the method gives up and returns null instead of reading the
                // reference.
                Logger.infoForced(tag, stringTable[16]);
                Thread.interrupted();
                return null;
            }

            return clipDataRef.get();
        }
    }

    public static String getClipboardText(Context context)
    {
        try
        {
            ClipData data = getClipData(context);
            // Only the first clip item is used. A missing clip, an empty clip or a non-text item
            // all give null.
            if (data != null && data.getItemCount() != 0)
            {
                CharSequence text = data.getItemAt(0).getText();
                return text == null ? null : text.toString();
            }
            Logger.verbose(tag, stringTable[5]);
            return null;
        }
        catch (ClassCastException e)
        {
            throw e;
        }
    }

    public static String getSdkVersion()
    {
        // SDK_INT as a decimal string; for example, 33 gives "33".
        return Integer.toString(android.os.Build.VERSION.SDK_INT);
    }

    public static String getVersionName(Context context)
    {
        try
        {
            PackageInfo ex = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return ex.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.errorPlain(tag, stringTable[1], e);
            // When the package lookup fails, entry 2 is returned in place of a real version name.
            return stringTable[2];
        }
    }

    public static String getStoredValue(Context context)
    {
        // Returns null when nothing is stored under entry 7.
        return PreferenceStore.getInstance().getString(context, stringTable[7], null);
    }

    /**
     * Synchronized so the signature check runs at most once, even when several threads call this
     * first.
     */
    public static synchronized boolean isDebugBuild(Context context, Provider provider)
    {
        if (debugCache == null) {
            debugCache = isDebugSigned(context, provider);
        }

        return debugCache;
    }

    public static boolean hasVersionChanged(Context applicationContext, Provider provider)
    {
        // The first call runs checkVersion, which fills this cache and firstRunCache together.
        if (versionChangedCache == null) {
            checkVersion(applicationContext, provider);
        }

        return versionChangedCache;
    }

    public static boolean isFirstRun(Context applicationContext, Provider provider)
    {
        // The first call runs checkVersion, which fills this cache and versionChangedCache
        // together.
        if (firstRunCache == null) {
            checkVersion(applicationContext, provider);
        }

        return firstRunCache;
    }

    private static boolean isDebugSigned(Context applicationContext, Provider provider)
    {
        // Flag 2 is ApplicationInfo.FLAG_DEBUGGABLE; a debuggable app counts as debug without any
        // certificate check.
        if ((applicationContext.getApplicationInfo().flags & 2) != 0)
        {
            return true;
        }

        PackageInfo info;
        try
        {
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills info.signatures.
            info = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 64);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.errorQuiet(tag, stringTable[48], e);
            return false;
        }

        final CertificateFactory certificateFactory;
        try
        {
            // The factory type comes from entry 50; if it is unavailable, the method answers
            // false.
            certificateFactory = CertificateFactory.getInstance(stringTable[50]);
        }
        catch (CertificateException e)
        {
            Logger.errorQuiet(tag, stringTable[49], e);
            return false;
        }

        Signature[] signatures = info.signatures;
        for (Signature signature : signatures)
        {
            try
            {
                X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
                // With an empty regex, split breaks the subject name into single characters. For
                // example, "CN=Ab" gives the set {C, N, =, A, b}, which is then checked for all of
                // signatureChars.
                Set<String> split = new HashSet<String>(Arrays.asList(x509Certificate.getSubjectX500Principal().getName().split("")));
                if (split.containsAll(signatureChars))
                {
                    return true;
                }
                if ((info.applicationInfo.flags & 2) != 0 && provider != null)
                {
                    provider.getSettings().report(EventType.DEBUG_CERTIFICATE, new IssuerMap(x509Certificate));
                }
            }
            catch (CertificateException e)
            {
                // A signature that cannot be parsed is logged and skipped, and the loop moves on
                // to the next one.
                Logger.warningPlain(tag, stringTable[47], e);
            }
        }

        return false;
    }

    public static String getCpuAbi()
    {
        if (cpuAbiCache != null)
        {
            return cpuAbiCache;
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            cpuAbiCache = Build.CPU_ABI;
            return cpuAbiCache;
        }
        else
        {
            cpuAbiCache = Build.SUPPORTED_ABIS[0];
            return cpuAbiCache;
        }
    }

    public static boolean isExactAbiMatch()
    {
        // Exact comparison against entry 23, unlike the prefix and suffix checks nearby.
        return getCpuAbi().equals(stringTable[23]);
    }

    public static boolean isAbiFamilyMatch()
    {
        String cpuAbi = getCpuAbi();
        // Matches when the ABI equals entry 24 or starts with entry 25.
        return cpuAbi.equals(stringTable[24]) || cpuAbi.startsWith(stringTable[25]);
    }

    public static void runOnMainThread(LockedTask lockedTask)
    {
        MainThreadRunnable mainThreadRunnable = new MainThreadRunnable(lockedTask);
        // post only queues the task and returns before it runs. Without a main looper the task
        // runs on a pool thread, not the main thread.
        if (mainHandler != null)
        {
            mainHandler.post(mainThreadRunnable);
        }
        else
        {
            ThreadPools.workerPool.submit(mainThreadRunnable);
        }
    }

    public static boolean isMainThread()
    {
        // A thread with no looper has myLooper() null, so it is not treated as the main thread
        // while a main looper exists.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void tagThreadForStats()
    {
        final int HTTPS_TAG_COUNT = 100;
        final int ANDROID_SOCKETTAGGER_LIMIT = -1;
        final int ANDROID_SOCKETTAGGER_SKIPPED = -256;

        // The thread id is truncated from long to int before being used as a tag.
        int threadId = (int) Thread.currentThread().getId();

        // Move the id out of the range -256..-1 before using it as a tag
        while (threadId >= ANDROID_SOCKETTAGGER_SKIPPED && threadId <= ANDROID_SOCKETTAGGER_LIMIT)
        {
            threadId += HTTPS_TAG_COUNT;
        }

        TrafficStats.setThreadStatsTag(threadId);
    }

    public static String fetchStoredValue(Context context, Provider request)
    {
        final Context applicationContext = context.getApplicationContext();
        AtomicReference<String> userIdAtomicReference = new AtomicReference<String>(null);

        // Reads entry 0 through the application context first, and runs the transaction only if
        // nothing is stored.
        userIdAtomicReference.set(PreferenceStore.getInstance().getString(applicationContext, stringTable[0], null));

        if (userIdAtomicReference.get() == null) {
            // StoredValueLoader gets the reference so it can pass a value back; the return value
            // may still be null if it sets nothing.
            PreferenceStore.getInstance().runTransaction(applicationContext, new StoredValueLoader(userIdAtomicReference));
        }

        return userIdAtomicReference.get();
    }

    public static Activity getActivity(Context context)
    {
        if (context instanceof Activity)
        {
            return (Activity) context;
        }

        // Only one level of wrapping is unwrapped; a base context that is itself a wrapper is not
        // followed.
        if (context instanceof ContextWrapper)
        {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity)
            {
                return (Activity) baseContext;
            }
        }

        // Without a native provider the method stops here, before the reflection path and before
        // the shutdown in finally.
        if (!ApptimizeBootstrap2.hasNativeProvider())
        {
            return null;
        }

        Class<?> holderClass = null;
        try
        {
            holderClass = Class.forName(stringTable[35]);

            Method method = holderClass.getMethod(stringTable[36]);
            // invoke with a null receiver works only because the looked-up method is static.
            Object holderInstance = method.invoke(null); // static method

            Field mapField = holderClass.getDeclaredField(stringTable[39]);
            mapField.setAccessible(true);
            Object mapObject = mapField.get(holderInstance);
            if (mapObject == null)
            {
                return null;
            }

            // return the activity of the first entry whose flag is not set
            Map<?, ?> entryMap = (Map<?, ?>) mapObject;
            // Iteration follows the map's own order, so the first unflagged entry in that order
            // decides the result.
            for (Object entry : entryMap.values())
            {
                Class<?> entryClass = entry.getClass();
                Field flagField = entryClass.getDeclaredField(stringTable[43]);
                flagField.setAccessible(true);
                // Entries whose boolean flag field is true are skipped.
                if (!flagField.getBoolean(entry))
                {
                    Field activityField = entryClass.getDeclaredField(stringTable[32]);
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(entry);
                    return activity;
                }
            }
        }
        catch (ClassNotFoundException e)
        {
            Logger.errorSilent(tag, stringTable[31], e);
        }
        catch (IllegalAccessException e)
        {
            Logger.errorSilent(tag, stringTable[41], e);
        }
        catch (InvocationTargetException e)
        {
            Logger.errorSilent(tag, stringTable[33], e);
        }
        catch (NoSuchFieldException e)
        {
            Logger.errorSilent(tag, stringTable[40], e);
        }
        catch (NoSuchMethodException e)
        {
            Logger.errorSilent(tag, stringTable[42], e);
        }
        catch (ClassCastException e)
        {
            Logger.errorSilent(tag, stringTable[38], e);
        }
        catch (NullPointerException e)
        {
            Logger.errorSilent(tag, stringTable[37], e);
        }
        catch (Exception e)
        {
            Logger.errorSilent(tag, stringTable[34], e);
        }
        finally
        {
            // Runs on every path past the provider check, including the early null return and a
            // successful return.
            ApptimizeBootstrap2.shutdown();
        }

        return null;
    }
}
