/*
 * Builds the SDK's runtime. It reads the stored device GUID, picks a platform string, and opens
 * the primary and secondary databases. If cached settings hold a different app key, it calls
 * ApptimizeCore.startSdk and rebuilds the value store. It then checks multi-process mode and wires
 * stores, analytics, caches and an ExperimentManager2. The results go into Apptimize's static
 * fields: sdkController, core, sessionManager, bootstrapper and anrWatchdog. Developer mode adds
 * an EventTracker, which is dropped again when processMode is nonzero. An ApptimizeException at
 * any step is logged, and every step after it is skipped.
 */
package com.apptimize;

import android.util.Log;

import java.util.Map;

class SdkInitializationTask extends NamedRunnable {

    private static final String[] messages;
    static {
        messages = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    }

    final SdkInitializer owner;

    SdkInitializationTask(SdkInitializer initializer) {

        owner = initializer;

    }

    @Override
    public void run() {

        // processMode is read once into a local, so every check below sees the same value for the
        // whole run.
        final int processMode = Apptimize.processMode;

        try {

            Logger.infoForced(Apptimize.logTag, messages[2] + owner.appKey + messages[4]);

            final TaskRunner runner = TaskRunner.create();

            final String guid = AppUtils.getStoredValue(owner.context);

            // Precedence: messages[10] first, then BuildConfig.platformOverride if non-null, then
            // the platform from configurable properties if non-null, so the property wins when
            // both are set.
            String platform = messages[10];

            if (BuildConfig.platformOverride != null) {
                platform = BuildConfig.platformOverride;
            }

            String platformProperty = ApptimizeCore.readPlatform(owner.configurableProperties);

            if(platformProperty != null) {
                platform = platformProperty;
            }

            // Both databases share the context and the worker pool and differ only in StorageType.
            Database primary = DatabaseHelper.getInstance(

                    owner.context,
                    StorageType.PRIMARY,
                    ThreadPools.workerPool

            );

            Database secondary = DatabaseHelper.getInstance(
                    owner.context,
                    StorageType.SECONDARY,
                    ThreadPools.workerPool
            );

            ValueStore keyValueStore = new ValueStore(primary, Apptimize.provider);
            // Cached SETTINGS values come from the primary store; the entry under messages[6] is
            // compared with the current app key.
            Map<String, Object> cachedSettings = ExperimentManager2.getTriggerValues(keyValueStore,
                    EventType.SETTINGS);
            Object value = cachedSettings.get(messages[6]);

            // Only a String that differs from the app key triggers startSdk. A missing or
            // non-String value, or an equal key, keeps the store. The store is then rebuilt so
            // later components get a new ValueStore on the primary database.
            if (value instanceof String && !value.equals(owner.appKey)) {
                ApptimizeCore.startSdk(primary, secondary, owner.context, Apptimize.provider);
                keyValueStore = new ValueStore(primary, Apptimize.provider);
            }

            final boolean multipleProcess = AppUtils.hasMultipleProcesses(owner.context);

            // processMode decides whether each step ends the process checks or falls through to the next one
            boolean handled = false;
            // Trace: with several processes, multiprocess mode on and processMode 0, only the info
            // line is logged. With processMode 1, the info, error and warning lines are all logged
            // and Analytics.STARTED is registered. With one process and the mode on, only the
            // warning appears. Startup continues in every case.
            if (multipleProcess) {
                if (owner.options.isMultiprocessModeEnabled()) {
                    Logger.infoForced(Apptimize.logTag, messages[0]);
                    handled = processMode == 0;
                }

                if (!handled) {
                    Logger.error(Apptimize.logTag, messages[8]);
                    Apptimize.provider.getRegistry().register(Analytics.STARTED);
                    handled = processMode == 0;
                }
            }
            if (!handled && owner.options.isMultiprocessModeEnabled()) {
                Logger.warning(Apptimize.logTag, messages[5]);
            }

            // The config, event, data-sync, state and timer stores below are all built on the
            // primary database.
            final ConfigManager configManager = new ConfigManager(primary, Apptimize.provider);

            final EventStore eventStore = new EventStore(primary, Apptimize.provider);

            final AnalyticsCore analyticsCore = new AnalyticsCore(
                    primary, keyValueStore,
                    eventStore,
                    Apptimize.provider,
                    EventBuffer.create(primary, Apptimize.provider, ThreadPools.scheduler),
                    new TaskDispatcher(ThreadPools.ioExecutor));

            // The GUID read at the start is passed to configure before prepare is called; start is
            // called only near the end.
            analyticsCore.configure(guid);
            analyticsCore.prepare();

            final DataSync dataSync = new DataSync(primary, Apptimize.provider);

            final StateStore stateStore = new StateStore(primary, Apptimize.provider, false);

            final TimerService timerService = new TimerService(primary, Apptimize.provider);

            final ActivityRunner activityRunner = new ActivityRunner();

            final ImageCache imageCache = new ImageCache(owner.context,
                    activityRunner, ThreadPools.workerPool,
                    Apptimize.settings, Apptimize.provider);

            final VariantStore variantStore = new VariantStore(
                    primary, Apptimize.provider, owner.apiClient,
                    activityRunner, ThreadPools.workerPool);

            // A DirectExecutor is used only when the device is not enabled and processMode is 0;
            // every other case uses imageCache.
            final ResultListener caller;

            if (!Apptimize.isEnabledForDevice()) {
                DirectExecutor executor = new DirectExecutor();
                if (processMode == 0) {
                    caller = executor;
                } else {
                    caller = imageCache;
                }
            } else {
                caller = imageCache;
            }

            ServiceController serviceController = new ServiceController(
                    owner.appKey, owner.guid,
                    owner.apiClient, owner.sdkParametersManager, owner.configurableProperties,
                    Apptimize.provider);


            // ExperimentsReadyListener and StartupFlagTask are registered before the manager
            // exists; each receives this task rather than the manager.
            Apptimize.addOnExperimentsProcessedListener(
                    new ExperimentsReadyListener(this));

            Apptimize.provider.register(new StartupFlagTask(this));

            ExperimentManager2 experimentManager = new ExperimentManager2(
                    stateStore, analyticsCore,
                    eventStore,
                    configManager,
                    keyValueStore, timerService, variantStore, dataSync,
                    Apptimize.configProvider, Apptimize.listeners, Apptimize.userCallbacks,
                    Apptimize.listenerSet, PlatformInfo.create(
                    owner.context, Apptimize.provider),
                    owner.appKey, owner.guid, guid,
                    Apptimize.pendingValues, Apptimize.fallbackKey, primary, secondary,
                    caller, serviceController, owner.context.getApplicationContext(),
                    Apptimize.provider, owner.sdkParametersManager,
                    owner.options.isExplicitEnablingRequired(),
                    owner.options.isThirdPartyEventExportingEnabled(),
                    owner.options.doesForceVariantsShowWinnersAndInstantUpdates());

            // The manager constructor above got the pendingValues reference first; the static
            // field is cleared only afterwards.
            Apptimize.pendingValues = null;

            Apptimize.provider.getRegistry().register(experimentManager);

            final boolean developer =
                    owner.developerModeChecker.isEnabled();

            Apptimize.sdkController =
                    SdkController.create(owner.apiClient, experimentManager,
                            owner.configurableProperties,
                            Apptimize.experimentCallbacks, Apptimize.logFilter,
                            Apptimize.timer,
                            owner.sdkParametersManager, Apptimize.provider, developer);

            EventTracker tracker = null;

            // Only developer mode builds an EventTracker, sets up DebugLogger and logs the device
            // name and platform.
            if (developer) {
                final String deviceName = AppUtils.getDeviceNameOrDefault(
                        owner.options, owner.guid);

                Logger.infoForced(
                        Apptimize.logTag, String.format(messages[3], deviceName));
                Logger.debugPlain(
                        Apptimize.logTag, messages[11] +
                                platform);

                DebugLogger.setup(Apptimize.provider, owner.context);

                ConnectionFactory factory = new ConnectionFactory(this);

                tracker = new EventTracker(
                        owner.appKey, owner.guid, deviceName,
                        platform,
                        factory,
                        experimentManager, Apptimize.sdkController, Apptimize.provider,
                        Apptimize.settings.getSettings()
                );

                // Multiple processes without multiprocess mode give the tracker messages[12] as
                // its message.
                if (AppUtils.hasMultipleProcesses(owner.context) && !owner.options.isMultiprocessModeEnabled()) {
                    tracker.setMessage(messages[12]);
                }

                // A nonzero processMode discards the tracker, so the core, the session manager and
                // the flush below all see null, and messages[7] is logged as in non-developer
                // mode.
                if (processMode != 0) {
                    tracker = null;
                    Logger.infoForced(Apptimize.logTag, messages[7]);
                }

            } else {
                Logger.infoForced(Apptimize.logTag, messages[7]);
            }

            Apptimize.core = new ApptimizeCore(experimentManager, tracker,
                    Apptimize.provider, owner.context, owner.appKey,
                    primary, secondary, owner.options, owner.configurableProperties,
                    developer);

            // When a result handler exists, the manager always gets it; the tracker gets it only
            // if it survived the check above.
            if (Apptimize.resultHandler != null) {
                if (tracker != null) {
                    tracker.setResultHandler(Apptimize.resultHandler);
                }
                experimentManager.setResultHandler(Apptimize.resultHandler);
            }

            Apptimize.sessionManager = new SessionManager(
                    owner.context.getClassLoader(), Apptimize.activityCache, tracker,
                    Apptimize.provider,
                    experimentManager, activityRunner, imageCache,
                    owner.options.isExplicitEnablingRequired());

            // The tracker is flushed only after the core and session manager that reference it
            // have been created.
            if (tracker != null) {
                tracker.flush();
            }

            // The runner created at the start of run is flushed here, after the core and session
            // manager exist.
            runner.flush();

            if (Apptimize.logFilter.isDebugEnabled()) {
                Apptimize.resetState();
            }

            // The bootstrapper is built from the core stored just above; import is enabled on it
            // only when the option asks for it.
            Apptimize.bootstrapper = Bootstrapper.create(
                    owner.context, Apptimize.core);

            if (owner.options.isThirdPartyEventImportingEnabled()) {
                Apptimize.bootstrapper.enableImport(
                        Apptimize.logFilter);
            }

            // Analytics starts only after the whole component graph has been published.
            analyticsCore.start();

            // The current app key is recorded as a SETTINGS attribute under messages[9].
            experimentManager.setAttribute(EventType.SETTINGS, messages[9], owner.appKey);

            // The watchdog is created once; a later run keeps the existing instance.
            if (Apptimize.anrWatchdog == null) {
                Apptimize.anrWatchdog = new AnrWatchdog(Apptimize.provider, Apptimize.timer);
            }

        } catch (final com.apptimize.ApptimizeException ea) {

            // Any ApptimizeException thrown during setup lands here and is logged with
            // messages[1]; no component after the failing step is built.
            Log.e(Apptimize.logTag, messages[1], ea);

        }
    }

    // Decodes an obfuscated string constant with a five-value XOR key.
    private static String decode(String encoded) {
        char[] tmp = encoded.toCharArray();
        final int space = tmp.length;
        for (int i = 0; ; ) {
            // As with the other tasks' decoders, the key index repeats every five characters, then
            // the result is interned.
            tmp[i] = (char) (tmp[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 12 :
                    i % 5 == 2 ? 50 : i % 5 == 3 ? 102 : 109));
            i++;
            if (space <= i) {
                return new String(tmp).intern();
            }
        }
    }

}
