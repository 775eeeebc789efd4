/*
 * Coordinates experiment state at run time. It holds user attributes (a), enrollment records (C),
 * metrics (H), the event tracker (J), the dispatcher (z) and the ck engine (l), which works out
 * which experiments are active. Most public event methods return at once after shutdown (q).
 * Otherwise they notify the g3 observers, record the event in H and J under this object's monitor,
 * and then call z.b(). Attribute changes and id-set changes ask l to recompute through a(Map, Map,
 * hc) with a callback object. Listener notifications are captured under the lock and posted
 * through nv.a after it is released.
 */
package com.apptimize;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class pa {
    /**
     * Taken from configProvider.g() before any other field is set; d() later uses its a() and c()
     * values to update the cached t1.
     */
    private final ax h;
    final v4 z;
    private final vm a;
    private final gw f;
    private final gv H;
    private final d7 C;
    final a_ J;
    private final ef D;
    /**
     * Experiment ids restored from the cached t1 at construction, or an empty set. a(Long),
     * b(Long) and l() change it, u() persists it, and each ck recompute call receives it.
     */
    private final Set<Long> x;

    private final Context I;

    /**
     * Copy-on-write, so w() can copy the list while add and remove run under the monitor.
     */
    private List<Apptimize.OnExperimentsProcessedListener> b;

    private Apptimize.OnExperimentRunListener w;
    private Apptimize.OnTestRunListener i;
    private Apptimize.OnTestEnrollmentChangedListener m;

    /**
     * Both reflective methods are resolved by a(); b(n2) uses them only when both are non-null and
     * r is true.
     */
    private Method v;
    private Method j;

    /**
     * Cached unmodifiable result of h(). It is set to null whenever enrollment changes or
     * processed, enrollment and unenrollment notices are sent, so the next h() call rebuilds it.
     */
    private Map<String, ApptimizeTestInfo> F;

    /**
     * Ids that have already produced a run event since the last b(cold, settings), which clears
     * it. a(String) and e(long) use add() returning false to detect repeats.
     */
    private final Set<Long> G;
    private final boolean r;
    private boolean d;

    final boolean n;

    private fc B;

    /**
     * Running total kept by a(Integer) when persistence is disabled; l.k() is called when the
     * total comes back to zero.
     */
    private int o;

    private final ck l;
    private final np y;

    private sa u;

    private final String e;

    private final dc t;

    private String g;

    private ug s;

    private final fp A;

    private final f3 k;

    /**
     * Listeners registered through a(qy); copy-on-write so they can be added while others iterate.
     */
    List<qy> E = new CopyOnWriteArrayList<qy>();
    /**
     * Observers told about every tracked event and variable lookup. Copy-on-write lets c(String,
     * rj, Map) and a(long) iterate without holding the monitor.
     */
    private List<g3> c = new CopyOnWriteArrayList<g3>();

    /**
     * Shutdown flag set by g(). It is volatile so the unlocked early-return checks at the top of
     * the event methods see it without taking the monitor.
     */
    volatile boolean q = false;

    public pa(final np stateStore,
              final a_ eventTracker,
              final f3 dataSource,
              final gv metrics,
              final vm userAttributes,
              final gw flags,
              ef groups,
              final d7 enrollmentStore,
              final Apptimize.OnExperimentRunListener experimentRunListener,
              final Apptimize.OnTestRunListener testRunListener,
              final Apptimize.OnTestEnrollmentChangedListener enrollmentListener,
              final List<Apptimize.OnExperimentsProcessedListener> listeners,
              final dc userIdentity,
              final String localSessionIdentifier,
              final String deviceId,
              final String userId,
              final Map<String, Object> triggerValues,
              final Map<String, Object> defaultValues,
              final px eventDatabase,
              final px warningDatabase,
              final qv extraListener,
              final v4 dispatcher,
              final Context context,
              final sa configProvider,
              final fc diagnostics,
              final boolean enabled,
              final boolean debugMode,
              final boolean ready) {

        // Read before the other fields because it comes from the same configProvider that is
        // stored in u further down.
        this.h = configProvider.g();
        G = new HashSet<>();
        v = null;
        j = null;
        F = null;

        this.y = stateStore;
        this.J = eventTracker;
        this.k = dataSource;
        this.H = metrics;
        this.a = userAttributes;
        this.f = flags;
        this.D = groups;
        this.C = enrollmentStore;
        this.t = userIdentity;
        this.e = deviceId;
        this.g = userId;

        this.z = dispatcher;
        this.I = context;
        this.u = configProvider;

        this.w = experimentRunListener;
        this.i = testRunListener;
        this.m = enrollmentListener;
        // The caller's list is copied into a fresh copy-on-write list, so later add and remove
        // calls never change the caller's list; a null list just leaves it empty.
        this.b = new CopyOnWriteArrayList<Apptimize.OnExperimentsProcessedListener>();
        if (listeners != null) {
            this.b.addAll(listeners);
        }

        this.n = enabled;
        this.B = diagnostics;
        this.r = debugMode;
        this.d = ready;

        // Queue built over us.b; b(g2, String, String, boolean) submits its lj task here instead
        // of running it on the caller's thread.
        this.A = new fp(us.b);

        // Resolves the reflective methods v and j before anything else can call b(n2).
        this.a();

        // s is built from a gx chain over this object and the u.a() config; if the method lookup
        // throws, the error is logged and s is left unassigned.
        try {
            this.s = new gx(this).a(K[61], pa.class.getDeclaredMethod("", Integer.class)).a(this.u.a());
        } catch (final NoSuchMethodException noSuchMethodException) {
            uw.c(p, K[60], noSuchMethodException);
        }

        groups.a(new tt(this));

        // The list order is qa over the diagnostics object, then the groups' callback, then the
        // caller's extraListener; ck receives them in this order.
        List<qv> experimentListeners = new ArrayList<qv>();

        qv legacyListener = new qa(this.B);
        experimentListeners.add(legacyListener);

        qv legacyCallback = groups.f();
        experimentListeners.add(legacyCallback);
        experimentListeners.add(extraListener);

        // The engine shares the state store, both event databases, flags, ids and config with this
        // object, and it takes this object as its owner.
        this.l = new ck(stateStore,
                eventDatabase,
                warningDatabase,
                experimentListeners,
                this,
                this.B,
                flags,
                deviceId,
                userId,
                localSessionIdentifier,
                configProvider,
                groups.a());

        // Registration with the dispatcher and the engine happens only after l exists, because the
        // t0 wrapper is attached to l itself.
        this.z.a(this);
        this.l.a(new t0(this));

        // If a cached state exists, the previously stored experiment id set is reused and logged;
        // otherwise x starts empty.
        final t1 cached = stateStore.g();
        if (cached != null) {
            this.x = cached.g();
            uw.h(p, K[59] + this.x.toString());
            if (g8.c != 0) {
                hc.d = !hc.d;
            }
        } else {
            this.x = new HashSet<Long>();
        }

        // Runs last because a(Map, Map) passes x, d and b() into l, and all of them must already
        // be initialised.
        this.a(triggerValues, defaultValues);
    }

    // Accessors called by the helper task classes.
    static void access$100(pa manager, boolean reEnroll, gr settings) {
        manager.b(reEnroll, settings);
    }

    static void access$1300(pa manager, Integer count) {
        manager.a(count);
    }

    static void access$1500(pa manager, Map triggerAttributes, Map defaultAttributes) {
        manager.a(triggerAttributes, defaultAttributes);
    }

    static d5 access$1700(pa manager, long experimentId) {
        return manager.d(experimentId);
    }

    static void access$400(pa manager, ds previous, ds current) {
        manager.a(previous, current);
    }

    static void access$500(pa manager, n2 model) {
        manager.c(model);
    }

    static void access$600(pa manager, n2 model, Apptimize.UnenrollmentReason reason) {
        manager.a(model, reason);
    }

    static void access$700(pa manager, boolean reEnroll, gr settings) {
        manager.a(reEnroll, settings);
    }

    /**
     * Hands the sink an rq wrapper around this object; the sink decides when to use it.
     */
    public void a(final qf sink) {
        sink.a(new rq(this));
    }

    static final String p = pa.class.getSimpleName();

    /**
     * Looks up a class by name and two static methods on it, one taking (String, Map) and one
     * taking (String, String[]). A missing class is logged at one level and a missing method at
     * another; in either case v and j keep whatever the earlier lookups assigned.
     */
    private void a() {
        synchronized (this) {
            try {
                final Class<?> targetClass = Class.forName(K[76]);
                this.v = targetClass.getDeclaredMethod(K[77], String.class, Map.class);
                this.j = targetClass.getDeclaredMethod(K[73], String.class, String[].class);

                uw.h(p, K[75]);
            } catch (final ClassNotFoundException e) {
                uw.h(p, K[72]);
            } catch (final NoSuchMethodException e) {
                uw.a(p, K[74]);
            }
        }
    }

    /**
     * Derives the metric name suffix. For events other than rj.d and rj.g the given name comes
     * back unchanged. For those two kinds the name is rebuilt from attribute values: a first part
     * when its key is present, then a second part picked by one of two attribute-value tests, then
     * a third part. Each later part gets its separator only when name is already non-empty. For
     * example, if only the third key is present, the result is just that value with no leading
     * separator.
     */
    private static String b(String eventName, rj eventData, Map<String, Object> attributes) {
        String name = eventName;
        if (eventData == rj.d || eventData == rj.g) {
            name = "";

            if (attributes.containsKey(K[23])) {

                name = "" + attributes.get(K[12]);
            }

            // The two value tests are exclusive: the second is checked only when the first
            // attribute does not match its expected string.
            if (K[17].equals(attributes.get(K[16]))) {
                if (attributes.containsKey(K[14])) {

                    if (name.length() > 0) {
                        name += K[19];
                    }

                    name += attributes.get(K[24]);
                }
            } else if (K[25].equals(attributes.get(K[18]))) {

                if (attributes.containsKey(K[13])) {
                    if (name.length() > 0) {
                        name += K[22];
                    }

                    name += attributes.get(K[11]);
                }
            }

            // The third part is read from different keys depending on whether something came
            // before it, and a separator is prepended only in the non-empty case.
            if (attributes.containsKey(K[21])) {
                if (name.length() > 0) {
                    name += K[20] + attributes.get(K[15]) + "";
                } else {
                    name += attributes.get(K[26]);
                }
            }
        }

        return name;
    }

    final synchronized void i() {
        // Runs an lw task for this object on the us.c executor instead of the calling thread;
        // synchronized so the submit is ordered with other locked work.
        us.c.submit(new lw(this));
    }

    /**
     * Clears the cached test info and copies the processed-listener list under the lock, then
     * posts an lv task with the copy. Listeners added or removed during notification therefore
     * don't affect this round.
     */
    final void w() {
        final LinkedList<Apptimize.OnExperimentsProcessedListener> localListeners;
        synchronized (this) {
            uw.m(p, K[45]);
            this.F = null;
            localListeners = new LinkedList<Apptimize.OnExperimentsProcessedListener>(this.b);
        }

        nv.a(new lv(this,
                localListeners));
    }

    private void a(final ds previous,
                   final ds current) {
        // ds.a compares the two states and reports differences to a ui callback bound to this
        // object; previous may be null, as e(String) passes.
        ds.a(previous, current, new ui(this));
    }

    /**
     * Records an enrollment session number (model.k()) under two tm.f attribute keys: id followed
     * by l(), and f() followed by l(). For example, id 42 with l() 3 gives the key "423". Both
     * keys are written when either is missing, and nothing is written when k() is -1 or the
     * experiment is unknown.
     */
    private void c(final long id) {
        final n2 model = this.b(id);
        if (model == null) {
            return;
        }

        if (model.k() != -1) {
            final String SESSION_ID = id + "" + model.l();
            final String sessionIdTramp = model.f() + "" + model.l();

            if (this.a.a(tm.f, SESSION_ID) == null || this.a.a(tm.f, sessionIdTramp) == null) {
                uw.i(p, K[39] + SESSION_ID + K[40] + sessionIdTramp + K[37] + String.valueOf(model.k()));
                // These writes go through a(tm, String, Object) and then a(tm, Map), which skips
                // recomputation for tm.f, so storing session numbers never triggers re-enrollment.
                this.a(tm.f, SESSION_ID, new Integer(model.k()));
                this.a(tm.f, sessionIdTramp, new Integer(model.k()));
            } else {
                uw.i(p, K[38]);
            }
        }
    }

    /**
     * Applies an attribute update and asks for recomputation only when vm reports a material
     * change. Updates of type tm.f are stored but never trigger recomputation.
     */
    public synchronized void a(final tm eventType,
                               final Map<String, Object> attributes) {
        if (this.q) {
            return;
        }
        final boolean materialChange = this.a.a(eventType, attributes);
        if (!materialChange) {
            return;
        }
        if (eventType == tm.f) {
            return;
        }
        this.b(K[32]);
    }

    /**
     * Post-recompute step that does not clear the run-event set. It stores the current state in C
     * and, when reEnroll is set, reports the active ids with their d5 summaries to J. It
     * dispatches at once when the settings value c() exceeds H.g() or J.f() asks for it.
     */
    private synchronized void a(final boolean reEnroll,
                                final gr settings) {
        uw.p(p, K[3]);

        final ds exps = this.q();
        if (exps != null) {
            this.C.a(exps);
        }

        if (reEnroll) {
            final List<d5> active = new LinkedList<d5>();
            for (final Long experimentId : this.c()) {
                active.add(this.d(experimentId.longValue()));
                if (g8.c != 0) {
                    break;
                }
            }
            this.J.a(this.c(), active);
        }


        if (settings.c() > this.H.g() || this.J.f()) {
            this.z.a();
        }
    }

    /**
     * Full post-recompute step. It clears the per-run event set G, reports the active experiments
     * to J with mode -1 for a cold start or the current state's mode otherwise, stores the state
     * in C, and updates metric settings. It then refreshes SDK attributes and finally schedules
     * dispatch, runs the lw task and notifies processed listeners.
     */
    private synchronized void b(final boolean cold,
                                final gr settings) {

        this.G.clear();

        // Builds one d5 summary per active id; unknown ids get the -1 placeholder summary from
        // d(long).
        final List<d5> active = new LinkedList<d5>();
        for (final Long experimentId : this.c()) {
            active.add(this.d(experimentId.longValue()));
            if (g8.c != 0) {
                break;
            }
        }
        final int mode;

        if (cold) {
            this.J.a(-1, this.c(), active);

            if (g8.c != 0) {
                mode = this.v().b().g();
                this.J.a(mode, this.c(), active);
            }
        } else {
            mode = this.v().b().g();
            this.J.a(mode, this.c(), active);
        }

        this.C.a(this.q());

        this.H.a(settings.e(), settings.f());

        Map<String, Object> loadedEvent;
        // A failure while reading identity attributes is logged and replaced by an empty map, so
        // the attribute update below still runs.
        try {
            loadedEvent = this.t.a();
        } catch (final RuntimeException e) {
            uw.m(p, K[27], e);
            loadedEvent = new HashMap<String, Object>();
        }

        // When the tm.j attributes change, the active experiment list is reported to J a second
        // time so the tracker sees the new values.
        final boolean sdkAttributeChange = this.a.a(tm.j, loadedEvent);
        if (sdkAttributeChange) {
            this.J.a(this.c(), active);
        }

        // Order matters: dispatch is scheduled, then the lw task is submitted, and only then does
        // w() clear the test-info cache and notify listeners.
        this.z.b();
        this.i();
        this.w();
    }

    public synchronized void a(final tm type) {
        this.a(Arrays.asList(type));
    }

    public synchronized void a(final Map<String, Object> attrs) {
        this.a(tm.i, attrs);
    }

    public synchronized void a(final qy listener) {
        this.E.add(listener);
    }

    /**
     * Passes offline-collected records straight to the event tracker; it does nothing after
     * shutdown.
     */
    public void b(final List<s5> offlineData) {
        if (this.q) {
            return;
        }
        this.J.a(offlineData);
    }

    public synchronized Map<String, Object> a(final r4 info) {
        return this.a.a(info);
    }

    /**
     * Tracks a named event of kind size. Tracing runs before the null check, so a null name is
     * traced with a placeholder and then raises NullPointerException. Observers are notified
     * before the lock is taken. The metric is counted as 1.0 under the kind's v3 prefix plus the
     * name derived by b(String, rj, Map), except for rj.m and rj.e.
     */
    public void a(final String eventName, final rj size, final Map<String, Object> params) {
        if (this.q) {
            return;
        }

        tl methodTracer = tl.t;
        if (methodTracer != null) {
            tl.a(K[43] + size + K[42] + ((eventName == null) ? K[41] : eventName) + "");
        }
        if (eventName == null) {
            throw new NullPointerException(K[44]);
        }

        this.c(eventName, size, params);

        synchronized (this) {

            if (size != rj.m && size != rj.e) {

                this.H.a(size.getV3Prefix() + pa.b(eventName, size, params), 1.0);
            }

            this.J.a(eventName, size, params);
            this.z.b();
        }
    }

    /**
     * Adjusts a counter by n. When persistence is enabled the value is handed to s and the method
     * returns. Otherwise o accumulates, and l.k() runs when o is exactly 0. For example, +1 then
     * -1 leaves o at 0 and triggers l.k(), and an n of 0 with o already 0 triggers it as well.
     */
    private void a(final Integer n) {
        uw.g(p, K[1] + n);
        final boolean disablePersistence = this.u.a().d();
        if (!disablePersistence) {
            this.s.a(K[0], n);
            if (g8.c == 0) {
                return;
            }
        }

        this.o += n;
        uw.g(p, K[2] + this.o);
        if (this.o != 0) {
            return;
        }

        synchronized (this) {
            this.l.k();
        }
    }

    /**
     * Counts a plain event once in H and records it in J with an empty parameter map. Observers
     * are notified before the lock is taken, as in a(String, rj, Map).
     */
    public void c(final String eventName) {
        if (this.q) {
            return;
        }
        final HashMap<String, Object> parsed = new HashMap<String, Object>();
        this.c(eventName, rj.j, parsed);

        synchronized (this) {
            this.H.a(eventName, 1.0);
            this.J.a(eventName, rj.j, parsed);
            this.z.b();
        }
    }

    /**
     * Records a metric value through H.b and stores the value in J's parameter map under K[46].
     * Here observers are notified inside the lock, after J.
     */
    public void a(final String metricName,
                  final double value) {
        if (this.q) {
            return;
        }
        synchronized (this) {
            this.H.b(metricName, value);
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put(K[46], value);
            this.J.a(metricName, rj.j, map);
            this.c(metricName, rj.j, map);
            this.z.b();
        }
    }

    /**
     * Same flow as a(String, double), but the value goes through H.a and into the map under K[29].
     */
    public void b(final String metricName, final double value) {
        if (this.q) {
            return;
        }
        synchronized (this) {
            this.H.a(metricName, value);

            Map<String, Object> map = new HashMap<>();
            map.put(K[29], value);
            this.J.a(metricName, rj.j, map);
            this.c(metricName, rj.j, map);
            this.z.b();
        }
    }

    /**
     * Counts a named event once and records it with an empty parameter map; observers are notified
     * inside the lock, after J.
     */
    public void f(final String name) {
        if (this.q) {
            return;
        }
        synchronized (this) {
            this.H.a(name, 1.0);
            final HashMap<String, Object> parsed = new HashMap<String, Object>();
            this.J.a(name, rj.j, parsed);
            this.c(name, rj.j, parsed);
            this.z.b();
        }
    }

    /**
     * Passes a batch of events straight to J.b; it does nothing after shutdown.
     */
    public void c(final List<s5> events) {
        if (this.q) {
            return;
        }
        this.J.b(events);
    }

    /**
     * Handles a user id change only when cq.a reports the old and new ids as different. The old
     * state's experiments are unenrolled before l learns the new id, because a(ds) reads l.i()
     * first. Five attribute types are then reset, which triggers recomputation, and the new state
     * is diffed against null so every experiment in it is reported as new.
     */
    public void e(final String customerUserId) {
        synchronized (this) {
            if (!cq.a(this.g,
                    customerUserId)) {
                this.a(this.l.i());
                this.g = customerUserId;
                this.J.a(customerUserId);
                this.l.a(customerUserId);

                this.a(Arrays.asList(tm.i,
                        tm.b,
                        tm.k,
                        tm.g,
                        tm.d));
                this.a(null, this.l.i());
            }
        }
    }

    /**
     * Sends a CUSTOMER_USER_ID_CHANGED unenrollment notice for each experiment that
     * oldState.a(oldState.e()) returns; a null state sends nothing.
     */
    private void a(final ds oldState) {
        if (oldState == null) {
            return;
        }

        for (final n2 exp : oldState.a(oldState.e())) {
            this.a(exp, Apptimize.UnenrollmentReason.CUSTOMER_USER_ID_CHANGED);
            if (g8.c != 0) {
                break;
            }
        }
    }

    /**
     * Gathers everything for an upload under the lock: state, metric settings, both attribute
     * maps, timestamp, events and tags. It returns early if there is no state or no tags. The
     * network call runs outside the lock, and the settings and events are marked as sent only when
     * a connection comes back.
     */
    public void x() {
        if (this.q) {
            return;
        }
        t1 result;
        gr settings;
        Map<String, Object> persistent;
        Map<String, Object> temporary;
        long timestamp;
        List<JSONObject> events;
        List<String> tags;
        synchronized (this) {
            result = this.l.f();
            if (result == null) {
                uw.o(p, K[51]);
                return;
            }
            settings = this.H.h();
            persistent = this.a.f();
            temporary = this.a.g();
            timestamp = this.H.g();
            events = this.J.b();
            tags = result.b().f();
            if (tags == null || tags.size() == 0) {
                uw.o(p, K[52]);
                return;
            }
        }

        // q() is read here outside the earlier snapshot, so it reflects the state at call time
        // rather than when the other values were captured.
        final HttpURLConnection conn = this.z.a(tags,
                result,
                settings,
                persistent,
                temporary,
                timestamp,
                events,
                this.q());

        if (conn != null) {
            this.H.a(settings);
            this.J.a(events, conn);
        }
    }

    /**
     * Called when a variable named name is accessed. It finds the test id for the name and that
     * test's model, and acts only when the name is also in exps.a(). Run listeners are notified on
     * every access. The metric, J event, session bookkeeping and dispatch happen only the first
     * time the id enters G in the current run.
     */
    public synchronized void a(final String name) {
        if (this.q) {
            return;
        }
        uw.m(p, K[4]);
        this.F = null;
        final ds exps = this.q();
        if (exps == null) {
            return;
        }
        final Long testId = (Long) exps.h().get(name);
        if (testId == null) {
            return;
        }
        final n2 v = this.b(testId.longValue());
        if (v == null) {
            return;
        }
        if (exps.a().containsKey(name)) {

            // C.a returns whether this is the first recorded event for the id and session number
            // k(); this decides the firstEvent flag passed to listeners.
            final boolean firstEvent = this.C.a(testId.longValue(), v.k());

            this.a(testId, firstEvent);
            if (!this.G.add(testId)) {
                return;
            }

            tl methodTracer = tl.t;
            if (methodTracer != null) {
                tl.a(K[5] + testId + "" + v.n() + "" + v.h());
            }

            this.H.a(testId.longValue());
            this.J.a(this.d(testId.longValue()));

            this.c(testId.longValue());
            this.z.b();
        }
    }

    synchronized void a(final g2 settings,
                        final String source,
                        final String version,
                        final boolean forcedRestart) {
        if (this.q) {
            return;
        }
        // Forwards new settings to l together with metric settings, the id set x, the ready flag d
        // and a fresh b() snapshot; this variant passes forcedRestart and no callback.
        this.l.a(settings, source, version, forcedRestart, this.H.h(), this.x, this.d, this.b(), null);
    }

    public synchronized void a(final g2 settings,
                               final String source,
                               final String version,
                               final hc callback) {
        if (this.q) {
            return;
        }
        this.l.a(settings, source, version, this.H.h(), this.x, this.d, this.b(), callback);
    }

    /**
     * Builds an of snapshot of identity, attribute, flag, data-source, group and diagnostics
     * values for l. The source mode is 0 when no state exists yet, otherwise the state's b().g()
     * value.
     */
    final synchronized of b() {
        int source = 0;
        if (this.v() != null) {
            source = this.v().b().g();
        }

        return new of(this.t,
                this.p(),
                this.s(),
                this.y(),
                this.k(),
                this.f(),
                this.B.f(),
                source);
    }

    void b(final g2 configModel,
           final String v2MappingString,
           final String v3MappingString,
           final boolean force) {
        // Queued on A, so the lj task runs on the fp queue's executor in submission order, not on
        // the caller's thread.
        this.A.a(new lj(this, configModel, v2MappingString, v3MappingString, force));
    }

    public synchronized void b(final Apptimize.OnExperimentsProcessedListener processedListener) {
        // Removing a listener that was never added leaves the list unchanged.
        this.b.remove(processedListener);
    }

    public synchronized void a(final Apptimize.OnExperimentsProcessedListener processedListener) {
        this.b.add(processedListener);
    }

    /**
     * Passes test data straight to l; it does nothing after shutdown.
     */
    public synchronized void a(final g2 testData) {
        if (this.q) {
            return;
        }
        this.l.a(testData);
    }

    public static Map<String, Object> a(final vm model,
                                        final tm eventType) {
        return model.a(eventType);
    }

    public synchronized Object a(final tm eventType, final String attributeName) {
        return this.a.a(eventType, attributeName);
    }

    public synchronized Map<String, Object> b(final tm eventType) {
        return this.a.a(eventType);
    }

    public synchronized Map<String, Object> s() {
        return this.a.a();
    }

    /**
     * Read-only views wrap the live maps, so callers see later changes but cannot write through
     * them.
     */
    public synchronized Map<String, Object> p() {
        return Collections.unmodifiableMap(this.a.g());
    }

    public synchronized Map<String, Boolean> y() {
        return Collections.unmodifiableMap(this.f.a());
    }

    public synchronized Map<String, Set<String>> f() {
        return Collections.unmodifiableMap(this.D.g());
    }

    /**
     * Returns the a() value of the stored t1, or null when the state store holds nothing.
     */
    public synchronized Long m() {
        final t1 result = this.y.g();
        if (result != null) {
            return result.a();
        }
        return null;
    }

    /**
     * Builds an unmodifiable map from experiment id to four details per model in the current g2
     * settings. It is empty when there is no state or the settings are not a g2.
     */
    public synchronized Map<Long, Map<String, Object>> n() {
        final Map<Long, Map<String, Object>> enrollments = new HashMap<Long, Map<String, Object>>();
        final t1 result = this.l.f();
        if (result == null) {
            return Collections.unmodifiableMap(enrollments);
        }
        final go settings = result.b();
        if (settings instanceof g2) {
            for (final n2 model : ((g2) settings).i()) {
                final Map<String, Object> details = new HashMap<String, Object>();
                details.put(K[9], model.e());
                details.put(K[7], model.h());
                details.put(K[8], model.f());
                details.put(K[6], model.n());
                enrollments.put(model.e(), Collections.unmodifiableMap(details));
                if (g8.c != 0) {
                    break;
                }
            }
        }
        return Collections.unmodifiableMap(enrollments);
    }

    /**
     * Returns the cached map when present. Otherwise it builds one ApptimizeTestInfo per active
     * id, keyed by test name n(). Ids with no model in the current settings are logged and
     * skipped. Empty results caused by missing state are not cached, but a successful build, even
     * an empty one, is stored in F.
     */
    public synchronized Map<String, ApptimizeTestInfo> h() {
        if (this.F != null) {
            uw.m(p, K[34]);
            return this.F;
        }
        final Map<String, ApptimizeTestInfo> testInfos = new HashMap<>();
        final t1 result = this.l.f();
        if (result == null) {
            return Collections.unmodifiableMap(testInfos);
        }
        final go settings = result.b();
        if (!(settings instanceof g2)) {
            return Collections.unmodifiableMap(testInfos);
        }
        final g2 model = (g2) settings;
        for (final Long experimentId : this.c()) {
            final n2 variant = model.a(experimentId.longValue());
            if (variant == null) {
                uw.a(p, K[35] + experimentId + K[33]);
            } else {
                final ApptimizeTestInfo info = this.a(variant);
                testInfos.put(variant.n(), info);
                if (g8.c != 0) {
                    break;
                }
            }
        }
        uw.m(p, K[36]);

        this.F = Collections.unmodifiableMap(testInfos);
        return this.F;
    }

    /**
     * Builds a test info object. The end date is set only when g() is non-null, and the
     * first-event date only when C has a time for the id. The last session number is read from the
     * tm.f key that c(long) writes (id followed by l()) and is 0 when none is stored yet.
     */
    private ApptimizeTestInfo a(final n2 experiment) {
        final Long testId = experiment.e();
        Date testEndDate = null;
        if (experiment.g() != null) {
            testEndDate = new Date(experiment.g().longValue());
        }
        Date firstEventDate = null;
        final Map<Long, Long> sessionIds = this.C.a();
        if (sessionIds.containsKey(testId)) {
            firstEventDate = new Date(sessionIds.get(testId).longValue());
        }

        final String uniqueSessionId = testId + "" + experiment.l();
        Integer lastEnrollmentSessionId = (Integer) this.a.a(tm.f, uniqueSessionId);
        if (lastEnrollmentSessionId == null) {
            lastEnrollmentSessionId = 0;
        }

        return new ApptimizeTestInfo(experiment.n(), experiment.f(), experiment.j(), experiment.h(), testId, testEndDate, firstEventDate, this.C.a(testId.longValue()), experiment.l(), experiment.k(), lastEnrollmentSessionId, this.t(), this.r());
    }

    /**
     * Returns an empty list after shutdown or when no state exists; otherwise it returns exps.d()
     * directly.
     */
    public synchronized List<sy> o() {
        if (this.q) {
            return new ArrayList<>();
        }
        final ds exps = this.l.i();
        if (exps == null) {
            return new ArrayList<>();
        }
        return exps.d();
    }

    public synchronized ds q() {
        return this.l.i();
    }

    public synchronized dc e() {
        return this.t;
    }

    public String r() {
        return this.e;
    }

    public String t() {
        return this.g;
    }

    /**
     * Wraps the single name/value pair in an sz map so it takes the same path, and follows the
     * same tm.f rule, as a(tm, Map).
     */
    public synchronized void a(final tm type, final String name, final Object value) {
        this.a(type, new sz(this, name, value));
    }

    public synchronized void a(final Apptimize.OnExperimentRunListener listener) {
        this.w = listener;
    }

    public synchronized void a(final Apptimize.OnTestRunListener listener) {
        this.i = listener;
    }

    public synchronized void a(final Apptimize.OnTestEnrollmentChangedListener listener) {
        this.m = listener;
    }

    /**
     * Resets each listed attribute type in vm, then recomputes once for the whole batch rather
     * than once per type.
     */
    public synchronized void a(final List<tm> triggers) {
        if (this.q) {
            return;
        }
        for (final tm type : triggers) {
            this.a.b(type);
            if (g8.c != 0) {
                break;
            }
        }

        this.b(K[10]);
    }

    /**
     * Recomputes only when a state exists and its settings are a g2. Empty maps are passed so no
     * attributes change here, and the lq callback carries reason.
     */
    private synchronized void b(final String reason) {
        final t1 original = this.l.f();
        if (original == null) {
            return;
        }
        if (!(original.b() instanceof g2)) {
            return;
        }

        final Map<String, Object> empty = Collections.emptyMap();
        this.a(empty, empty, new lq(this,
                reason));
    }

    private synchronized void a(final Map<String, Object> triggerAttributes,
                                final Map<String, Object> defaultAttributes) {
        // Uses an lr callback; the constructor and the id-set methods go through here.
        this.a(triggerAttributes, defaultAttributes, new lr(this));
    }

    /**
     * Because of ||, when the tm.i update reports a change, the tm.e update is not called in this
     * pass. The changed flag and the metric settings are handed to the li callback with the
     * caller's callback.
     */
    private synchronized void a(final Map<String, Object> triggerAttributes,
                                final Map<String, Object> defaultAttributes,
                                final hc callback) {
        final boolean changedAttributes = this.a.a(tm.i, triggerAttributes) || this.a.a(tm.e, defaultAttributes);
        final gr settings = this.H.h();
        this.l.a(settings,
                this.x,
                this.d,
                this.b(),
                new li(this, changedAttributes, settings, callback));
    }

    /**
     * When both reflective methods were found and r is true, it calls them as static methods. The
     * first receives a map of this experiment's test name, variant name and their concatenation.
     * The second receives the test+variant keys of every test in h() that userHasParticipated().
     * Invocation failures are logged and not rethrown.
     */
    public synchronized void b(final n2 experiment) {
        if (this.v != null
                && this.j != null && this.r) {
            try {
                final String testName = experiment.n();
                final String variantName = experiment.h();
                final String testKey = testName + "" + variantName;
                final Map<String, Object> payload = new HashMap<String, Object>();
                payload.put(K[56], experiment.n());
                payload.put(K[58], experiment.h());
                payload.put(K[57], testKey);
                this.v.invoke(null, K[54], payload);

                final Map<String, ApptimizeTestInfo> testInfos = this.h();
                final List<String> active = new ArrayList<>();

                for (final String currentVariantKey : testInfos.keySet()) {
                    final ApptimizeTestInfo testInfo = testInfos.get(currentVariantKey);
                    if (testInfo.userHasParticipated()) {
                        final String currentTestKey = testInfo.getTestName() + "" + testInfo.getEnrolledVariantName();
                        active.add(currentTestKey);
                    }
                    if (g8.c != 0) {
                        break;
                    }
                }

                this.j.invoke(null, K[54], active.toArray(new String[active.size()]));
            } catch (final IllegalAccessException e) {
                uw.a(p, K[53]);
            } catch (final InvocationTargetException e) {
                uw.a(p, K[55]);
            }
        }
    }

    /**
     * Enrollment notice: it clears the test-info cache and reads the listener under the lock, then
     * builds the info and posts an l7 task outside the lock; nothing is posted when no listener is
     * set.
     */
    private void c(final n2 model) {
        final Apptimize.OnTestEnrollmentChangedListener listener;
        synchronized (this) {
            uw.m(p, K[62]);
            this.F = null;
            listener = this.m;
        }
        if (listener != null) {
            final ApptimizeTestInfo info = this.a(model);
            nv.a(new l7(this, listener, info));
        }
    }

    /**
     * Unenrollment notice with the same locking pattern as c(n2), posting an lz task that carries
     * the reason.
     */
    private void a(final n2 model,
                   final Apptimize.UnenrollmentReason reason) {
        final Apptimize.OnTestEnrollmentChangedListener listener;
        synchronized (this) {
            uw.m(p, K[28]);
            this.F = null;
            listener = this.m;
        }

        if (listener != null) {
            final ApptimizeTestInfo info = this.a(model);

            nv.a(new lz(this,
                    listener,
                    info,
                    reason));
        }
    }

    /**
     * Handles a run event for experiment id weight. The first time in a run it counts the id in H
     * and, if enrolled, records it in J, notifies run listeners with the firstEvent result and
     * stores session numbers. A repeat only renotifies run listeners with firstEvent false when
     * enrolled. The repeat branch returns before the try, so observers hear about the id only on
     * the first call.
     */
    public void e(final long weight) {
        if (this.q) {
            sg.a(K[66] + weight);
            return;
        }

        sg.a(K[63] + weight);
        synchronized (this) {
            if (!this.G.add(weight)) {
                sg.b(K[65], Long.valueOf(weight));
                if (this.c().contains(weight)) {
                    sg.b(K[67], Long.valueOf(weight));
                    this.a(Long.valueOf(weight), false);
                }
                return;
            }
        }
        try {

            synchronized (this) {
                this.H.a(weight);
                if (this.c().contains(weight)) {
                    sg.b(K[64], Long.valueOf(weight));
                    this.J.a(this.d(weight));

                    final n2 experiment = this.b(weight);
                    boolean firstEvent = false;
                    if (experiment != null) {
                        firstEvent = this.C.a(weight, experiment.k());
                    }
                    this.a(Long.valueOf(weight), firstEvent);

                    this.c(weight);
                }
                this.z.b();
            }
        } finally {
            // In finally so observers are notified of the id even if recording above throws.
            this.a(weight);
        }
    }

    /**
     * Reads the listeners and the model under the lock, and forwards the model to the reflective
     * hook when firstEvent is true. Tracing and posting of the lu and lh tasks happen after the
     * lock is released. Nothing is posted when there is no state or the id has no model.
     */
    private void a(final Long experimentId,
                   final boolean firstEvent) {
        final Apptimize.OnExperimentRunListener localExperimentRunListener;
        final Apptimize.OnTestRunListener localTestRunListener;
        n2 model;
        synchronized (this) {
            final ds exps = this.q();
            if (exps == null) {
                return;
            }
            localExperimentRunListener = this.w;
            localTestRunListener = this.i;
            final go settings = exps.b().b();
            if (settings instanceof g2) {
                model = ((g2) settings).a(experimentId.longValue());
                if (firstEvent && model != null) {
                    this.b(model);
                }
                if (g8.c != 0) {
                    model = null;
                }
            } else {
                model = null;
            }
        }

        if (model != null) {
            tl.a(K[49] + firstEvent + K[47] + (((localExperimentRunListener != null)) ? K[48] : K[50]) + " " + model.e() + "" + model.n() + "" + model.h());
            if (localExperimentRunListener != null) {
                nv.a(new lu(this, localExperimentRunListener, model, firstEvent));
            }

            if (localTestRunListener != null) {
                final ApptimizeTestInfo info = this.a(model);
                nv.a(new lh(this, localTestRunListener, info, firstEvent));
            }
        }
    }

    /**
     * Removes an id from x, recomputes with empty attribute maps and persists the new set through
     * u().
     */
    public void a(final Long experimentId) {
        if (this.q) {
            return;
        }
        this.x.remove(experimentId);
        final Map<String, Object> empty = Collections.emptyMap();
        this.a(empty, empty);
        this.u();
    }

    /**
     * Adds an id to x, recomputes with empty attribute maps and persists the new set through u().
     */
    public void b(final Long experimentId) {
        if (this.q) {
            return;
        }
        this.x.add(experimentId);
        final Map<String, Object> empty = Collections.emptyMap();
        this.a(empty, empty);
        this.u();
    }

    public synchronized void a(final g3 listener) {
        this.c.add(listener);
    }

    /**
     * Looks up a variable by full name. A value in exps.a() is returned first; otherwise exps.g()
     * is used and a log line notes which kind was found. The finally block notifies observers with
     * the variable's test id whenever the name maps to one, including after an early return. It
     * returns null after shutdown or when no state exists.
     */
    public u9 d(final String fullyQualifiedName) {
        if (this.q) {
            return null;
        }
        Long variableId = null;
        u9 event;
        try {
            synchronized (this) {
                final ds exps = this.q();
                if (exps == null) {
                    return null;
                }
                variableId = (Long) exps.h().get(fullyQualifiedName);

                final u9 constants = (u9) exps.a().get(fullyQualifiedName);
                if (constants != null) {
                    return constants;
                }

                event = (u9) exps.g().get(fullyQualifiedName);

                if (event != null) {
                    if (event instanceof ul) {
                        uw.k(p, K[68] + uk.a(fullyQualifiedName) + K[71]);
                    } else {
                        uw.k(p, K[69] + uk.a(fullyQualifiedName) + K[70]);
                    }
                }
            }
        } finally {
            if (variableId != null) {
                this.a(variableId.longValue());
            }
        }
        return event;
    }

    private void a(final long referredId) {
        for (final g3 observer : this.c) {
            observer.a(referredId);
            if (g8.c != 0) {
                break;
            }
        }
    }

    /**
     * Records an SDK-internal event with its map in J and schedules dispatch; observers and
     * metrics are not involved.
     */
    public void a(final String eventName,
                  final Map<String, Object> sdk) {
        if (this.q) {
            return;
        }

        synchronized (this) {
            this.J.a(eventName, sdk);
            this.z.b();
        }
    }

    private void c(final String key,
                   final rj size,
                   final Map<String, Object> parsed) {
        for (final g3 observer : this.c) {
            observer.a(key, size, parsed);
            if (g8.c != 0) {
                break;
            }
        }
    }

    /**
     * Forwards to l.a(); it does nothing after shutdown.
     */
    public synchronized void j() {
        if (this.q) {
            return;
        }
        this.l.a();
    }

    /**
     * Empties x, recomputes with empty attribute maps and persists the empty set through u().
     */
    public void l() {
        if (this.q) {
            return;
        }

        this.x.clear();
        final Map<String, Object> empty = Collections.emptyMap();
        this.a(empty, empty);
        this.u();
    }

    /**
     * Replaces the cached t1 with a copy built from h's a() and c() values; if no t1 is cached it
     * only logs.
     */
    public synchronized void d() {
        if (this.q) {
            return;
        }

        final t1 cached = this.y.g();
        if (cached == null) {
            uw.s(p, K[30]);
            return;
        }
        final t1 updated = cached.a(this.h.a(), this.h.c());
        this.y.a(updated);
    }

    /**
     * Writes the current id set x into the cached t1; if no t1 is cached it only logs, so the set
     * stays in memory only.
     */
    public synchronized void u() {
        if (this.q) {
            return;
        }

        final t1 cached = this.y.g();
        if (cached == null) {
            uw.s(p, K[31]);
            return;
        }
        final t1 updated = cached.a(this.x);
        this.y.a(updated);
    }

    /**
     * Sets q before stopping the tracker, metrics and dispatcher, so calls that check q from then
     * on return early. This method does not check q, so calling it twice stops the three
     * components twice.
     */
    public synchronized void g() {
        this.q = true;
        this.J.d();
        this.H.a();
        this.z.c();
    }

    public synchronized t1 v() {
        return this.l.f();
    }

    public synchronized List<Map<String, Object>> k() {
        return Collections.unmodifiableList(this.k.f());
    }

    final synchronized Set<Long> c() {
        return this.l.j();
    }

    /**
     * Summarises an experiment as id, l() and k(). An unknown id yields placeholders, for example
     * id 7 becomes (7, -1, -1).
     */
    private d5 d(final long weight) {
        final n2 model = this.b(weight);
        if (model == null) {
            return new d5(weight, -1L, -1L);
        } else {
            return new d5(model.e(),
                    model.l(),
                    model.k());
        }
    }

    /**
     * Reads the model from l's current state, falling back to q().b() when l.f() is null. It
     * returns null when neither gives a state or the settings are not a g2.
     */
    private n2 b(final long weight) {
        t1 cached = this.l.f();
        if (cached == null) {
            cached = this.q().b();
            if (cached == null) {
                return null;
            }
        }
        final go settings = cached.b();
        if (!(settings instanceof g2)) {
            return null;
        }
        final n2 model = ((g2) settings).a(weight);
        return model;
    }

    /**
     * The 78 strings for log messages, attribute keys and reflective names, filled once by the
     * static block below.
     */
    private static final String[] K;

    // Decodes the string table.
    static {
        // Slots 0 to 77, so K[77], the highest index used above, is in range.
        String[] strings = new String[78];
        String decodeString = "";
        int targetIndex = 0;
        int decodeKey = -1;
        // Each outer pass turns decodeString into one table entry. Every character is XORed with a
        // key picked by its position modulo 5, so positions 0, 5 and 10 share a key, and the
        // result is interned and stored at targetIndex.
        outer:
        while (true) {
            char[] stringCharArray = decodeString.toCharArray();
            int length = stringCharArray.length;
            boolean decodeFlag = length <= 1;
            int i = 0;
            while (true) {
                if (decodeFlag) {
                    int position = i;
                    while (true) {
                        int keyIndex = position % 5;
                        stringCharArray[i] = (char) (stringCharArray[i] ^ (keyIndex == 0 ? 15 : keyIndex == 1 ? 66 : keyIndex == 2 ? 5 : keyIndex == 3 ? 8 : 105));
                        position++;
                        if (length != 0) {
                            break;
                        }
                        i = length;
                    }
                    i = position;
                    decodeFlag = false;
                    continue;
                }
                if (length <= i) {
                    break;
                }
                decodeFlag = true;
            }
            String decodedString = new String(stringCharArray).intern();
            // decodeKey starts at -1, so the default branch fills slot 0 and moves on to case 0.
            // Each case n fills slot n+1 and advances both counters. Case 76 fills slot 77,
            // publishes the array to K and leaves the outer loop.
            switch (decodeKey) {
                case 0:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 1;
                    targetIndex = 2;
                    break;
                case 1:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 2;
                    targetIndex = 3;
                    break;
                case 2:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 3;
                    targetIndex = 4;
                    break;
                case 3:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 4;
                    targetIndex = 5;
                    break;
                case 4:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 5;
                    targetIndex = 6;
                    break;
                case 5:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 6;
                    targetIndex = 7;
                    break;
                case 6:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 7;
                    targetIndex = 8;
                    break;
                case 7:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 8;
                    targetIndex = 9;
                    break;
                case 8:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 9;
                    targetIndex = 10;
                    break;
                case 9:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 10;
                    targetIndex = 11;
                    break;
                case 10:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 11;
                    targetIndex = 12;
                    break;
                case 11:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 12;
                    targetIndex = 13;
                    break;
                case 12:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 13;
                    targetIndex = 14;
                    break;
                case 13:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 14;
                    targetIndex = 15;
                    break;
                case 14:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 15;
                    targetIndex = 16;
                    break;
                case 15:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 16;
                    targetIndex = 17;
                    break;
                case 16:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 17;
                    targetIndex = 18;
                    break;
                case 17:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 18;
                    targetIndex = 19;
                    break;
                case 18:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 19;
                    targetIndex = 20;
                    break;
                case 19:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 20;
                    targetIndex = 21;
                    break;
                case 20:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 21;
                    targetIndex = 22;
                    break;
                case 21:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 22;
                    targetIndex = 23;
                    break;
                case 22:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 23;
                    targetIndex = 24;
                    break;
                case 23:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 24;
                    targetIndex = 25;
                    break;
                case 24:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 25;
                    targetIndex = 26;
                    break;
                case 25:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 26;
                    targetIndex = 27;
                    break;
                case 26:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 27;
                    targetIndex = 28;
                    break;
                case 27:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 28;
                    targetIndex = 29;
                    break;
                case 28:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 29;
                    targetIndex = 30;
                    break;
                case 29:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 30;
                    targetIndex = 31;
                    break;
                case 30:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 31;
                    targetIndex = 32;
                    break;
                case 31:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 32;
                    targetIndex = 33;
                    break;
                case 32:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 33;
                    targetIndex = 34;
                    break;
                case 33:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 34;
                    targetIndex = 35;
                    break;
                case 34:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 35;
                    targetIndex = 36;
                    break;
                case 35:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 36;
                    targetIndex = 37;
                    break;
                case 36:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 37;
                    targetIndex = 38;
                    break;
                case 37:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 38;
                    targetIndex = 39;
                    break;
                case 38:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 39;
                    targetIndex = 40;
                    break;
                case 39:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 40;
                    targetIndex = 41;
                    break;
                case 40:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 41;
                    targetIndex = 42;
                    break;
                case 41:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 42;
                    targetIndex = 43;
                    break;
                case 42:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 43;
                    targetIndex = 44;
                    break;
                case 43:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 44;
                    targetIndex = 45;
                    break;
                case 44:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 45;
                    targetIndex = 46;
                    break;
                case 45:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 46;
                    targetIndex = 47;
                    break;
                case 46:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 47;
                    targetIndex = 48;
                    break;
                case 47:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 48;
                    targetIndex = 49;
                    break;
                case 48:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 49;
                    targetIndex = 50;
                    break;
                case 49:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 50;
                    targetIndex = 51;
                    break;
                case 50:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 51;
                    targetIndex = 52;
                    break;
                case 51:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 52;
                    targetIndex = 53;
                    break;
                case 52:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 53;
                    targetIndex = 54;
                    break;
                case 53:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 54;
                    targetIndex = 55;
                    break;
                case 54:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 55;
                    targetIndex = 56;
                    break;
                case 55:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 56;
                    targetIndex = 57;
                    break;
                case 56:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 57;
                    targetIndex = 58;
                    break;
                case 57:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 58;
                    targetIndex = 59;
                    break;
                case 58:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 59;
                    targetIndex = 60;
                    break;
                case 59:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 60;
                    targetIndex = 61;
                    break;
                case 60:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 61;
                    targetIndex = 62;
                    break;
                case 61:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 62;
                    targetIndex = 63;
                    break;
                case 62:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 63;
                    targetIndex = 64;
                    break;
                case 63:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 64;
                    targetIndex = 65;
                    break;
                case 64:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 65;
                    targetIndex = 66;
                    break;
                case 65:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 66;
                    targetIndex = 67;
                    break;
                case 66:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 67;
                    targetIndex = 68;
                    break;
                case 67:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 68;
                    targetIndex = 69;
                    break;
                case 68:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 69;
                    targetIndex = 70;
                    break;
                case 69:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 70;
                    targetIndex = 71;
                    break;
                case 70:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 71;
                    targetIndex = 72;
                    break;
                case 71:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 72;
                    targetIndex = 73;
                    break;
                case 72:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 73;
                    targetIndex = 74;
                    break;
                case 73:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 74;
                    targetIndex = 75;
                    break;
                case 74:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 75;
                    targetIndex = 76;
                    break;
                case 75:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 76;
                    targetIndex = 77;
                    break;
                case 76:
                    strings[targetIndex] = decodedString;
                    K = strings;
                    break outer;
                default:
                    strings[targetIndex] = decodedString;
                    decodeString = "";
                    decodeKey = 0;
                    targetIndex = 1;
                    break;
            }
        }
    }
}
