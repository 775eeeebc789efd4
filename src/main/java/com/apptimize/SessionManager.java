/*
 * Coordinates per-screen state for activities, fragments (wrapped in ValueHolder) and other
 * tracked objects. Each kind has its own KeyedRegistry holding a NodeListener and a ViewAttribute
 * list, and each is created lazily on first request and then returned from cache. The constructor
 * wires the event dispatcher, a PropertyRegistry filled with AppEnvironment and the view binders,
 * and a ScreenshotCapture reporter. It also adds listener objects to the lifecycle source,
 * constants, image cache and experiment manager, and these call back into private methods through
 * the access$ bridges. Most accessors first call lifecycleHub.checkAttached, and often
 * checkActivity as well, so callers must meet the conditions those checks enforce.
 */
package com.apptimize;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {
    public static int mode;
    static final String tag;
    private static final String[] keys;
    private final KeyedRegistry<Activity> activityCache = new KeyedRegistry<>(true);
    final KeyedRegistry<Object> objectCache = new KeyedRegistry<>(true);
    KeyedRegistry<ValueHolder> fragmentCache = new KeyedRegistry<>(false);
    /**
     * WeakHashMap, so an entry disappears once its key object is collected; each value is
     * isActivityAllowed of the activity the key was registered with.
     */
    final Map<Object, Boolean> activityFlags = new WeakHashMap();
    /**
     * Starts as RuleMatcher.empty(). Every NodeListener.create and bind call receives whatever
     * matcher is current at that moment.
     */
    RuleMatcher settings = RuleMatcher.empty();
    final ActivityRunner lifecycleHub;
    ImageCache resourceProvider;
    final ExperimentManager2 actionQueue;
    private EventDispatcher2 eventDispatcher;
    private PropertyRegistry registry;
    private final ActionSink hookFactory;
    final AppEnvironment sdkManager;
    /**
     * When true, only activities that AppUtils reports as explicitly enabled are reported or
     * flagged; when false, every activity passes.
     */
    final boolean filterEnabled;
    final ScreenshotCapture reporter;

    /**
     * The order of steps matters here: sdkManager is built from the registry and then added to it
     * before the binders register, and reporter must exist before imageCache.setListener hands it
     * over.
     */
    public SessionManager(ClassLoader classLoader, LifecycleSource lifecycleSource, Constants2 constants2, Provider provider, ExperimentManager2 experimentManager2, ActivityRunner activityRunner, ImageCache imageCache, boolean z) {
        int mode = SessionManager.mode;
        lifecycleHub = activityRunner;
        resourceProvider = imageCache;
        actionQueue = experimentManager2;
        eventDispatcher = new EventDispatcher2(activityRunner, provider);
        eventDispatcher.addListener(new WindowEventForwarder(this, null));
        registry = new PropertyRegistry();
        hookFactory = new ActionSink(this);
        sdkManager = new AppEnvironment(classLoader, registry, lifecycleHub, hookFactory, provider);
        filterEnabled = z;
        registry.add(sdkManager);
        registerComponents(registry, imageCache);
        reporter = new ScreenshotCapture(this, constants2, provider.getLooperFactory(), lifecycleHub);
        if (lifecycleSource != null) {
            lifecycleSource.addListener(new FragmentListener(this, null));
        }
        if (constants2 != null) {
            constants2.setListener(new SessionEventListener(this, null));
        }
        imageCache.setListener(reporter);
        // If the experiment manager already holds a state, styles are applied once right away with
        // false, before the callback below is attached.
        if (experimentManager2.getState() != null) {
            notifyEnabled(false);
        }
        experimentManager2.addListener(new SessionCallback(this, null));
        // The fragment callback and the probe listener are attached only when ApptimizeBootstrap2
        // reports verification.
        if (ApptimizeBootstrap2.isVerified()) {
            if (lifecycleSource != null) {
                lifecycleSource.addListener(new FragmentCallback(this, null));
            }
            sdkManager.getEventSource().addListener(new ProbeListener(this, null));
        }
        if (mode != 0) {
            RuntimeFlags.toggled ^= true;
        }
    }

    private void reportJson(JSONObject jSONObject) {
        reporter.onIndexReceived(jSONObject);
    }

    /**
     * Static bridges that let the listener and task classes reach this class's private methods.
     */
    static NodeListener access$1500(SessionManager manager, Activity activity) {
        return manager.getActivityState(activity);
    }

    static void access$1600(SessionManager manager, NodeListener nodeListener, View view) {
        manager.attachListeners(nodeListener, view);
    }

    static List access$2200(SessionManager manager, Object obj, Integer num) {
        return manager.getObjectViews(obj, num);
    }

    static NodeListener access$2300(SessionManager manager, Activity activity, ValueHolder valueHolder, View view) {
        return manager.getFragmentState(activity, valueHolder, view);
    }

    static List access$2400(SessionManager manager, Activity activity, ValueHolder valueHolder) {
        return manager.getFragmentViews(activity, valueHolder);
    }

    static void access$2700(SessionManager manager, Activity activity) {
        manager.onActivityStopped(activity);
    }

    static void access$3000(SessionManager manager, Object obj, Activity activity) {
        manager.putActivityFlag(obj, activity);
    }

    static void access$3100(SessionManager manager, Object obj) {
        manager.clearObject(obj);
    }

    static void access$3300(SessionManager manager, Object obj, View view, Integer num) {
        manager.trackView(obj, view, num);
    }

    static void access$3400(SessionManager manager, Object obj) {
        manager.onObjectDestroyed(obj);
    }

    static void access$3500(SessionManager manager, ValueHolder valueHolder, View view) {
        manager.attachFragmentView(valueHolder, view);
    }

    static void access$3600(SessionManager manager, ValueHolder valueHolder) {
        manager.onFragmentDetached(valueHolder);
    }

    static void access$3700(SessionManager manager, Activity activity, JSONObject jSONObject) {
        manager.applyConfig(activity, jSONObject);
    }

    static void access$3900(SessionManager manager, JSONObject jSONObject) {
        manager.reportJson(jSONObject);
    }

    static void access$4000(SessionManager manager, boolean z) {
        manager.notifyEnabled(z);
    }

    /**
     * Defers the work to RefreshTask2 through runOnActivity instead of running it inline.
     */
    final void refresh() {
        lifecycleHub.runOnActivity(new RefreshTask2(this));
    }

    /**
     * checkThread runs before dispatching, so the thread requirement is enforced first.
     */
    final void pause() {
        lifecycleHub.checkThread();
        notifyEnabled(true);
    }

    final void flush() {
        reporter.arm();
    }

    /**
     * Returns the cached list on later calls for the same activity. The first call builds a
     * RootComponentList2 whose element is created from keys[5] and the activity class.
     */
    final List<ViewAttribute> getActivityViews(Activity activity) {
        lifecycleHub.checkActivity(activity);
        lifecycleHub.checkAttached();
        List<ViewAttribute> list = activityCache.getList(activity);
        if (list != null) {
            return list;
        }
        RootComponentList2 rootComponentList2 = new RootComponentList2(this, ElementFactory.create(keys[5], activity.getClass(), null));
        activityCache.putList(activity, rootComponentList2);
        return rootComponentList2;
    }

    final void onActivityVisible(Activity activity) {
        lifecycleHub.detach(activity);
    }

    /**
     * Sends the cached list through sendEvents if one exists; the cache entry itself is not
     * removed here.
     */
    final void clearActivity(Activity activity) {
        List<ViewAttribute> list = activityCache.getList(activity);
        if (list != null) {
            actionQueue.sendEvents(list);
        }
    }

    /**
     * Like getActivityViews, but keyed by arbitrary objects, and num is passed through to
     * ElementFactory.create.
     */
    private List<ViewAttribute> getObjectViews(Object obj, Integer num) {
        lifecycleHub.checkAttached();
        List<ViewAttribute> list = objectCache.getList(obj);
        if (list != null) {
            return list;
        }
        RootComponentList rootComponentList = new RootComponentList(this, ElementFactory.create(keys[3], obj.getClass(), null, num));
        objectCache.putList(obj, rootComponentList);
        return rootComponentList;
    }

    /**
     * Returns the cached listener for obj, or creates one with the current settings and stores it,
     * so later calls get the same instance.
     */
    final NodeListener getViewState(Object obj, View view, Integer num) {
        lifecycleHub.checkAttached();
        NodeListener nodeListener = objectCache.getValue(obj);
        if (nodeListener != null) {
            return nodeListener;
        }
        NodeListener create = NodeListener.create(obj, view, num, settings, sdkManager);
        objectCache.putValue(obj, create);
        return create;
    }

    /**
     * Puts the activity's state first, followed by every cached fragment state, not only this
     * activity's fragments. A filtered-out activity yields an empty array.
     */
    public JSONArray getActivitiesJson(Activity activity) {
        int mode = SessionManager.mode;
        lifecycleHub.checkActivity(activity);
        lifecycleHub.checkAttached();
        JSONArray jSONArray = new JSONArray();
        if (isActivityAllowed(activity)) {
            jSONArray.put(getActivityState(activity).toJson());
            Iterator<NodeListener> iterator = fragmentCache.values().iterator();
            while (iterator.hasNext()) {
                jSONArray.put(iterator.next().toJson());
                if (mode != 0) {
                    break;
                }
            }
        }
        return jSONArray;
    }

    final boolean isActivityAllowed(Activity activity) {
        return !filterEnabled || AppUtils.isExplicitlyEnabled(activity);
    }

    /**
     * Same lookup as clearObject, but the list goes to sendEvents rather than sendBatch.
     */
    private void onObjectDestroyed(Object obj) {
        List<ViewAttribute> list = objectCache.getList(obj);
        if (list != null) {
            actionQueue.sendEvents(list);
        }
    }

    /**
     * Attaches the activity to lifecycleHub first, then dispatches the popup tracker, so the
     * tracker runs with the activity attached.
     */
    private void onActivityStopped(Activity activity) {
        lifecycleHub.attach(activity);
        lifecycleHub.dispatch(new ActivityPopupTracker(this));
    }

    /**
     * Sends any cached list, then always dispatches PopupDismissListener, even when nothing was
     * cached.
     */
    private void onFragmentDetached(ValueHolder valueHolder) {
        List<ViewAttribute> list = fragmentCache.getList(valueHolder);
        if (list != null) {
            actionQueue.sendEvents(list);
        }
        lifecycleHub.dispatch(new PopupDismissListener(this, valueHolder));
    }

    /**
     * Returns the values held by the fragment cache's ValueHolder keys, in the cache's key order,
     * as a new list.
     */
    public List<Object> getFragments() {
        int mode = SessionManager.mode;
        List<Object> list = new ArrayList<>();
        for (ValueHolder valueHolder : fragmentCache.keys()) {
            list.add(valueHolder.getValue());
            if (mode != 0) {
                break;
            }
        }
        return list;
    }

    private void attachFragmentView(ValueHolder valueHolder, View view) {
        lifecycleHub.dispatch(new PopupShowListener(this, valueHolder, view));
    }

    /**
     * Registers every view binder into the registry; the image and layout binders also receive the
     * image cache's Resources.
     */
    private static void registerComponents(PropertyRegistry elementRegistry, ImageCache imageCache) {
        Resources resources = imageCache.getResources();
        ImageInitializer.register(elementRegistry, resources);
        LayoutInitializer.register(elementRegistry, resources, imageCache);
        SearchViewBinder.register(elementRegistry);
        ScrollViewBinder.register(elementRegistry);
        ScrollInitializer.register(elementRegistry);
        AbsListViewAttributes.registerAbsListViewAttributes(elementRegistry);
        AutoCompleteBinder.registerBindings(elementRegistry);
        CompoundButtonBinder.register(elementRegistry);
        ProgressBarAttributes.registerProgressBarAttributes(elementRegistry);
        MenuInitializer.register(elementRegistry);
        NumberPickerAttributes.registerNumberPickerAttributes(elementRegistry);
        ImageBindings.bindImage(elementRegistry, imageCache);
    }

    /**
     * The element is created from keys[4], the fragment value's class and the activity class; the
     * result is cached per ValueHolder.
     */
    private List<ViewAttribute> getFragmentViews(Activity activity, ValueHolder valueHolder) {
        lifecycleHub.checkAttached();
        List<ViewAttribute> list = fragmentCache.getList(valueHolder);
        if (list != null) {
            return list;
        }
        FragmentElements fragmentElements = new FragmentElements(this, ElementFactory.create(keys[4], valueHolder.getValue().getClass(), activity.getClass()));
        fragmentCache.putList(valueHolder, fragmentElements);
        return fragmentElements;
    }

    /**
     * The first call creates the listener with the current settings and caches it per activity.
     */
    private NodeListener getActivityState(Activity activity) {
        lifecycleHub.checkActivity(activity);
        lifecycleHub.checkAttached();
        NodeListener nodeListener = activityCache.getValue(activity);
        if (nodeListener != null) {
            return nodeListener;
        }
        NodeListener create = NodeListener.create(activity, settings, sdkManager);
        activityCache.putValue(activity, create);
        return create;
    }

    /**
     * Returns a new list with activity states first, then fragment states, then object states.
     */
    final List<NodeListener> getAllStates() {
        List<NodeListener> arrayList = new ArrayList<>();
        arrayList.addAll(activityCache.values());
        arrayList.addAll(fragmentCache.values());
        arrayList.addAll(objectCache.values());
        return arrayList;
    }

    private void clearObject(Object obj) {
        List<ViewAttribute> list = objectCache.getList(obj);
        if (list != null) {
            actionQueue.sendBatch(list);
        }
    }

    /**
     * Each call adds new layout and scroll listeners, so calling twice for the same view tree
     * registers them twice. A null observer skips that step, and a null nodeListener skips
     * binding.
     */
    private void attachListeners(NodeListener nodeListener, View view) {
        lifecycleHub.checkAttached();
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutBridge(this));
            viewTreeObserver.addOnScrollChangedListener(new ScrollChangeListener(this));
        }
        if (nodeListener != null) {
            nodeListener.bind(settings);
        }
        reporter.arm();
    }

    /**
     * Records whether the owning activity passes the filter at the moment of the call; a later
     * filter change does not update the entry.
     */
    private void putActivityFlag(Object obj, Activity activity) {
        activityFlags.put(obj, isActivityAllowed(activity));
    }

    /**
     * Sets the index id, parses the groups under keys[0] and starts fetching them. The
     * StyleUpdateTask captures settings.firstScore() at this moment. A JSONException is logged
     * instead of propagated, and reporter.arm runs in both cases.
     */
    private void applyConfig(Activity activity, JSONObject jSONObject) {
        lifecycleHub.checkActivity(activity);
        lifecycleHub.checkAttached();
        reporter.setIndexId(jSONObject.optString(keys[2]));
        try {
            List<EntryGroup> parseList = EntryGroup.parseList(jSONObject.getJSONArray(keys[0]));
            resourceProvider.fetchAll(parseList, new StyleUpdateTask(this, settings.firstScore(), parseList));
        } catch (JSONException e) {
            Logger.infoWithThrowable(tag, keys[1], e);
        }
        reporter.arm();
    }

    /**
     * Wraps the flag in ApplyStylesTask and hands it to lifecycleHub.dispatch.
     */
    private void notifyEnabled(boolean z) {
        lifecycleHub.dispatch(new ApplyStylesTask(this, z));
    }

    /**
     * Cached per ValueHolder; the first call creates the listener from the fragment, its activity
     * and its view.
     */
    private NodeListener getFragmentState(Activity activity, ValueHolder valueHolder, View view) {
        lifecycleHub.checkAttached();
        NodeListener nodeListener = fragmentCache.getValue(valueHolder);
        if (nodeListener != null) {
            return nodeListener;
        }
        NodeListener create = NodeListener.create(valueHolder, activity, view, settings, sdkManager);
        fragmentCache.putValue(valueHolder, create);
        return create;
    }

    /**
     * Defers the update to FragmentUpdateTask through runOnActivity.
     */
    private void trackView(Object obj, View view, Integer num) {
        lifecycleHub.runOnActivity(new FragmentUpdateTask(this, obj, view, num));
    }

    // Decodes the obfuscated string table.
    static {
        // The state machine steps -1 through 4 and fills slots 0 through 5 in order. The last
        // state publishes the table and sets tag.
        String[] decoded = new String[6];
        String encoded = "";
        int state = -1;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length;
            int size = length = chars.length;
            int pos = 0;
            int pending;
            if (size <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int next = pos;
                    while (true) {
                        char c = chars[pos];
                        int keyIndex = next % 5;
                        chars[pos] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 82 : 34 : 94 : 92 : 103));
                        next++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = next;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String text = new String(chars).intern();
                    if (state != 0) {
                        if (state != 1) {
                            if (state != 2) {
                                if (state != 3) {
                                    if (state == 4) {
                                        decoded[slot] = text;
                                        keys = decoded;
                                        tag = SessionManager.class.getSimpleName();
                                        break decode;
                                    }
                                    decoded[slot] = text;
                                    encoded = "";
                                    state = 0;
                                    slot = 1;
                                } else {
                                    decoded[slot] = text;
                                    slot = 5;
                                    encoded = "";
                                    state = 4;
                                }
                            } else {
                                decoded[slot] = text;
                                encoded = "";
                                state = 3;
                                slot = 4;
                            }
                        } else {
                            decoded[slot] = text;
                            encoded = "";
                            state = 2;
                            slot = 3;
                        }
                    } else {
                        decoded[slot] = text;
                        encoded = "";
                        state = 1;
                        slot = 2;
                    }
                    break;
                }
                pending = 1;
            }
        }
    }
}
