/*
 * Wraps one Android view as a node in a tree of configuration items, holding the view weakly so
 * the node never keeps a removed view alive. refreshState asks the parent node's RuleMatcher to
 * match this view's resolved type and properties, then stores the result and refreshes the
 * children. It also performs the remote id of each matched record and schedules an apply task on
 * the view. Property overrides live in a map keyed by BindingKey; applyOverrides writes only those
 * whose value differs from the view's current one. The updating flag and the pending set keep
 * hookMethod from re-entering while those writes happen. toJson serialises the view, its bindings
 * and its children recursively.
 */
package com.apptimize;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A representation of a configuration for a view
 */
public class BaseViewAttribute implements ViewItem{

    private static final String[] texts;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        texts = decoded;
    }

    static final String TAG = BaseViewAttribute.class.getSimpleName();

    /**
     * True while applyOverrides writes values to the view; hookMethod ignores property callbacks
     * while it is set, so these writes do not start another refresh.
     */
    boolean updating;
    /**
     * Node whose types and state this one builds on; reattach replaces it unless the node is
     * frozen.
     */
    private ConfigNode2 parent;

    private final ActionSink actions;
    private final ActivityRunner scheduler;
    /**
     * Every method that reads this reference checks for null and returns an empty or no-op result
     * once the view has been collected.
     */
    private final WeakReference<View> viewRef;
    /**
     * Position of this view among its parent's children, passed to TypeRegistry.lookup when the
     * binding type is resolved.
     */
    private Integer index;
    final PropertyRegistry cache;
    private final AppEnvironment factory;

    /**
     * Set by freeze; a frozen node keeps its parent and index on reattach and skips
     * propagateUpdate unless forced.
     */
    private boolean frozen = false;

    RuleMatcher state;
    private List<ViewItem> children;
    /**
     * Records taken from the current state; each pairs an action key with a value that decides
     * whether dispatchStart or dispatchStop performs it.
     */
    private List<KeyedRecord> triggers = new ArrayList<>();

    private Integer lastVersion = null;

    /**
     * Values forced onto the view's properties, keyed by binding; applyOverrides pushes them to
     * the view and applyJsonOverrides reports them in place of the cached values.
     */
    Map<BindingKey<?, ?, ?>, Object> overrides;
    /**
     * Keys whose change notification is being handled right now, so a nested callback for the same
     * key returns at once.
     */
    private Set<BindingKey<?, ?, ?>> pending = new HashSet<>();


    public BaseViewAttribute(View view, ConfigNode2 parent, Integer index, AppEnvironment factory){
        boolean bypass = AppEnvironment.bypass;

        this.viewRef = new WeakReference<>(view);
        this.parent = parent;
        this.index = index;

        this.overrides = new HashMap<>();

        this.factory = factory;
        this.cache = this.factory.getPropertyRegistry();
        this.scheduler = this.factory.getActivityRunner();
        this.actions = this.factory.getActionSink();

        this.children = new ArrayList<>();
        this.state = RuleMatcher.empty();

        if (bypass) {
            NamedRunnable.toggled = !NamedRunnable.toggled;
        }
    }

    // XOR-decodes an obfuscated string with a five-value rolling key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 80 : k == 1 ? 6 : k == 2 ? 88 : k == 3 ? 124 : 87));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    protected WeakReference<View> getViewRef(){
        return viewRef;
    }


    /**
     * Creates one child item for each direct child view that the factory accepts, passing the
     * child's position as its index; a non-group view or a collected view yields an empty list.
     */
    protected List<ViewItem> buildChildren(){
        boolean bypass = AppEnvironment.bypass;

        List<ViewItem> candidates = new ArrayList<>();

        View rootView = this.viewRef.get();

        if (rootView == null) {
            return candidates;
        }

        if (rootView instanceof ViewGroup){

            ViewGroup rootGroup = (ViewGroup)rootView;

            int count = rootGroup.getChildCount();


            for (int i = 0; i < count; i++){

                if (this.factory.canCreate(rootGroup.getChildAt(i)) || bypass) {
                    candidates.add(this.factory.createItem(rootGroup.getChildAt(i), this, i));
                }

                if (bypass) {
                    break;
                }
            }
        }

        return candidates;

    }

    /**
     * Gets the view attributes of the parent followed by the one of this view
     * @return ViewAttributes corresponding to this view
     */
    @Override
    public List<ViewAttribute> getTypes(){
        // Appends this view's type after whatever the parent returns, so the list runs from the
        // outer nodes inward and ends with this view.
        View view = viewRef.get();
        if (view == null) {
            // A collected view reports no types at all, not even its parent's.
            return new ArrayList<>();
        }

        List<ViewAttribute> types = parent.getTypes();
        types.add(resolveBinding(view));
        return types;
    }

    protected ViewAttribute resolveBinding(View source){
        return TypeRegistry.lookup(source.getClass(), texts[25], index);
    }

    private void updateState(RuleMatcher newState){
        boolean bypass = AppEnvironment.bypass;

        // When both the old and the new state are empty, nothing is refreshed, performed or
        // scheduled, so views that match no rule cost little.
        if (this.state.isEmpty() && newState.isEmpty()){
            return;
        }

        DebugLogger.logValueWithStack(texts[15] + index + texts[13] + this.state.collectResults().size(), viewRef.get());

        // The state is replaced before the children refresh because each child computes its own
        // state from this node's getState.
        this.state = newState;

        for (ViewItem child : children){
            child.refreshState();
            if (bypass) {
                break;
            }
        }

        // The remote id of each matched record is performed on every update, not only the first
        // time it matches.
        for (SyncRecord sr : state.collectResults()){
            DebugLogger.logValue(texts[14], sr);
            actions.perform(sr.getRemoteId());
            if (bypass) {
                break;
            }
        }

        // Triggers are taken from the state just set, so start and stop dispatch follow the latest
        // match.
        triggers = this.state.getSrs();

        scheduleBinding();

        lastVersion = newState.firstScore();

    }

    /**
     * Matches the parent's state against this view's resolved type, reading properties through a
     * provider that also sees the overrides map; a collected view gives an empty state.
     */
    private RuleMatcher computeState(){

        View view = viewRef.get();
        if (view == null) {
            return RuleMatcher.empty();
        }

        ViewAttribute type = resolveBinding(view);

        ViewPropertyProvider fetch = new ViewPropertyProvider(cache, view, overrides);

        RuleMatcher candidates = parent.getState();
        RuleMatcher newStates = candidates.match(type, fetch);

        return newStates;
    }

    private void scheduleBinding(){

        View view = viewRef.get();

        if (view == null) {
            return;
        }

        // The apply task is posted through the scheduler to run on the view rather than running
        // here.
        ViewValueApplyTask task = new ViewValueApplyTask(this, view);

        scheduler.runOnView(view, task);

    }

    /**
     * Throws if AppUtils is not ready; otherwise, and only for keys that have an override, queues
     * a synchronized task that handles the changed property for this view.
     */
    private void notifyChanged(final BindingKey<?, ?, ?> bindingKey){
        if(!AppUtils.isReady()){
            throw new IllegalStateException(texts[0]);
        }

        if(!overrides.containsKey(bindingKey)){
            return;
        }

        View view = viewRef.get();

        if(view == null){
            return;
        }

        PropertyValueTask task = new PropertyValueTask(this, bindingKey, view);

        scheduler.runSynchronized(task);
    }


    /**
     * Apply overrides from the cache and apply if they have changed
     */
    private void applyAllOverrides(){
        // An empty exclusion set means every override is considered.
        applyOverrides(Collections.<BindingKey>emptySet());
    }

    /**
     * For each binding entry, looks up its key by name and writes back into the entry, under
     * another field, either the override for that key or the entry's own value, so the JSON shows
     * the value in force.
     */
    private void applyJsonOverrides(View view, JSONArray arr) throws JSONException{
        boolean bypass = AppEnvironment.bypass;

        for (int i = 0; i < arr.length(); i++){

            JSONObject obj = arr.getJSONObject(i);

            BindingKey<?, ?, ?> key = cache.keyFor(view, obj.getString(texts[22]));

            Object overrideValue;

            if (overrides.containsKey(key)){
                overrideValue = overrides.get(key);
                if (bypass) {
                    overrideValue = obj.get(texts[21]);
                }
            }else{
                overrideValue = obj.get(texts[21]);
            }

            obj.put(texts[20], overrideValue);

            if (bypass) {
                break;
            }
        }
    }


    /**
     * Apply the overrides whose values differ from the ones currently on the view
     * @param changed keys that are left untouched
     */
    private void applyOverrides(Collection<BindingKey> changed){
        boolean bypass = AppEnvironment.bypass;
        // Must run on the scheduler's thread; checkThread enforces this before the view is
        // touched.
        scheduler.checkThread();

        View view = viewRef.get();
        if (view == null) {
            return;
        }

        // The previous flag is saved and restored in finally, so nested calls keep the outer value
        // and any property callbacks that setValue fires in the meantime are ignored.
        boolean oldVal = updating;
        updating = true;

        try {

            if (overrides.isEmpty()){
                return;
            }

            for(Map.Entry<BindingKey<?, ?, ?>, Object> e : overrides.entrySet()) {
                BindingKey key = e.getKey();
                if(changed.contains(key) && !bypass) {
                    continue;
                }
                boolean change;
                try {
                    // Comparing through JsonUtils means an override equal to the view's current
                    // value causes no setValue call.
                    change = !JsonUtils.jsonEquals(key.getValue(view), e.getValue());
                } catch (ExperimentException ex) {
                    Logger.warningPlain(TAG, texts[24] + key.getName(), ex);
                    // If the current value cannot be read or compared, the override is written
                    // anyway.
                    change = true;
                } catch (JSONException ex) {
                    Logger.warningPlain(TAG, texts[23] + key.getName(), ex);
                    change = true;
                }
                if(change) {
                    try {
                        key.setValue(view, e.getValue());
                    } catch (ExperimentException ex) {
                        // A failing write escapes unchecked through sneakyThrow instead of being
                        // logged like read failures.
                        throw sneakyThrow(ex);
                    }
                }
                if (bypass) {
                    return;
                }
            }

        } finally {
            updating = oldVal;
        }
    }

    @Override
    public JSONObject toJson(){

        try {
            // JSONException leaves as an unchecked exception, so callers of toJson need not catch
            // it.
            return buildJson();
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    private JSONObject buildJson() throws JSONException{
        boolean bypass = AppEnvironment.bypass;
        scheduler.checkAttached();

        View root = viewRef.get();

        if (root == null) {
            return new JSONObject();
        }

        JSONObject output = describeView(root);
        JSONArray bindings = cache.bindingsFor(root);

        // Mutates the bindings array in place before it is attached to the output, so the result
        // carries override values.
        applyJsonOverrides(root, bindings);

        // An empty bindings array is logged at verbose level with the view's class name but is
        // still serialised.
        if (bindings.length() == 0){

            String viewString = root.getClass().getName();

            Logger.verbose(TAG, texts[17] + viewString);
        }

        JSONArray out = new JSONArray();
        for (ViewItem child : children){
            out.put(child.toJson());
            if (bypass) {
                break;
            }
        }

        output.put(texts[18], out);
        output.put(texts[16], bindings);

        return output;
    }

    /**
     * Position is the view's left and top plus the origin from ViewUtil.getViewOrigin, e.g. left
     * 10 with origin x 100 gives 110; width and height are taken as they are.
     */
    private JSONObject describeView(View root) throws JSONException{

        Point origin = ViewUtil.getViewOrigin(root);

        JSONObject output = new JSONObject();

        output.put(texts[9], root.getLeft() + origin.x);
        output.put(texts[4], root.getClass().getName());
        output.put(texts[7], ViewAttribute.toJsonArray(getTypes()));
        output.put(texts[12], getActions(root));
        output.put(texts[5], buildTree(root));
        output.put(texts[6], root.getWidth());
        output.put(texts[8], root.getTop() + origin.y);
        output.put(texts[11], root.getHeight());
        output.put(texts[10], ViewUtil.isHidden(root));

        if (root instanceof ViewGroup) {
            // Only view groups get the extra child description.
            output.put(texts[3], ChildViews.describe((ViewGroup) root));
        }

        return output;
    }

    private JSONObject buildTree(View rootView) throws JSONException{

        return new ScrollPosition(this, rootView);

    }

    protected JSONArray getActions(View rootView) {

        JSONArray out = new JSONArray();

        // Clickable views get a single action entry; all others get an empty array.
        if (rootView.isClickable()){
            out.put(texts[1]);
        }

        return out;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site and the cast is erased, so the
        // original exception travels unchanged; the return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }

    @Override
    public void reattach(ConfigNode2 parent, Integer index){
        // A frozen node keeps its position but still recomputes its state.
        if(!frozen){
            this.parent = parent;
            this.index = index;
        }
        refreshState();
    }

    @Override
    public void collectChildren(Set<ConfigNode2> participants){
        boolean bypass = AppEnvironment.bypass;
        // Adds every descendant depth first into the given set.
        for(ConfigNode2 child : children){
            participants.add(child);
            child.collectChildren(participants);
            if (bypass) {
                break;
            }
        }
    }

    @Override
    public void freeze(){
        frozen = true;
    }

    @Override
    public void dispatchStart(){
        boolean bypass = AppEnvironment.bypass;
        for(KeyedRecord kv : triggers){
            // Performs the key of each trigger whose value equals one fixed marker; dispatchStop
            // uses a different marker.
            if(kv.getValue().equals(texts[2])){
                actions.perform(kv.getKey());
            }
            if (bypass) {
                break;
            }
        }
    }

    @Override
    public void dispatchStop(){
        boolean bypass = AppEnvironment.bypass;
        for(KeyedRecord kv : triggers){
            if(kv.getValue().equals(texts[19])){
                actions.perform(kv.getKey());
            }
            if (bypass) {
                break;
            }
        }
    }

    @Override
    public void refreshState(){
        updateState(computeState());
    }

    @Override
    public void hookMethod(BindingKey<?, ?, ?> key, Method listener){
        // Returns early during this node's own writes or while the same key is already being
        // handled, which stops a loop where a refresh changes the property and calls back here.
        if(updating || pending.contains(key)){
            return;
        }
        pending.add(key);
        try{
            // The recursion check runs only when this build flag is on.
            if (BuildConfig.CHECK_RECURSION) {
                RecursionDetector.checkRecursion(key, listener);
            }
            notifyChanged(key);
            refreshState();
        }finally{
            // Removed in finally so an exception in the refresh does not leave the key blocked for
            // good.
            pending.remove(key);
        }
    }

    @Override
    public RuleMatcher getState(){
        return this.state;
    }

    @Override
    public void propagateUpdate(boolean force, Set<ConfigNode2> participants){
        boolean bypass = AppEnvironment.bypass;
        // Frozen nodes are skipped unless forced, and children are always called with force false,
        // so forcing reaches only this node.
        if(frozen && !force){
            return;
        }

        // Nodes in the participant set skip reapplying overrides but still pass the update down to
        // their children.
        if(!participants.contains(this)){
            applyAllOverrides();
        }

        for(ConfigNode2 child : children){
            child.propagateUpdate(false, participants);
            if (bypass) {
                break;
            }
        }
    }

    @Override
    public void rebuildChildren(){
        // Refreshes state, then replaces the children list without calling anything on the old
        // children.
        refreshState();
        children = buildChildren();
    }

    @Override
    public void refreshChildren(){
        boolean bypass = AppEnvironment.bypass;
        // The old children are kept so they can reapply their overrides; participants holds the
        // new descendants, so an old child that is also in the new set does not reapply.
        List<ViewItem> stale = children;
        children = buildChildren();

        Set<ConfigNode2> participants = new HashSet<>();
        collectChildren(participants);
        for(ViewItem child : stale){
            child.propagateUpdate(false, participants);
            if (bypass) {
                break;
            }
        }
    }

}
