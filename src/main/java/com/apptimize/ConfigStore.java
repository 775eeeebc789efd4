/*
 * Keeps the loaded experiment configuration result and the ExperimentState derived from it,
 * switching between a base store and a temporary store held in activeStore. New configurations
 * enter through submitConfig or startUpdate, which either save the result directly or run the
 * payload through the result-listener preprocessors with a follow-up task. applyServerUpdate walks
 * a TriggerConfig with visitor and filter chains to fill maps of actions, overrides, types, ids,
 * names and entry groups, then turns them into a new snapshot. Each snapshot change is queued on
 * the scheduler and mirrored to apiClient events that carry a checksum of the enrolled ids and
 * names. While the temporary store is active, checkPending counts ready checks and returns to the
 * base store through syncNow on the second one.
 */
package com.apptimize;

import android.os.StrictMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Adler32;

import org.json.JSONException;

/**
 * As a SyncTarget it supplies checksum() and lifecycle callbacks; onResume, onPause and onDestroy
 * do nothing here.
 */
public class ConfigStore implements SyncTarget {
  /**
   * Log messages and event names are read from this table by index, so reordering its entries
   * changes which text each call uses.
   */
  private static final String[] strings;
  static final String tag;

  // decodes the obfuscated string table
  static {
    // The table must be filled before any other static use, because the constructor and every
    // logging call index into strings.
    String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int keyIndex = pos % 5;
        // Each character is XORed with one of five key values, picked by its position modulo 5.
        chars[pos] = (char) (chars[pos] ^ (keyIndex == 0 ? 80 : keyIndex == 1 ? 46 : keyIndex == 2 ? 111 : keyIndex == 3 ? 48 : 34));
      }
      // Interning lets equal decoded entries share one String instance.
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
    tag = ConfigStore.class.getSimpleName();
  }

  /**
   * appKey is only passed to the KeyedFilter in buildPipeline, while clientKey is written into
   * every ConfigResult built here.
   */
  private final String appKey;
  private final String clientKey;

  /**
   * The session supplies the scheduler, the store the handlers are bound to, and the settings used
   * to record errors.
   */
  private final Session2 config;

  private final ExperimentManager2 eventBus;
  private final Settings dataStore;
  private final TimerService timer;

  /**
   * activeStore always points at either baseStore or tempStore, and hasChanges compares it with
   * baseStore by identity, so these references must never be replaced with copies.
   */
  private final StateStore baseStore;
  private final StateStore tempStore;
  StateStore activeStore;

  /**
   * Wrapped again for each payload run by executeWithProxy or executeWithSink.
   */
  private final List<ResultListener> processors;

  /**
   * Counts checkPending calls that find the temporary store active; onConfigReceived resets it to
   * 0.
   */
  private int pendingCount = 0;

  /**
   * Stays null until the first state change, and getIds and checksum treat null as empty.
   */
  private ExperimentState snapshot;

  /**
   * A copy-on-write list lets listeners be added while another thread iterates over it, without
   * sharing the instance lock.
   */
  List<ConfigListener> listeners = new CopyOnWriteArrayList<ConfigListener>();

  /**
   * Only read by applyUpdate, and only when the stored payload is not a TriggerConfig.
   */
  private Database configSource;

  private MethodInvoker apiClient;
  private String sessionKey;


  /**
   * Its current time is stamped into the EvalContext used by applyServerUpdate.
   */
  private Clock clock;

  public ConfigStore(StateStore baseStore,
                     Database snapshotSource,
                     Database manualSource,
                     List<ResultListener> processors,
                     ExperimentManager2 eventBus,
                     Settings dataStore,
                     TimerService timer,
                     String appKey,
                     String sessionKey,
                     String clientKey,
                     Session2 session,
                     Clock clock) {
    this.baseStore = baseStore;
    // Starts on the base store; the temporary store may take over a few lines below.
    this.activeStore = baseStore;
    this.configSource = snapshotSource;

    this.processors = processors;

    this.eventBus = eventBus;
    this.dataStore = dataStore;
    this.timer = timer;

    this.appKey = appKey;
    this.clientKey = clientKey;

    this.config = session;
    this.clock = clock;

    setSessionKey(sessionKey);

    Logger.infoPlain(tag, strings[6]);

    // The temporary store is built from the manual source with its flag set to true.
    this.tempStore = new StateStore(manualSource, session, true);
    ConfigResult result = tempStore.getResult();
    // A result already held by the temporary store makes it active from the start, so hasChanges
    // returns true before any config arrives.
    if (result != null) {
      activeStore = tempStore;
      tempStore.reset();
    }

    try {
      // Three named handlers are bound to the session store; if reflection fails, the error is
      // only logged and apiClient keeps its default value.
      apiClient = new BindingBuilder(this)
        .addMethod(strings[7], ConfigStore.class.getDeclaredMethod("", Map.class, Map.class, Map.class, Map.class, Set.class,
                Set.class, List.class))
        .addMethod(strings[8], ConfigStore.class.getDeclaredMethod(""))
        .addMethod(strings[5], ConfigStore.class.getDeclaredMethod("", Map.class))
        .bindTo(session.getStore());
    } catch (NoSuchMethodException e) {
      Logger.errorThrown(tag, strings[9], e);
    }

    setSessionKey(sessionKey);
  }

  /**
   * Fills names, types and eligible in one traversal of the trigger. The visitor holds the same
   * RuleFilter and PassThroughFilter instances that sit in the chain.
   */
  private static void buildConfig(TriggerConfig trigger,
                                  Map<String, Action> names,
                                  Map<String, Long> types,
                                  List<EntryGroup> eligible,
                                  EvalContext evalContext,
                                  Session2 session) {
    ConfigVisitor visitor = new ConfigVisitor(names, types, eligible, session);
    PassThroughFilter passAction = new PassThroughFilter();
    visitor.passAction = passAction;
    RuleFilter ruleFilter = new RuleFilter(evalContext);
    visitor.ruleFilter = ruleFilter;
    // Chain order is AllowAllFilter, then the rule filter, then the pass-through filter, ending at
    // the visitor.
    trigger.accept(new AllowAllFilter(visitor)
            .add(ruleFilter)
            .add(passAction));
  }

  /**
   * Fills overridesOut, actions, enrolledOut, types, eligible and configBuilder in one traversal
   * rooted at a KeyedFilter.
   */
  private static void buildPipeline(TriggerConfig triggerConfig,
                                   Map<Long, ConfigValue> configValues,
                                   Map<Long, ConfigValue> overridesOut,
                                   Map<String, Action> actions,
                                   Set<Long> enrolledOut,
                                   Map<String, Long> types,
                                   List<EntryGroup> eligible,
                                   ConfigBuilder configBuilder,
                                   Set<Long> actives,
                                   EvalContext evalContext,
                                   String appKey,
                                   String sessionKey,
                                   Session2 session) {
    ConfigEvaluator evaluator = new ConfigEvaluator(configValues, overridesOut, enrolledOut, actions, types, eligible, session);
    NullVisitor nullVisitor = new NullVisitor(null);
    ActionFilter actionFilter = new ActionFilter(configBuilder);
    // Every visited node reaches nullVisitor and, through the inner pair, both the evaluator and
    // the action filter.
    PairVisitor pairVisitor = new PairVisitor(nullVisitor, new PairVisitor(evaluator, actionFilter));
    RuleFilter ruleFilter = new RuleFilter(evalContext);
    EventEligibilityFilter eventFilter = new EventEligibilityFilter();
    RangeFilterScope rangeScope = new RangeFilterScope();
    IdFilter idFilter = new IdFilter(actives);
    PassThroughStack passThrough = new PassThroughStack();
    KeyedFilter keyedFilter = new KeyedFilter(appKey, sessionKey, pairVisitor);
    // Filters are added in this order: rule, id, event eligibility, range scope, pass-through.
    keyedFilter.add(ruleFilter);
    keyedFilter.add(idFilter);
    keyedFilter.add(eventFilter);
    keyedFilter.add(rangeScope);
    keyedFilter.add(passThrough);
    // The cross-links are set after all the objects exist because some of them point back at each
    // other, such as rangeScope at the keyedFilter that contains it. All of them must be set
    // before accept runs.
    eventFilter.userFilter = rangeScope;
    eventFilter.sampling = ruleFilter;
    eventFilter.sessionFilter = idFilter;
    rangeScope.scopeId = keyedFilter;
    nullVisitor.ruleFilter = ruleFilter;
    nullVisitor.idFilter = idFilter;
    nullVisitor.rangeScope = rangeScope;
    actionFilter.rangeScope = rangeScope;
    evaluator.passThrough = passThrough;
    evaluator.rangeScope = rangeScope;
    triggerConfig.accept(keyedFilter);
  }

  /**
   * The returned set is the collector's own allKeys, filled as the chain of IdFilter (limited to
   * actives) and RuleFilter passes entries through.
   */
  private static Set<String> collectKeys(TriggerConfig triggerConfig, Set<Long> actives, EvalContext evalContext) {
    NameCollector collector = new NameCollector();
    IdFilter idfilter = new IdFilter(actives);
    collector.idFilter = idfilter;
    RuleFilter ruleFilter = new RuleFilter(evalContext);
    collector.ruleFilter = ruleFilter;
    ChainBuilder chain = new ChainBuilder(collector);
    chain.addHandler(idfilter);
    chain.addHandler(ruleFilter);

    triggerConfig.accept(chain);
    return collector.allKeys;
  }

  /**
   * Returns true on the first difference found: no current result, a higher payload type, a
   * current payload that is not a TriggerConfig, another user id, or another session id. For
   * example, the same type and user with a new session id returns true. newResult's ids must be
   * non-null because equals is called on them.
   */
  private static boolean isNewer(ConfigResult currLoaded, ConfigResult newResult) {
    if (currLoaded == null) {
      return true;
    }
    if (newResult.getPayload().getType() > currLoaded.getPayload().getType()) {
      return true;
    }
    if (!(currLoaded.getPayload() instanceof TriggerConfig)) {
      return true;
    }
    if (!newResult.getUserId().equals(currLoaded.getUserId())) {
      return true;
    }
    if (!newResult.getSessionId().equals(currLoaded.getSessionId())) {
      return true;
    }
    return false;
  }

  /**
   * A null or empty list counts as matched, and an item that evaluates to null counts as a
   * failure. For example, [true, null] returns false.
   */
  private static boolean allMatches(List<PendingItem> items, EvalContext context) {
    if (items == null) {
      return true;
    }
    for (PendingItem item : items) {
      Boolean res = item.evaluate(context);
      if (res == null || !res) {
        return false;
      }
    }
    return true;
  }

  /**
   * An empty list returns false and a null list is not allowed. Only an item that evaluates to
   * exactly true counts.
   */
  private static boolean anyMatches(List<PendingItem> items, EvalContext context) {
    for (PendingItem item : items) {
      Boolean res = item.evaluate(context);
      if (res != null && res) {
        return true;
      }
    }
    return false;
  }

  private synchronized void postRefresh() {
    config.getScheduler().submit(TaskQueue.DEFAULT, new LoadTask(this));
  }

  private synchronized void onStateChanged(ExperimentState oldState, ExperimentState newState, Level level) {
    // Dispatch happens later on the default queue, so listeners never run inside this lock.
    config.getScheduler().submit(TaskQueue.DEFAULT, new TransitionDispatchTask(this, oldState, newState, level));
  }

  /**
   * Only counts while the temporary store is active. The first call resets that store, and the
   * second (pendingCount 2) calls syncNow, after which hasChanges is false and counting stops.
   */
  void checkPending() {
    // Nothing happens until the session store is ready, so early calls neither count nor reset.
    if (!config.getStore().isReady()) {
      return;
    }

    if (hasChanges()) {
      pendingCount++;
      if (pendingCount == 2) {
        syncNow();
        return;
      }

      if (pendingCount == 1) {
        activeStore.reset();
      }
    }
  }

  final synchronized boolean hasChanges() {
    return activeStore != baseStore;
  }

  public synchronized ConfigResult getResult() {
    return activeStore.getResult();
  }

  public synchronized ExperimentState getSnapshot() {
    return snapshot;
  }

  public synchronized void addListener(ConfigListener configListener) {
    listeners.add(configListener);
  }

  /**
   * Returns an empty set while no snapshot exists.
   */
  public synchronized Set<Long> getIds() {
    return snapshot != null ? snapshot.getEnrolledIds() : Collections.<Long>emptySet();
  }

  @Override
  public synchronized long checksum() {
    // Adler32 over the enrolled ids and then the names; with no snapshot both are empty sets, so
    // the result is still defined. Swapping the two updates would change the value.
    Adler32 sum = new Adler32();
    Set<Long> ids = new HashSet<Long>();
    Set<String> keys = new HashSet<String>();
    if (snapshot != null) {
      ids = snapshot.getEnrolledIds();
      keys = snapshot.getNames();
    }
    CryptoUtil.updateChecksum(sum, CryptoUtil.checksumObject(ids));
    CryptoUtil.updateChecksum(sum, CryptoUtil.checksumObject(keys));
    return sum.getValue();
  }

  /**
   * Runs the whole PreprocessorChain synchronously on the caller's thread, which may already hold
   * this lock.
   */
  private void executeWithProxy(JsonPayload payload, NamedRunnable finished) {
    Preprocessors<ResultListener> mockedPlugins = Preprocessors.wrap(processors);
    NamedRunnable wrappedOperation = createRemoteTask(payload, mockedPlugins, finished);
    wrappedOperation.run();
  }

  static NamedRunnable createRemoteTask(JsonPayload payload, Preprocessors<ResultListener> preprocessors,
                                        NamedRunnable finished) {
    return new PreprocessorChain(preprocessors, finished, payload);
  }

  /**
   * Same as executeWithProxy but builds a PreprocessTask, and is used by startUpdate.
   */
  private void executeWithSink(JsonPayload payload, NamedRunnable finished) {
    Preprocessors<ResultListener> sinks = Preprocessors.wrap(processors);
    NamedRunnable localOperation = createLocalTask(payload, sinks, finished);
    localOperation.run();
  }

  private static NamedRunnable createLocalTask(JsonPayload payload, Preprocessors<ResultListener> eventSinks,
                                               NamedRunnable finished) {
    return new PreprocessTask(eventSinks, finished, payload);
  }

  public void onConfigReceived(TriggerConfig newResult) {
    synchronized (this) {
      // Switching to the temporary store and clearing the counter happen together under the lock,
      // so checkPending never sees the new store with an old count.
      pendingCount = 0;
      Logger.infoPlain(tag, strings[2]);
      activeStore = tempStore;
      tempStore.reset();
      tempStore.flush();
    }

    // Enrollment is queued outside the lock, with an empty user id and a null tag.
    this.eventBus.queueEnrollment(newResult,"", null, true);
    try {
      apiClient.sendEvent(strings[1], checksum(), new Object[]{
        JsonUtils.toObjectMap(newResult.toJson())
      });
    } catch (JSONException e) {
      // A serialization failure is logged and recorded, but the store switch above has already
      // happened.
      Logger.warningThrown(tag, strings[0], e);
      config.getSettings().record(EventType.ERROR, e);
    }
  }

  /**
   * Null input means revert to the base store. Input that fails to parse is logged and recorded,
   * and nothing changes.
   */
  public void onRemoteConfig(Map<Object, Object> input) {
    TriggerConfig newConfig = null;
    if (input != null) {
      try {
        newConfig = TriggerConfig.fromJson(JsonUtils.toJsonObject(input), config);
      } catch (JSONException e) {
        Logger.warningThrown(tag, strings[10], e);
        config.getSettings().record(EventType.ERROR, e);
      }
    } else {
      syncNow();
    }
    if (newConfig != null) {
      onConfigReceived(newConfig);
    }
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onPause() {

  }

  @Override
  public void onDestroy() {

  }

  /**
   * The results task is queued first, then an event with no arguments is sent with the current
   * checksum.
   */
  private synchronized void sendUpdate(ConfigSnapshot result) {
    config.getScheduler().submit(TaskQueue.DEFAULT, new ResultsDispatchTask(this, result));
    apiClient.sendEvent(strings[11], checksum(), new Object[0]);
  }

  public void setSessionKey(String newKey) {
    this.sessionKey = newKey;
  }

  public void syncNow() {
    ConfigResult tempRes;
    JsonPayload configResult;
    // The old active store is reset and the base store read inside one locked block, so no other
    // thread sees a half-finished switch.
    synchronized (this) {
      activeStore.reset();
      activeStore = baseStore;
      tempRes = activeStore.getResult();
      configResult = tempRes == null ? null : tempRes.getPayload();
    }

    // Enrollment uses the base result's user id and tag; a missing result or a non-TriggerConfig
    // payload skips it.
    if (configResult instanceof TriggerConfig) {
      this.eventBus.queueEnrollment((TriggerConfig)configResult, tempRes.getUserId(), tempRes.getTag(), true);
    }
    apiClient.sendEvent(strings[12], checksum(), new Object[]{null});
  }

  /**
   * Built results carry flag true. When calc is set or isNewer finds a difference, the payload
   * runs through the sinks and MetaDataApplyTask gets the callback; otherwise the result is saved
   * and the callback runs directly. For example, calc false with the same type, user and session
   * only saves.
   */
  synchronized void startUpdate(TriggerConfig triggers, String userId, String sessionid, boolean calc,
                           ConfigSnapshot results, Set<Long> eligibleIds, boolean includeSessions,
                           EvalContext evalContext, NamedRunnable callback) {
    ConfigResult currLoaded = activeStore.getResult();
    ConfigResult newResult = new ConfigResult(clientKey,
                                              userId,
                                              sessionid,
                                              config.getScheduler().getAppVersion(),
                                              config.getScheduler().getSdkVersion(),
                                              triggers,
                                              eligibleIds,
        MiscUtils.getLabel(), true);
    if (calc || isNewer(currLoaded, newResult)) {
      executeWithSink(triggers, new MetaDataApplyTask(this, triggers.getType(), newResult, triggers, results, eligibleIds,
                       includeSessions, evalContext, callback));
      return;
    }
    activeStore.save(newResult);
    if (callback != null) {
      callback.run();
    }
  }

  /**
   * Rebuilds a snapshot from the plain maps that updateState sends, in the same argument order,
   * and publishes it at Level.SECOND.
   */
  private synchronized void updateFromMap(Map<Object, Object> map,
                             Map<String, Map<Object, Object>> experiments,
                             Map<String, Map<Object, Object>> overrides,
                             Map<String, Long> types,
                             Set<Long> shown,
                             Set<String> names,
                             List<Object> eligible)  {
    try {
      ConfigResult eventResult = ConfigResult.fromJson(JsonUtils.toJsonObject(map), config);
      ExperimentState expResults = new ExperimentState(eventResult,
                                                        parseValues(experiments),
                                                        parseValues(overrides),
                                                        types,
                                                        shown,
                                                        names,
                                                        EntryGroup.parseList(JsonUtils.toJsonArray(eligible)));
      // Arguments are evaluated left to right, so the old snapshot is captured before the
      // assignment replaces it.
      onStateChanged(snapshot, snapshot = expResults, Level.SECOND);
    } catch (JSONException e) {
      Logger.warningThrown(tag, strings[14], e);
      config.getSettings().record(EventType.ERROR, e);
    } catch (SyncException e) {
      Logger.warningThrown(tag, strings[15], e);
      config.getSettings().record(EventType.ERROR, e);
    }
  }

  /**
   * Converts each action's value into a plain map so it can be passed in an apiClient event.
   */
  private static Map<String, Map<Object, Object>> encodeValues(Map<String, Action> input)
    throws JSONException
  {
    Map<String, Map<Object, Object>> values = new HashMap<String, Map<Object, Object>>();
    for (Map.Entry<String, Action> entry : input.entrySet()) {
      String key = entry.getKey();
      values.put(key, JsonUtils.toObjectMap(entry.getValue().getValue()));
    }
    return values;
  }

  private Map<String, Action> parseValues(Map<String, Map<Object, Object>> input)
    throws JSONException
  {
    Map<String, Action> values = new HashMap<String, Action>();
    for (Map.Entry<String, Map<Object, Object>> entry : input.entrySet()) {
      String key = entry.getKey();
      Action val = null;
      try {
        // A parsed item that is not an Action is rethrown as JSONException, so callers handle a
        // single exception type.
        val = (Action) EventItem.fromJson(JsonUtils.toJsonObject(entry.getValue()), config);
      } catch (ClassCastException e) {
        throw new JSONException(e.getMessage());
      }
      values.put(key, val);
    }
    return values;
  }

  private synchronized void updateState(ConfigResult result,
                                        Map<String, Action> experiments,
                                        Map<String, Action> overrides,
                                        Map<String, Long> types,
                                        Set<Long> active,
                                        Set<String> keys,
                                        List<EntryGroup> eligible) {
    ExperimentState state = new ExperimentState(result, experiments, overrides, types, active, keys, eligible);
    // Publishes at Level.FIRST, and the checksum below already reflects the new snapshot.
    onStateChanged(snapshot, snapshot = state, Level.FIRST);
    try {
      // The seven arguments follow updateFromMap's parameter order: result values, experiments,
      // overrides, types, active ids, keys, eligible groups.
      apiClient.sendEvent(strings[16], checksum(), new Object[]{
        JsonUtils.toObjectMap(result.getValues()),
        encodeValues(experiments),
        encodeValues(overrides),
        types,
        active,
        keys,
        JsonUtils.toList(EntryGroup.toJsonArray(eligible))
      });
    } catch (JSONException e) {
      Logger.warningThrown(tag, strings[17], e);
      config.getSettings().record(EventType.ERROR, e);
    }
  }

  // skips results computed for a payload older than the one currently loaded
  private synchronized void applyIfCurrent(JsonPayload payload, ConfigSnapshot results, ConfigResult resultObject,
                                           Set<Long> active, boolean calc, EvalContext evalContext) {
    ConfigResult current = getResult();
    // An equal type still passes; the cast below needs a TriggerConfig payload.
    if (current != null && current.getPayload().getType() > payload.getType()) {
      return;
    }
    applyServerUpdate((TriggerConfig) payload, results, resultObject, active, calc, evalContext);
  }

  private synchronized void applyServerUpdate(TriggerConfig triggers, ConfigSnapshot results, ConfigResult resultObject,
                                              Set<Long> active, boolean calc, EvalContext evalContext) {
    // Starts with the result's variants; snapshot values the pipeline did not override are
    // appended further down.
    List<Object> eligible = new ArrayList<Object>(results.getVariants());
    Map<Long, ConfigValue> resultMap = results.getExperiments();
    // The timer is scheduled before the context is built, so withTime reads the time after
    // scheduling.
    timer.schedule(triggers.getEventRules(), evalContext);
    EvalContext context = evalContext.withTime(timer.getTime())
            .withClock(clock.now()).withType(triggers.getType());
    Map<String, Action> configMap = new HashMap<String, Action>();
    Map<String, Action> overrideMap = new HashMap<String, Action>();
    Map<String, Long> types = new HashMap<String, Long>();
    Map<Long, ConfigValue> overrideServerMap = new HashMap<Long, ConfigValue>();
    Set<Long> overrideSet = new HashSet<Long>();
    Set<String> keys = new HashSet<String>();
    List<EntryGroup> eligibleEntries = new ArrayList<EntryGroup>();
    ConfigBuilder builder = ConfigBuilder.fromDefaults();
    boolean allEventMatched = allMatches(triggers.getSentEvents(), context);
    // Override actions are only built when no ids are active or a recalculation is requested.
    if (active.isEmpty() || calc) {
      buildConfig(triggers, overrideMap, types, eligibleEntries, context, config);
    }
    keys = collectKeys(triggers, active, context);
    buildPipeline(triggers, resultMap, overrideServerMap, configMap, overrideSet, types, eligibleEntries,
            builder, active, context, appKey, sessionKey, config);
    // collect the entry groups whose conditions hold
    for (Filter2 f : triggers.getFilters()) {
      // && binds tighter than ||, so a filter qualifies if any condition holds, or if all
      // exclusions hold and every sent event matched. For example, no true condition, empty
      // exclusions and all events matched still adds the group.
      if (anyMatches(f.getConditions(), context) ||
              allMatches(f.getExclusions(), context) && allEventMatched) {
        eligibleEntries.add(f.getEntryGroup());
      }
    }
    // keep the snapshot values the pipeline did not replace
    for (Long id : resultMap.keySet()) {
      if (!overrideServerMap.containsKey(id)) {
        eligible.add(resultMap.get(id));
      }
    }
    // Order matters: the data store gets the built config, then updateState publishes the
    // snapshot, then sendUpdate dispatches the results.
    dataStore.update(builder.build());
    updateState(resultObject, configMap, overrideMap, types, overrideSet, keys, eligibleEntries);
    sendUpdate(new ConfigSnapshot(overrideServerMap, eligible, -1L));
    Logger.verbose(tag, strings[3] + keys);
    Logger.infoForced(tag, strings[4]);
  }

  // while a temporary state is active, the result is only stored in the base store
  public synchronized void submitConfig(TriggerConfig triggerConfig,
                                        String deviceId,
                                        String sessionId,
                                        ConfigSnapshot result,
                                        Set<Long> eligibleIds,
                                        boolean evaluateSnapshots,
                                        EvalContext context,
                                        NamedRunnable callback) {
    if (!hasChanges()) {
      startUpdate(triggerConfig, deviceId, sessionId, false, result, eligibleIds, evaluateSnapshots, context, callback);
      return;
    }
    // Results saved while the temporary store is active carry flag false, unlike the true flag set
    // in startUpdate.
    ConfigResult newResult = new ConfigResult(clientKey,
                                              deviceId,
                                              sessionId,
                                              config.getScheduler().getAppVersion(),
                                              config.getScheduler().getSdkVersion(),
                                              triggerConfig,
                                              eligibleIds,
            MiscUtils.getLabel(),
                                              false);
    // Only the base store is written, so the temporary result stays active until syncNow or
    // another switch.
    baseStore.save(newResult);
    if (callback != null) {
      callback.run();
    }
  }

  public synchronized void applyUpdate(ConfigSnapshot results,
                                      Set<Long> eligibleIds,
                                      boolean evaluateSnapshots,
                                      EvalContext context,
                                      NamedRunnable callback) {
    // There are three paths: a TriggerConfig payload runs ResultsApplyTask through the proxy; any
    // other payload loads a snapshot from configSource; no result just logs and runs the callback.
    ConfigResult resultObject = activeStore.getResult();
    if (resultObject != null) {
      JsonPayload configResult = resultObject.getPayload();
      if (configResult instanceof TriggerConfig) {
        TriggerConfig triggers = (TriggerConfig)configResult;
        executeWithProxy(triggers, new ResultsApplyTask(this, triggers, results, resultObject, eligibleIds,
                evaluateSnapshots, context, callback));
        return;
      }
      // Disk access is allowed on this thread for the load, and the finally block restores the
      // previous policy even if loading throws.
      StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
      try {
        ExperimentState newState = ConfigLoader.load(configSource.getSource(), config);
        onStateChanged(snapshot, snapshot = newState, Level.FIRST);
      } finally {
        StrictMode.setThreadPolicy(oldPolicy);
      }
      executeWithProxy(configResult, new CompletionLogTask(this, callback));
      return;
    }
    Logger.debugForced(tag, strings[13]);
    // callback must be non-null here, since this path calls it without checking.
    callback.run();
  }
}
