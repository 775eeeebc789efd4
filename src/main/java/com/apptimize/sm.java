/*
 * Installs and removes method hooks through a backend object, loaded at run time from a class in
 * an embedded jar, and routes hooked calls to registered callbacks. Setup through the public
 * five-argument a(...) runs in order: device checks, loading the jar and one payload candidate,
 * optional configuration, backend preparation, then a self-test in u() that must see three flags
 * set. Registration keeps two maps keyed by Method: a single invoker map and a map of hook lists.
 * The backend is told to install a method only the first time it appears in either map, and to
 * uninstall it only when neither still holds it. A handful of boolean flags, read by D(), gate
 * whether registration and removal are allowed at all.
 */
package com.apptimize;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

@SuppressWarnings("all")
public class sm {

    /**
     * Backend that installs and removes hooks; set to a tu on API 21 and above or an fl below it,
     * and only after the class it wraps has loaded.
     */
    private static n3 n;
    /**
     * Decoded string table; every message, class name, method name and device marker below is an
     * index into it.
     */
    private static final String[] u;
    /**
     * Last setup failure message, cleared at the start of each setup call and read back through
     * n().
     */
    private static String l;
    /**
     * Set by E(); v() and o() read it.
     */
    private static boolean f;
    /**
     * True only after the public setup method passes every step; D(), r(), v() and o() depend on
     * it.
     */
    private static boolean c;
    /**
     * Result of the string-pair call made by a(sa, String, String), exposed through A().
     */
    private static boolean a;
    /**
     * Chooses which of k or b_4 D() follows: false means k, true means b_4.
     */
    private static boolean s;
    private static boolean k;
    private static boolean b_4;
    /**
     * Volatile because f() and q() may set it from any thread while b(...) reads it without the
     * lock.
     */
    private static volatile boolean m;
    /**
     * Bracketed around each dispatch in b(...) with b() before and a() after; C() reports true
     * while its c() is positive.
     */
    private static final av j;
    /**
     * Hook lists per method; a CopyOnWriteArrayList so dispatch can iterate a snapshot without
     * holding the class lock.
     */
    private static Map<Method, CopyOnWriteArrayList<ov>> d;
    /**
     * Single invoker per method; when present it takes precedence over the hook list and supplies
     * the return value.
     */
    private static Map<Method, f4> g;
    /**
     * Class loaded from the jar; later reflective calls are made as static calls on it.
     */
    private static Class<?> p;
    /**
     * One-time guard for a(sa, Context, String, String).
     */
    private static boolean i;
    public static String e;
    /**
     * True once a load attempt has started, so later attempts return the cached outcome in q
     * instead of loading again.
     */
    private static boolean t;
    private static boolean q;
    static boolean r;
    static boolean o;
    static boolean h;

    /**
     * Always false, so the load path below always runs its main branch.
     */
    private static boolean l() {
        return false;
    }

    static boolean g() {
        if (Build.VERSION.SDK_INT != 23) return false;
        return true;
    }

    /**
     * True when either k or b_4 is set.
     */
    public static synchronized boolean i() {
        if (k) return true;
        if (!b_4) return false;
        return true;
    }

    /**
     * API 29 and above; the loader refuses these versions.
     */
    static boolean b() {
        return Build.VERSION.SDK_INT > 28;
    }

    /**
     * API 21 and above; selects the tu backend and the first payload set.
     */
    static boolean d() {
        if (Build.VERSION.SDK_INT < 21) return false;
        return true;
    }

    static {
        // encoded string table, decoded below
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is XORed character by character with one of five keys picked by position
        // modulo 5; for example position 7 gives slot 2 and key 99, and position 10 wraps back to
        // slot 0 and key 53.
        String[] decoded = new String[150];
        for (int idx = 0; idx < decoded.length; idx++) {
            char[] chars = encoded[idx].toCharArray();
            int pos = 0;
            do {
                int slot = pos % 5;
                chars[pos] = (char) (chars[pos] ^ (slot != 0 ? slot != 1 ? slot != 2 ? slot != 3 ? 88 : 111 : 99 : 51 : 53));
                pos++;
            } while (pos < chars.length);
            // Interning lets later equals and contains checks share one instance per distinct
            // decoded string.
            decoded[idx] = new String(chars).intern();
        }
        u = decoded;
        l = null;
        f = false;
        c = false;
        a = false;
        s = false;
        // k and b_4 start true, so D() permits hooking as soon as setup has set c.
        k = true;
        b_4 = true;
        m = false;
        j = new av();
        d = new HashMap<>();
        g = new HashMap<>();
        p = null;
        i = false;
        // e is decoded the same way from one of two entries, chosen by whether the API level is 24
        // or higher.
        char[] chars = (B() ? "" : "").toCharArray();
        int pos = 0;
        do {
            int slot = pos % 5;
            chars[pos] = (char) (chars[pos] ^ (slot != 0 ? slot != 1 ? slot != 2 ? slot != 3 ? 88 : 111 : 99 : 51 : 53));
            pos++;
        } while (pos < chars.length);
        e = new String(chars).intern();
        t = false;
        q = false;
        r = false;
        o = false;
        h = false;
    }

    /**
     * Registers a single invoker for a method; when ov.b is set nothing is stored, and when hc.b_4
     * is nonzero ov.b is flipped to the opposite of its value on entry.
     */
    static synchronized void a(Method method, f4 invoker) {
        boolean bypass = ov.b;
        if (!bypass) {
            // The backend installs the method only on first sight, counted across both maps, so a
            // method that already has hooks is not installed twice.
            if (n != null && !g.containsKey(method) && !d.containsKey(method)) {
                n.a(method, 0, false);
            }
            g.put(method, invoker);
        }
        if (hc.b_4 != 0) {
            ov.b = !bypass;
        }
    }

    public static void E() {
        f = true;
    }

    /**
     * Resolves the method through gt.b and registers the hook through the parameter-count-checked
     * a(Method, ov); a missing method gives false, while more than seven parameters still throws.
     */
    public static boolean a(ov hook, Class<?> type, String name, Class<?>... parameterTypes) {
        try {
            Method method = gt.b(type, name, parameterTypes);
            a(method, hook);
            return true;
        }
        catch (NoSuchMethodException noSuchMethodException) {
            return false;
        }
    }

    /**
     * Loads the jar class and one payload candidate, returning true only when a candidate's static
     * entry call succeeds; skipChecks bypasses the gi and device checks used by the full setup.
     */
    private static boolean a(Context context, sa session, boolean skipChecks) {
        // with ov.b set only the cached loading state is reported
        if (ov.b) {
            return t;
        }
        // Later calls return the stored outcome; for example, a failed first attempt leaves t true
        // and q false, so each retry returns false without loading again.
        if (t) {
            return q;
        }
        if (b()) {
            return false;
        }
        if (!skipChecks) {
            // The gi check and the device exclusion check each log their reason and end the
            // attempt before t is set, so a later call can try again.
            if (gi.a()) {
                a(session, true, u[113]);
                return false;
            }
            if (d() && a(session)) {
                return false;
            }
        }
        // Marked as attempted before any loading, so even a failed load is never repeated.
        t = true;
        if (!l()) {
            List<String> list = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            // Disk writes are allowed on this thread for the payload file and the jar, and the
            // earlier policy is restored in the finally block.
            StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
            try {
                if (d()) {
                    p = a(context, u[124], u[126]);
                    if (p == null) {
                        return false;
                    }
                    tu tracker = new tu(p, session);
                    n = tracker;
                    // Candidates come in pairs: the nv.a or nv.b case first adds an optional extra
                    // entry, then the common entry is added; only non-empty entries are kept.
                    if (nv.d() || nv.a()) {
                        if (nv.a()) {
                            // Each source is picked in order by tracker.n(), then API 23, then 24
                            // to 25, then 26 to 27, with ou as the fallback; the matching label is
                            // chosen by the same order so the two lists stay aligned.
                            String entry = tracker.n() ? rm.d() : (g() ? rs.d() : (a() ? dp.d() : (w() ? ub.b() : ou.d())));
                            if (entry.length() > 0) {
                                list.add(entry);
                                labels.add(tracker.n() ? u[100] : (g() ? u[142] : (a() ? u[120] : (w() ? u[119] : u[107]))));
                            }
                        }
                        String entry = tracker.n() ? rm.b() : (g() ? rs.a() : (a() ? dp.b() : (w() ? ub.a() : ou.a())));
                        if (entry.length() > 0) {
                            list.add(entry);
                            labels.add(tracker.n() ? u[139] : (g() ? u[133] : (a() ? u[96] : (w() ? u[116] : u[128]))));
                        }
                    } else if (nv.i() || nv.b()) {
                        if (nv.b()) {
                            String entry = tracker.n() ? rm.c() : (g() ? rs.c() : (a() ? dp.c() : (w() ? ub.c() : ou.b())));
                            if (entry.length() > 0) {
                                list.add(entry);
                                labels.add(tracker.n() ? u[118] : (g() ? u[98] : (a() ? u[105] : (w() ? u[123] : u[138]))));
                            }
                        }
                        String entry = tracker.n() ? rm.a() : (g() ? rs.b() : (a() ? dp.a() : (w() ? ub.d() : ou.c())));
                        if (entry.length() > 0) {
                            list.add(entry);
                            labels.add(tracker.n() ? u[143] : (g() ? u[135] : (a() ? u[101] : (w() ? u[99] : u[125]))));
                        }
                    } else {
                        // When none of the nv cases apply, the nv.e() detail is reported and
                        // loading fails.
                        session.e().a(u[127], u[97], nv.e());
                        return false;
                    }
                } else {
                    p = a(context, u[134], u[141]);
                    if (p == null) {
                        return false;
                    }
                    n = new fl(p, session);
                    // Below API 21 there is at most one candidate, taken from rl.
                    if (nv.d()) {
                        list.add(rl.b());
                        labels.add(u[130]);
                    } else if (nv.i()) {
                        list.add(rl.a());
                        labels.add(u[109]);
                    } else {
                        session.e().a(u[104], u[121], nv.e());
                        return false;
                    }
                }
                if (!list.isEmpty()) {
                    // Every candidate is written to the same file name, and FileOutputStream
                    // truncates it, so each attempt replaces the previous bytes.
                    File file = new File(context.getFilesDir().getPath(), u[117]);
                    try {
                        int index = 0;
                        while (index < list.size()) {
                            try {
                                OutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
                                stream.write(p5.a(list.get(index)));
                                stream.close();
                                gy.a(session);
                                // The loaded class's static method receives the file path;
                                // returning normally counts as success and sets q.
                                p.getMethod(u[132], String.class).invoke(null, file.getAbsolutePath());
                                q = true;
                                uw.g(u[103], u[136] + labels.get(index));
                                return true;
                            }
                            catch (InvocationTargetException invocationTargetException) {
                                // try the next candidate; only a failure of the last one is reported
                                if (index == list.size() - 1) {
                                    session.e().a(u[102], u[131], cq.a(invocationTargetException));
                                    return false;
                                }
                                ++index;
                            }
                            catch (IOException iOException) {
                                session.e().a(u[111], u[112] + iOException.getClass().getName() + u[108], cq.a(iOException));
                                return false;
                            }
                            catch (NoSuchMethodException noSuchMethodException) {
                                session.e().a(u[114], u[95], cq.a(noSuchMethodException));
                                return false;
                            }
                            catch (IllegalAccessException illegalAccessException) {
                                session.e().a(u[106], u[110], cq.a(illegalAccessException));
                                return false;
                            }
                        }
                    }
                    finally {
                        // The payload file is deleted whether loading succeeded or not.
                        file.delete();
                    }
                    return false;
                }
                // Reached when every candidate was empty.
                session.e().a(u[122], u[140], nv.e());
                return false;
            }
            finally {
                StrictMode.setThreadPolicy(policy);
            }
        }
        session.e().a(u[115], u[137], Build.BRAND + u[129] + Build.MODEL);
        return false;
    }

    /**
     * Runs at most once per process, since i is set before any check; when the class named by
     * u[13] loads, it logs and stops.
     */
    public static synchronized void a(sa session, Context context, String value, String extra) {
        if (i) {
            return;
        }
        i = true;
        try {
            if (Class.forName(u[13]) != null) {
                uw.g(u[15], u[14]);
                return;
            }
        }
        catch (ClassNotFoundException classNotFoundException) {
        }
        // Loads with skipChecks set, so device exclusion is not applied on this path.
        if (!a(context, session, true)) {
            uw.g(u[12], u[16]);
            return;
        }
        a = a(session, value, extra);
    }

    /**
     * Forwards the code -1 to a(int) when b.s is set.
     */
    public static void h() {
        if (b.s) {
            a(-1);
        }
    }

    /**
     * API 28 exactly.
     */
    static boolean y() {
        try {
            boolean matches = Build.VERSION.SDK_INT == 28;
            return matches;
        }
        catch (IllegalArgumentException illegalArgumentException) {
            throw illegalArgumentException;
        }
    }

    /**
     * API 26 or 27.
     */
    static boolean w() {
        try {
            boolean matches = Build.VERSION.SDK_INT == 26;
            if (!matches) return Build.VERSION.SDK_INT == 27;
            return true;
        }
        catch (IllegalArgumentException illegalArgumentException) {
            throw illegalArgumentException;
        }
    }

    /**
     * API 24 or 25.
     */
    static boolean a() {
        try {
            boolean matches = Build.VERSION.SDK_INT == 24;
            if (!matches) return Build.VERSION.SDK_INT == 25;
            return true;
        }
        catch (IllegalArgumentException illegalArgumentException) {
            throw illegalArgumentException;
        }
    }

    /**
     * Public dispatch entry: with m set, calls on View targets return the original result
     * untouched; otherwise gk.a runs with an ek built from the call, and j is bracketed around it
     * even when gk.a throws.
     */
    public static Object b(Object target, Method method, Object result, Object... args) {
        if (m && target instanceof View) {
            return result;
        }
        try {
            j.b();
            return gk.a(u[17], result, new ek(method, target, result, args), false);
        }
        finally {
            j.a();
        }
    }

    /**
     * True only when a backend exists and reports ready through d().
     */
    public static boolean e() {
        return n != null && n.d();
    }

    /**
     * True when the device matches either model list, x() or c().
     */
    public static boolean k() {
        return x() || c();
    }

    /**
     * Logs when k is turned off; D(), i(), r() and o() read k.
     */
    public static void a(boolean value) {
        k = value;
        if (!value) {
            uw.h(u[79], u[78]);
        }
    }

    /**
     * Requires the manufacturer prefix, then any of six model substrings, compared in lower case.
     */
    public static boolean c() {
        String model = Build.MODEL.toLowerCase();
        if (!Build.MANUFACTURER.toLowerCase().startsWith(u[7])) {
            return false;
        }
        if (model.contains(u[8])) return true;
        if (model.contains(u[10])) return true;
        if (model.contains(u[6])) return true;
        if (model.contains(u[11])) return true;
        if (model.contains(u[5])) return true;
        if (model.contains(u[9])) return true;
        return false;
    }

    /**
     * Adds the hook only for a method with no hook list yet, so repeated calls do not stack hooks.
     */
    public static synchronized void e(Method method, ov hook) {
        if (d.containsKey(method)) return;
        d(method, hook);
    }

    /**
     * Registers with parameter count 0 and without the seven-parameter limit, and only while D()
     * allows hooking.
     */
    public static synchronized void d(Method method, ov hook) {
        if (!D()) return;
        a(method, hook, 0, false);
    }

    /**
     * Stores the failure text, appends the backend's c() detail when it exists, and logs the
     * result.
     */
    private static synchronized void a(String message) {
        l = message;
        if (n != null && n.c() != null) {
            l = l + "" + n.c();
        }
        uw.g(u[82], u[81] + l);
    }

    public static void f() {
        m = true;
    }

    public static void s() {
        if (n == null) return;
        n.a();
    }

    /**
     * Returns true when the device should be excluded, checking in order: API above 28, a nonzero
     * static int field of Build.VERSION named by the table, reflection failure reading that field,
     * the model lists, then a manufacturer prefix.
     */
    static boolean a(sa session) {
        if (Build.VERSION.SDK_INT > 28) {
            return a(session, true, u[22]);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                if (Build.VERSION.class.getField(u[21]).getInt(null) != 0) {
                    return a(session, true, u[24]);
                }
            }
            catch (Exception exception) {
                return a(session, true, u[20]);
            }
        }
        if (k()) {
            // For listed models exclusion depends on gi.b(): they are excluded only when gi.b() is
            // false.
            return a(session, !gi.b(), u[23]);
        }
        if (Build.MANUFACTURER.toLowerCase().startsWith(u[19])) {
            return a(session, true, u[18]);
        }
        return false;
    }

    static String z() {
        return u[25];
    }

    /**
     * Removes the hook only while D() allows hooking.
     */
    public static synchronized void f(Method method, ov hook) {
        if (!D()) return;
        b(method, hook);
    }

    /**
     * The maps are read under the class lock, which is released before any callback runs, so hooks
     * can register or remove other hooks without deadlock.
     */
    private static Object a(Object target, Method method, Object result, Object[] args) {
        boolean firstHookOnly = ov.a;
        if (tl.t != null) {
            tl.t.a(method, args.length);
        }
        try {
            f4 invoker;
            CopyOnWriteArrayList<ov> hooks;
            synchronized (sm.class) {
                invoker = g.get(method);
                hooks = d.get(method);
            }
            // An invoker overrides the hook list, and its return value replaces the original
            // result.
            if (invoker != null) {
                return invoker.a(method, target, result);
            }
            if (hooks != null) {
                Iterator<ov> iterator = hooks.iterator();
                // The loop runs hooks in registration order over a snapshot; when ov.a is set, it
                // stops after the first hook. Hook return values are ignored and the original
                // result is returned.
                do {
                    if (!iterator.hasNext()) break;
                    iterator.next().a(method, target, args, result);
                } while (!firstHookOnly);
            }
            return result;
        }
        finally {
            // tl.t is read again here rather than reusing the earlier read.
            tl monitor = tl.t;
            if (monitor != null) {
                monitor.b();
            }
        }
    }

    /**
     * Mirrors registration: the backend uninstalls a method only when its hook list empties and no
     * invoker in g still covers it.
     */
    static synchronized void b(Method method, ov hook) {
        CopyOnWriteArrayList<ov> hooks = d.get(method);
        if (hooks == null) return;
        hooks.remove(hook);
        if (hooks.size() != 0) return;
        d.remove(method);
        if (n == null) return;
        if (g.containsKey(method)) return;
        n.a(method);
    }

    // writes the decoded payload into a jar in the cache dir and loads a class from it
    private static Class<?> a(Context context, String payload, String suffix) {
        // On API 26 and above the thread policy is replaced by ve.a() while the jar is written and
        // loaded; the original policy is restored in the finally block.
        StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
        if (Build.VERSION.SDK_INT >= 26) {
            StrictMode.setThreadPolicy(ve.a());
        }
        try {
            byte[] byArray = p5.a(payload);
            // The jar lives in the cache directory under a name built from the suffix, so each
            // payload pair has its own cached file that is reused once it exists.
            File file = new File(context.getCacheDir(), u[32] + suffix + u[27]);
            Object loader = file;
            if (!ov.b) {
                if (!file.exists()) {
                    // Writing to a temp file and renaming afterwards keeps a partly written jar
                    // from appearing under the final name.
                    File tempFile = File.createTempFile(u[26], u[29], context.getCacheDir());
                    JarOutputStream stream = new JarOutputStream(new FileOutputStream(tempFile));
                    stream.putNextEntry(new JarEntry(u[28]));
                    stream.write(byArray);
                    stream.closeEntry();
                    stream.close();
                    tempFile.renameTo(file);
                }
                // A loader class named by the table is built reflectively from the jar path, the
                // cache directory as a second path, a null third argument and this class's loader
                // as parent.
                loader = Class.forName(u[33]).getConstructor(String.class, String.class, String.class, ClassLoader.class).newInstance(file.getPath(), context.getCacheDir().getAbsolutePath(), null, sm.class.getClassLoader());
            }
            // Calls a one-String method on the loader to get the class named by u[30]; with ov.b
            // set no loader is built and the call is made on the File object instead. Listed
            // checked exceptions give null.
            return (Class<?>) loader.getClass().getMethod(u[31], String.class).invoke(loader, u[30]);
        }
        catch (ClassNotFoundException classNotFoundException) {
            return null;
        }
        catch (IOException iOException) {
            return null;
        }
        catch (NoSuchMethodException noSuchMethodException) {
            return null;
        }
        catch (InvocationTargetException invocationTargetException) {
            return null;
        }
        catch (IllegalAccessException illegalAccessException) {
            return null;
        }
        catch (InstantiationException instantiationException) {
            return null;
        }
        finally {
            StrictMode.setThreadPolicy(threadPolicy);
        }
    }

    /**
     * Full setup; each failure records its own message through a(String), readable through n(),
     * and only success sets c.
     */
    public static synchronized boolean a(Context context, sa session, boolean enable, String value, String extra) {
        l = null;
        // On API 21 and above, setup is refused while b.i is set.
        if (d() && b.i) {
            a(u[74]);
            return false;
        }
        t();
        if (!a(context, session, false)) {
            a(u[71]);
            return false;
        }
        if (value != null) {
            a(session, context, value, extra);
        }
        if (n == null || !n.d()) {
            a(u[75]);
            return false;
        }
        try {
            // The backend's prepare step, the u() self-test and the backend's b() must all pass;
            // n.a() in the finally block runs whether these succeed, fail or throw.
            if (!n.a(context, enable)) {
                a(u[70]);
                return false;
            }
            if (!u()) {
                a(u[72]);
                return false;
            }
            if (!n.b()) {
                a(u[73]);
                return false;
            }
            r0.a();
        }
        finally {
            n.a();
        }
        c = true;
        return true;
    }

    /**
     * Methods with more than seven parameters are rejected before registration, and the parameter
     * count is passed to the backend.
     */
    public static synchronized void a(Method method, ov hook) {
        if (!D()) return;
        Class<?>[] parameterTypes = method.getParameterTypes();
        if (parameterTypes.length > 7) {
            throw new IllegalArgumentException(u[80]);
        }
        a(method, hook, parameterTypes.length, false);
    }

    /**
     * Calls a static two-String method on the loaded class and unboxes its Boolean; any reflection
     * failure is reported and gives false.
     */
    private static boolean a(sa session, String value, String extra) {
        try {
            boolean result = (Boolean) p.getMethod(u[37], String.class, String.class).invoke(null, value, extra);
            uw.g(u[35], u[34] + result + u[36] + value);
            return result;
        }
        catch (NoSuchMethodException noSuchMethodException) {
            session.e().a(u[40], u[38], cq.a(noSuchMethodException));
            return false;
        }
        catch (IllegalAccessException illegalAccessException) {
            session.e().a(u[39], u[43], cq.a(illegalAccessException));
            return false;
        }
        catch (InvocationTargetException invocationTargetException) {
            session.e().a(u[42], u[41], cq.a(invocationTargetException));
            return false;
        }
    }

    public static synchronized String n() {
        return l;
    }

    /**
     * True only after setup succeeded and while k is set.
     */
    public static synchronized boolean r() {
        if (!c) return false;
        if (k) return true;
        return false;
    }

    public static synchronized void m() {
        s = false;
    }

    public static void b(boolean value) {
        b_4 = value;
        if (!value) {
            uw.h(u[77], u[76]);
        }
    }

    /**
     * Like e(Method, ov), but it goes through the parameter-count-checked registration.
     */
    public static synchronized void c(Method method, ov hook) {
        if (d.containsKey(method)) return;
        a(method, hook);
    }

    public static synchronized void j() {
        s = true;
    }

    public static void q() {
        m = false;
    }

    /**
     * Gives other classes access to the private dispatch method.
     */
    static Object access$500(Object target, Method method, Object result, Object[] args) {
        return a(target, method, result, args);
    }

    /**
     * Requires an exact manufacturer match, then any of five model substrings.
     */
    public static boolean x() {
        String model = Build.MODEL.toLowerCase();
        if (!Build.MANUFACTURER.toLowerCase().equals(u[86])) {
            return false;
        }
        if (model.contains(u[85])) return true;
        if (model.contains(u[88])) return true;
        if (model.contains(u[87])) return true;
        if (model.contains(u[84])) return true;
        if (model.contains(u[83])) return true;
        return false;
    }

    /**
     * Reports an h4.z event with the reason only when matched is true, then returns matched
     * unchanged, so callers can return its result directly.
     */
    private static boolean a(sa session, boolean matched, String reason) {
        if (matched) {
            session.e().a(h4.z, new v9(reason));
        }
        return matched;
    }

    /**
     * Creates the hook list on first registration and tells the backend to install the method
     * unless an invoker already covers it. With ov.b set nothing is stored and hc.b_4 is
     * incremented instead; the hook is returned either way.
     */
    static synchronized ov a(Method method, ov hook, int parameterCount, boolean flag) {
        boolean bypass = ov.b;
        boolean hooked = d.containsKey(method);
        if (!bypass) {
            if (!hooked) {
                if (n != null && !g.containsKey(method)) {
                    n.a(method, parameterCount, flag);
                }
                d.put(method, new CopyOnWriteArrayList<>());
            }
            d.get(method).add(hook);
        }
        if (bypass) {
            hc.b_4++;
        }
        return hook;
    }

    /**
     * Registers the hook on every declared method with the given name, then walks up the
     * superclass chain until it reaches null. With ov.a set the loop stops after the first
     * declared method examined, whether or not its name matched.
     */
    public static void a(Class<?> type, String name, ov hook) {
        boolean firstOnly = ov.a;
        if (type == null) {
            return;
        }
        Method[] methodArray = type.getDeclaredMethods();
        int length = methodArray.length;
        int index = 0;
        while (index < length) {
            Method method = methodArray[index];
            if (method.getName().equals(name)) {
                e(method, hook);
            }
            ++index;
            if (firstOnly) break;
        }
        a(type.getSuperclass(), name, hook);
    }

    public static boolean A() {
        return a;
    }

    static boolean B() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static boolean C() {
        if (j.c() > 0) return true;
        return false;
    }

    /**
     * Hooking requires c; then with s false the answer follows k, and with s true it follows b_4.
     * For example, c true, s true, k true and b_4 false gives false.
     */
    public static synchronized boolean D() {
        if (!c) return false;
        if (!s && k) return true;
        if (!s) return false;
        if (!b_4) return false;
        return true;
    }

    /**
     * True when f is set but setup has not succeeded.
     */
    public static synchronized boolean v() {
        if (!f) return false;
        if (c) return false;
        return true;
    }

    /**
     * Checks run in a fixed order, so the first match wins; for example f true, k false, b_4 true
     * and c true falls through to the last entry.
     */
    public static synchronized String o() {
        if (!f) return u[147];
        if (!k && !b_4) return u[145];
        if (!c) return u[146];
        if (k && b_4) return u[144];
        if (k) return u[149];
        return u[148];
    }

    /**
     * Does nothing while D() allows hooking; otherwise it requests a garbage collection on API 21
     * and above and clears r.
     */
    static void p() {
        try {
            if (!D()) {
                throw new Exception();
            }
        }
        catch (Exception exception) {
            if (d()) {
                Runtime.getRuntime().gc();
            }
            r = false;
        }
    }

    // loads a fixed set of classes up front; failures are ignored
    private static void t() {
        // A single try block, so the first class that fails to load skips every class after it.
        try {
            Class.forName(u[45]);
            Class.forName(u[68]);
            Class.forName(u[62]);
            Class.forName(u[67]);
            Class.forName(u[59]);
            Class.forName(u[64]);
            Class.forName(u[65]);
            Class.forName(u[44]);
            Class.forName(u[57]);
            Class.forName(u[49]);
            Class.forName(u[54]);
            Class.forName(u[46]);
            Class.forName(u[51]);
            Class.forName(u[55]);
            Class.forName(u[56]);
            Class.forName(u[48]);
            Class.forName(u[58]);
            Class.forName(u[66]);
            Class.forName(u[50]);
            Class.forName(u[47]);
            Class.forName(u[63]);
            Class.forName(u[52]);
            Class.forName(u[60]);
            Class.forName(u[69]);
            Class.forName(u[53]);
            Class.forName(u[61]);
        }
        catch (Exception exception) {
        }
    }

    // installs test hooks, triggers them and reports whether all of them fired
    private static boolean u() {
        checks: {
            Method method;
            Method trigger;
            ov hook;
            try {
                // The first test hooks a one-String method of a1 with parameter count 1 and then
                // calls it.
                a(a1.class.getDeclaredMethod("", String.class), new pq(), 1, false);
                a1._access$300(u[93]);
                // Below API 24 a second test hooks a no-argument GregorianCalendar method,
                // triggers it through setGregorianChange, calls f and triggers it again; when ov.a
                // is clear the remaining test is skipped.
                if (!B()) {
                    Method changeMethod = GregorianCalendar.class.getDeclaredMethod(u[94]);
                    ov changeHook = a(changeMethod, new pr(), 0, false);
                    new GregorianCalendar().setGregorianChange(new Date());
                    f(changeMethod, changeHook);
                    new GregorianCalendar().setGregorianChange(new Date());
                    if (!ov.a) {
                        break checks;
                    }
                }
                method = GregorianCalendar.class.getDeclaredMethod(u[92], int.class, int.class);
                trigger = GregorianCalendar.class.getDeclaredMethod(u[89]);
                if (method == null || trigger == null) {
                    break checks;
                }
                // The last test hooks a two-int GregorianCalendar method and triggers it through a
                // no-argument method called by reflection; any exception from that call is
                // ignored.
                hook = a(method, new pi(), 0, false);
            }
            catch (NoSuchMethodException noSuchMethodException) {
                uw.i(u[91], u[90], noSuchMethodException);
                return false;
            }
            try {
                trigger.invoke(new GregorianCalendar());
                f(method, hook);
                trigger.invoke(new GregorianCalendar());
            }
            catch (Exception exception) {
            }
        }
        // Passes only if r, o and h are all set by the time the tests finish.
        return r && o && h;
    }

    /**
     * When b.s is set, posts an m0 through ni.c, logs, and passes the code to a static int method
     * on the loaded class; any exception is logged rather than thrown.
     */
    public static void a(int code) {
        if (b.s) {
            ni.c(new m0());
            uw.a(u[0], u[3]);
            try {
                p.getMethod(u[4], int.class).invoke(null, code);
            }
            catch (Exception exception) {
                uw.a(u[2], u[1] + exception);
            }
        }
    }
}
