/*
 * Drives fetching of remote config and the timer that refreshes it, as a single shared instance. A
 * static initialize call can start an early request on its own thread. A response that arrives
 * before the instance exists is parked by cacheResponse and replayed by create. create builds the
 * instance, registers it for settings and activity callbacks, and sets the refresh interval. It
 * starts the periodic task unless an early request is still pending. fetchFromKeys picks a key
 * list from the current state and tries each key through sendKeyRequest, and handleResponse passes
 * results to a task queue. readyLatch is the shared readiness signal: a count of zero means config
 * is available.
 */
package com.apptimize;

import android.app.Activity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Coordinates config fetching, response handling and the periodic refresh schedule.
 */
public class SdkController implements ActivityReadyListener, SyncTarget {

    /**
     * Client used by sendKeyRequest to post one request per key.
     */
    private final JsonHttpClient mJsonHttpClient;

    /**
     * Supplies the stored state version, compared as a millisecond time against
     * scheduler.currentTime(), and the current snapshot. fetchFromKeys also locks on it.
     */
    final EventListener eventListener;

    /**
     * Set to the class's simple name at the end of the static initializer.
     */
    static final String TAG;

    /**
     * 33 decoded strings used as log messages and as method labels for the bound tasks, looked up
     * by fixed index.
     */
    private static final String[] strings;

    /**
     * A count above zero means not yet ready. markReady and create count it down, and
     * getPendingCount reports it.
     */
    private final CountDownLatch readyLatch;

    private final Settings settings;

    /**
     * Region from the properties, or BuildConfig.DEFAULT_REGION; when non-null, fetchFromKeys
     * requests this key instead of the settings' key lists.
     */
    private final String appKey;
    /**
     * Digest of a one-element list holding the region, sent as the state hash together with
     * appKey.
     */
    private final String alternateAppKey;
    /**
     * When non-null, this interval overrides both settings intervals in loadTimestamp.
     */
    private final Long refreshInterval;
    /**
     * The three prelanding fields hold a response that arrived before any instance existed, until
     * sendCached replays it or reset clears it.
     */
    private static HttpURLConnection prelandingConnection;
    private static JSONObject prelandingResponse;
    private static String prelandingLanguage;
    /**
     * startTime and serverClock let reset log how long the early request has been pending.
     */
    private static long startTime;
    private static ServerClock serverClock;

    private static SdkController instance;
    /**
     * True between initialize and reset. While it is true, create does not start the periodic
     * task.
     */
    private static boolean initializing;

    /**
     * Supplies currentTime for the age checks and schedules the periodic task.
     */
    private final Engine scheduler;
    private final ActivityObserver activityObserver;
    private final PeriodicRunner rewriteScheduledTask;
    private LogHelper experimentTask;
    private ExperimentHandler metricTask;
    final ConfigCache configCache;
    /**
     * When true, fetchFromKeys uses the settings' offline key list.
     */
    private final boolean networkDisabled;

    // Decodes the XOR-obfuscated string table.
    static {
        // Each pass of the outer loop turns the current encoded text into one string. The default
        // branch (state -1) fills slot 0, cases 0 to 30 fill slots 1 to 31, and case 31 fills slot
        // 32 and then publishes the table.
        String[] decoded = new String[33];
        String encoded = "";
        int state = -1;
        int index = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length;
            int charCount = length = chars.length;
            int position = 0;
            int decoding;
            if (charCount <= 1) {
                decoding = 1;
            } else {
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int next = position;
                    while (true) {
                        char c = chars[position];
                        int keyIndex = next % 5;
                        // Each character is XORed with one of five constants picked by its
                        // position modulo 5, so the key repeats every five characters.
                        chars[position] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 100 : 11 : 83 : 41 : 91));
                        next++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = next;
                    decoding = 0;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[index] = value;
                            encoded = "";
                            state = 1;
                            index = 2;
                            continue outer;
                        case 1:
                            decoded[index] = value;
                            encoded = "";
                            state = 2;
                            index = 3;
                            continue outer;
                        case 2:
                            decoded[index] = value;
                            encoded = "";
                            state = 3;
                            index = 4;
                            continue outer;
                        case 3:
                            decoded[index] = value;
                            encoded = "";
                            state = 4;
                            index = 5;
                            continue outer;
                        case 4:
                            decoded[index] = value;
                            encoded = "";
                            state = 5;
                            index = 6;
                            continue outer;
                        case 5:
                            decoded[index] = value;
                            encoded = "";
                            state = 6;
                            index = 7;
                            continue outer;
                        case 6:
                            decoded[index] = value;
                            encoded = "";
                            state = 7;
                            index = 8;
                            continue outer;
                        case 7:
                            decoded[index] = value;
                            encoded = "";
                            state = 8;
                            index = 9;
                            continue outer;
                        case 8:
                            decoded[index] = value;
                            encoded = "";
                            state = 9;
                            index = 10;
                            continue outer;
                        case 9:
                            decoded[index] = value;
                            encoded = "";
                            state = 10;
                            index = 11;
                            continue outer;
                        case 10:
                            decoded[index] = value;
                            encoded = "";
                            state = 11;
                            index = 12;
                            continue outer;
                        case 11:
                            decoded[index] = value;
                            encoded = "";
                            state = 12;
                            index = 13;
                            continue outer;
                        case 12:
                            decoded[index] = value;
                            encoded = "";
                            state = 13;
                            index = 14;
                            continue outer;
                        case 13:
                            decoded[index] = value;
                            encoded = "";
                            state = 14;
                            index = 15;
                            continue outer;
                        case 14:
                            decoded[index] = value;
                            encoded = "";
                            state = 15;
                            index = 16;
                            continue outer;
                        case 15:
                            decoded[index] = value;
                            encoded = "";
                            state = 16;
                            index = 17;
                            continue outer;
                        case 16:
                            decoded[index] = value;
                            encoded = "";
                            state = 17;
                            index = 18;
                            continue outer;
                        case 17:
                            decoded[index] = value;
                            index = 19;
                            encoded = "";
                            state = 18;
                            continue outer;
                        case 18:
                            decoded[index] = value;
                            index = 20;
                            encoded = "";
                            state = 19;
                            continue outer;
                        case 19:
                            decoded[index] = value;
                            index = 21;
                            encoded = "";
                            state = 20;
                            continue outer;
                        case 20:
                            decoded[index] = value;
                            index = 22;
                            encoded = "";
                            state = 21;
                            continue outer;
                        case 21:
                            decoded[index] = value;
                            index = 23;
                            encoded = "";
                            state = 22;
                            continue outer;
                        case 22:
                            decoded[index] = value;
                            index = 24;
                            encoded = "";
                            state = 23;
                            continue outer;
                        case 23:
                            decoded[index] = value;
                            index = 25;
                            encoded = "";
                            state = 24;
                            continue outer;
                        case 24:
                            decoded[index] = value;
                            index = 26;
                            encoded = "";
                            state = 25;
                            continue outer;
                        case 25:
                            decoded[index] = value;
                            index = 27;
                            encoded = "";
                            state = 26;
                            continue outer;
                        case 26:
                            decoded[index] = value;
                            index = 28;
                            encoded = "";
                            state = 27;
                            continue outer;
                        case 27:
                            decoded[index] = value;
                            index = 29;
                            encoded = "";
                            state = 28;
                            continue outer;
                        case 28:
                            decoded[index] = value;
                            index = 30;
                            encoded = "";
                            state = 29;
                            continue outer;
                        case 29:
                            decoded[index] = value;
                            index = 31;
                            encoded = "";
                            state = 30;
                            continue outer;
                        case 30:
                            decoded[index] = value;
                            index = 32;
                            encoded = "";
                            state = 31;
                            continue outer;
                        case 31:
                            decoded[index] = value;
                            // strings, TAG, initializing and instance are assigned only after
                            // every slot is filled.
                            strings = decoded;
                            TAG = SdkController.class.getSimpleName();
                            initializing = false;
                            instance = null;
                            break outer;
                        default:
                            decoded[index] = value;
                            encoded = "";
                            state = 0;
                            index = 1;
                            continue outer;
                    }
                }
                decoding = 1;
            }
        }
    }

    /**
     * Private: the only caller shown is create, which keeps a single instance per class load.
     */
    private SdkController(
            final JsonHttpClient configJsonHttpClient,
            final EventListener eventListener,
            final Properties properties,
            final CountDownLatch readyLatch,
            final ConfigCache configCache,
            final ActivityObserver activityObserver, final Settings settings,
            final Provider applicationModel, final boolean networkDisabled) {
        this.mJsonHttpClient = configJsonHttpClient;
        this.eventListener = eventListener;
        // The scheduler comes from the provider, so create's freshness check and this class share
        // one clock.
        this.scheduler = applicationModel.getScheduler();
        this.readyLatch = readyLatch;
        this.configCache = configCache;
        this.activityObserver = activityObserver;
        this.settings = settings;
        this.environment = applicationModel;
        this.networkDisabled = networkDisabled;

        // Read before the keys so it is fixed for the lifetime of the instance.
        refreshInterval = PropertiesReader.readRefreshInterval(properties);

        appKey = resolveKey(properties);
        alternateAppKey = buildConfigKey(properties);

        // Binds two helper objects to the provider's store, each registered under method labels
        // taken from the string table.
        try {
            metricTask = new BindingBuilder(this)
                    .addMethod(strings[29], SdkController.class.getDeclaredMethod(""))
                    .bindTo(applicationModel.getStore());
            experimentTask = new LogHelperBuilder(this)
                    .addMethod(strings[32], SdkController.class.getDeclaredMethod(""))
                    .addMethod(strings[30], SdkController.class.getDeclaredMethod(""))
                    .bindTo(applicationModel.getStore());
        } catch (NoSuchMethodException e) {
            Logger.errorThrown(TAG, strings[28], e);
        }

        // Schedules PersistCheckTask on the engine, passing the current state version. The
        // returned runner is what flush, restart, setInterval and the start methods act on.
        rewriteScheduledTask = scheduler.schedule(new PersistCheckTask(this, applicationModel), eventListener.getStateVersion());

        experimentTask.log(strings[31]);
    }

    /**
     * A null observer is allowed; allowsInit then treats the app as active.
     */
    private void attachObserver(final ActivityObserver activityObserver) {
        if (activityObserver != null) {
            activityObserver.addListener(this);
        }
    }

    /**
     * Falls back to BuildConfig.DEFAULT_REGION when the properties give no region, so callers get
     * null only if that default is null.
     */
    public static String resolveKey(final Properties properties) {
        String work = PropertiesReader.readRegion(properties);

        if (work == null) {
            work = BuildConfig.DEFAULT_REGION;
        }

        return work;
    }

    /**
     * countDown has no effect once the count is zero, so repeated calls are harmless to the latch.
     * The metric task is then invoked with the remaining count, normally 0.
     */
    final void markReady() {
        readyLatch.countDown();

        metricTask.invoke(strings[5], getPendingCount(), new Object[0]);
    }

    /**
     * Logs, then asks the event listener to push its current state.
     */
    final void onStop() {
        Logger.infoPlain(TAG, strings[0]);
        eventListener.pushState();
    }

    /**
     * Synchronized on the class, like create, reset, cacheResponse and initialize, so reads see
     * the instance those methods publish.
     */
    public static synchronized SdkController getInstance() {
        return instance;
    }

    final void logResume() {
        Logger.infoPlain(TAG, strings[1]);

    }

    /**
     * Refreshes the store, then calls markReady only if the latch has already reached zero.
     */
    private void checkReady() {
        environment.getStore().refresh();
        if (readyLatch.getCount() <= 0) {
            markReady();
        }
    }

    /**
     * True with no observer or when the observer reports active. This chooses the foreground
     * interval and the active key list.
     */
    private boolean allowsInit() {
        return activityObserver == null || activityObserver.isActive();
    }

    /**
     * Replays the parked response through handleResponse, then marks ready, so the early request
     * counts as the first successful fetch.
     */
    private void sendCached() {
        MethodTracer.log(strings[13]);
        Logger.error(TAG, strings[12]);
        handleResponse(prelandingResponse, prelandingConnection, prelandingLanguage);
        markReady();
    }

    /**
     * Chooses keys and a state hash, then tries keys in order until one request succeeds. When
     * Jsonable.debugEnabled is set, the labelled breaks are skipped and later assignments
     * overwrite earlier ones, so the settings key list replaces appKey.
     */
    final boolean fetchFromKeys() {
        List<String> keys;
        String stateHash;
        final boolean doCodeBlockSkip = Jsonable.debugEnabled;

        Logger.debugPlain(TAG, strings[17]);

        resolved:
        {
            // A configured key bypasses the settings entirely and pairs with its own digest as the
            // state hash.
            if (appKey != null) {
                keys = new ArrayList<String>();
                keys.add(appKey);
                stateHash = alternateAppKey;
                if (!doCodeBlockSkip) {
                    break resolved;
                }
            }
            // Holds the listener lock and then the settings lock, so the state version and the
            // config are read together.
            synchronized (eventListener) {
                synchronized (settings) {
                    selected:
                    {
                        if (networkDisabled) {
                            keys = settings.getState().getOfflineKeys();
                            if (!doCodeBlockSkip) {
                                break selected;
                            }
                        }

                        // Not ready yet: with an inactive app or no stored state (version null),
                        // use the initial keys; otherwise use the active keys. Once ready, use the
                        // refresh keys. Example: latch 1, active, version 5,000, leads to
                        // getActiveKeys().
                        if (readyLatch.getCount() > 0) {
                            if (!allowsInit() || eventListener.getStateVersion() == null) {
                                keys = settings.getState().getInitialKeys();
                                if (!doCodeBlockSkip) {
                                    break selected;
                                }
                            }
                            keys = settings.getState().getActiveKeys();
                            if (doCodeBlockSkip) {
                                keys = settings.getState().getRefreshKeys();
                            }
                        } else {
                            keys = settings.getState().getRefreshKeys();
                        }
                    }
                    stateHash = settings.getState().getStateHash();
                }
            }
        }

        // Returns true on the first key whose request succeeds. With the debug flag only the first
        // key is tried. An empty list skips the loop and falls through to the warning and false.
        for (String domainKey : keys) {
            if (sendKeyRequest(domainKey, stateHash)) {
                Logger.infoPlain(TAG, strings[18] + domainKey + strings[20]);
                return true;
            } else {
                Logger.infoPlain(TAG, strings[21] + domainKey);
            }
            if (doCodeBlockSkip) break;
        }
        Logger.warningQuiet(TAG, strings[19] + keys);
        return false;
    }

    @Override
    public long getPendingCount() {
        return readyLatch.getCount();
    }

    public void flush() {
        // Stops the periodic task; setEnabled or restart is needed to run it again.
        rewriteScheduledTask.stop();
    }

    /**
     * Discards a non-default config whose state version is more than 72 hours old: 72*60*60*1000 =
     * 259,200,000 ms. Example: version 1,000 and current time 259,201,001 gives 259,201,000 <
     * 259,201,001, so settings are reset and the schedule restarts. A null version or a default
     * config is left alone.
     */
    void expireOldData() {
        final Long stateVersion = eventListener.getStateVersion();
        if (stateVersion != null && stateVersion + (72 * 60 * 60 * 1000) < scheduler.currentTime()) {
            final Config localConfig = settings.getState();
            if (localConfig.isDefault()) {
                return;
            }

            Logger.warningQuiet(TAG, strings[11] + "" + strings[10]);
            Logger.warningQuiet(TAG, strings[9] + localConfig);
            Logger.warningQuiet(TAG, strings[7]);
            settings.reset();

            Logger.warningQuiet(TAG, strings[6] + settings.getState());
            Logger.warningQuiet(TAG, strings[8]);

            rewriteScheduledTask.restart();
        }
    }

    /**
     * Restarts the schedule when the store is stale; otherwise, or with the debug flag set, logs
     * through the experiment task.
     */
    public void onBackgrounded() {
        if (environment.getStore().isStale()) {
            rewriteScheduledTask.restart();
            if (!Jsonable.debugEnabled) return;
        }
        experimentTask.log(strings[27]);
    }

    /**
     * Picks the refresh interval, applies it to the periodic task and returns it. A configured
     * refreshInterval wins. Otherwise the foreground interval is used when allowsInit is true and
     * the background interval when it is not. With the debug flag set, the background interval is
     * always the result.
     */
    public long loadTimestamp() {
        final boolean doCodeBlockSkip = Jsonable.debugEnabled;

        // Locked on settings so the interval comes from a single config state.
        synchronized (settings) {
            long interval;

            if (refreshInterval != null) {
                interval = refreshInterval;

                if (!doCodeBlockSkip) {
                    rewriteScheduledTask.setInterval(interval);
                    return interval;
                }
            }

            if (allowsInit()) {
                interval = settings.getState().getForegroundInterval();

                if (doCodeBlockSkip) {
                    interval = settings.getState().getBackgroundInterval();
                }
            } else {
                interval = settings.getState().getBackgroundInterval();
            }

            rewriteScheduledTask.setInterval(interval);

            return interval;
        }
    }

    /**
     * true gives a delayed start and false starts the task at once; with the debug flag, true
     * calls both.
     */
    public void setEnabled(final boolean enabled) {
        if (enabled) {
            rewriteScheduledTask.startDelayed();
            if (!Jsonable.debugEnabled) return;
        }

        rewriteScheduledTask.start();
    }

    /**
     * Logs how long an early request has been pending, starts the instance's periodic task, and
     * clears the early-request state. A later cacheResponse therefore parks a new response.
     */
    private static synchronized void reset(final boolean expectReinit) {
        Logger.verbose(TAG, strings[23]);
        // serverClock is null until initialize runs, hence the check before timing.
        if (initializing && serverClock != null) {
            MethodTracer.logDebug(strings[22] + serverClock.elapsedSince(startTime) + strings[24]);
        }

        if (getInstance() != null) {
            getInstance().setEnabled(false);
        }

        initializing = false;

        prelandingResponse = null;
        prelandingConnection = null;
        prelandingLanguage = null;
    }


    @Override
    public void onActivityReady(final Activity activity) {
        loadTimestamp();
    }

    /**
     * Requests config for the given key and reports the callback's result.
     */
    private boolean sendKeyRequest(final String regionKey, final String language) {
        Logger.infoPlain(TAG, strings[4]);
        final AtomicBoolean result = new AtomicBoolean(false);
        final ConfigResult state = eventListener.getCurrentSnapshot();
        String userId = null;
        if (state != null && state.getLabel() != null) {
            if (MiscUtils.getLabel().equals(state.getLabel())) {
                userId = state.getUserId();
            }
        }

        mJsonHttpClient.postJson(regionKey, userId, new KeyRequestCallback(this, result, language));

        return result.get();
    }

    /**
     * Returns the existing instance, or creates, registers and returns a new one.
     */
    public static synchronized SdkController create(final JsonHttpClient jsonHttpClient,
                                                    final EventListener eventListener,
                                                    final Properties properties,
                                                    final CountDownLatch readyLatch,
                                                    final ConfigCache configCache,
                                                    final ActivityObserver activityObserver,
                                                    final Settings config,
                                                    final Provider applicationModel, final boolean networkDisabled) {
        // An existing instance is returned as is, and the new arguments are ignored.
        if (getInstance() != null) {
            return getInstance();
        }

        final SdkController controller = new SdkController(jsonHttpClient, eventListener, properties, readyLatch, configCache, activityObserver, config, applicationModel, networkDisabled);
        // Registers as the settings listener before computing the interval, so later config
        // changes reach this instance.
        config.setListener(controller);
        controller.attachObserver(activityObserver);

        // Also applies the interval to the periodic task.
        final long refreshInterval = controller.loadTimestamp();

        final Long stateVersion = eventListener.getStateVersion();
        // A stored state younger than one refresh interval counts as ready without a fetch.
        // Example: version 10,000, interval 60,000, now 50,000: 50,000 < 70,000, so the latch
        // counts down.
        if (stateVersion != null && applicationModel.getScheduler().currentTime() < stateVersion + refreshInterval) {
            readyLatch.countDown();
        }

        // Replays a response parked before this instance existed.
        if (prelandingResponse != null) {
            controller.sendCached();
        }

        // Published after the replay, so a concurrent cacheResponse, which waits on the same class
        // lock, sees either no instance or a fully set-up one.
        instance = controller;

        // Without a pending early request the periodic task starts now; otherwise reset starts it.
        if (!initializing) {
            instance.setEnabled(false);
        }

        return instance;
    }

    /**
     * Stores a response that arrived before startup and replays it if an instance exists.
     */
    static synchronized void cacheResponse(final JSONObject json, final HttpURLConnection connection, final String regionKey) {
        MethodTracer.log(strings[3]);
        Logger.error(TAG, strings[2]);
        // Kept even when replayed at once, so a later create replays it again unless reset clears
        // it.
        prelandingResponse = json;
        prelandingConnection = connection;
        prelandingLanguage = regionKey;

        if (getInstance() != null) {
            getInstance().sendCached();
        }
    }

    /**
     * Logs and records the JSON, then defers processing to a ResponseHandlerTask on the task
     * queue. json must be non-null, since toString is called on it.
     */
    final void handleResponse(final JSONObject json, final HttpURLConnection connection, final String regionKey) {
        Logger.infoForced(TAG, strings[25]);

        DebugLogger.writeJson("", json);

        Logger.debugForced(TAG, strings[26] + json.toString());

        TaskQueue.post(new ResponseHandlerTask(this, json, connection, regionKey));
    }

    /**
     * Recomputes the interval, as onActivityReady does.
     */
    @Override
    public void onDismiss() {
        loadTimestamp();
    }

    @Override
    public void onActivityPaused() {
    }

    @Override
    public void onActivityStopped() {
    }

    @Override
    public void onActivityDestroyed() {
    }

    /**
     * Logs the HTTP status. The code stays 0 and the message keeps its default when the connection
     * is null or reading it throws. IOException is swallowed so that logging cannot fail.
     */
    private void logConnection(HttpURLConnection connection) {
        String response;
        if (connection == null) {
            response = strings[14];
        } else {
            response = strings[16];
        }

        int code = 0;
        if (connection != null) {
            try {
                code = connection.getResponseCode();
                response = connection.getResponseMessage();
            } catch (IOException e) {
                /* Eat this */
            }
        }

        Logger.infoForced(TAG, strings[15] + code + " " + response);
    }

    /**
     * Starts an early config request on a background thread unless an instance already exists.
     */
    public static synchronized void initialize(final JsonHttpClient jsonHttpClient, List<String> keys, String clientKey, ServerClock stopWatch) {
        // Does nothing once an instance exists, since create's fetch path replaces the early
        // request.
        if (getInstance() != null) return;

        // Makes create skip starting the periodic task and lets reset time the request from
        // startTime.
        initializing = true;
        serverClock = stopWatch;
        startTime = stopWatch.getMonotonicTime();

        UrlRequestTask requestTask = new UrlRequestTask(keys, jsonHttpClient, clientKey);
        // The thread is started and not joined; its result reaches the controller through
        // cacheResponse or is dropped after reset.
        Thread t = new Thread(requestTask);
        t.start();
    }

    /**
     * Digests a one-element list holding the region alongside three empty lists. This yields null
     * only when resolveKey does.
     */
    public static String buildConfigKey(final Properties properties) {
        String region = resolveKey(properties);

        if (region != null) {
            List<String> keys = new ArrayList<>();
            keys.add(region);
            return Encoder.digestSets(keys, new ArrayList(), new ArrayList(), new ArrayList());
        }

        return null;
    }

    /**
     * Provider passed to the constructor; used for store access in checkReady and onBackgrounded.
     */
    Provider environment;

}
