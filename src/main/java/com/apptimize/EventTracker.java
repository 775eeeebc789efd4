/*
 * Builds JSON messages (events, variable lists, attribute keys, timestamps, screen views), sends
 * them over a SocketTransport, and dispatches incoming commands by a name field to the store, the
 * controller, the listener or the transport. Messages passed to sendOrQueue go out directly only
 * after the command matching strings[32] sets the active flag. Before that they wait in a
 * RingBuffer that sendQueued later drains. The flags active, enabled, disabled and shutDown are
 * read and written in synchronized methods. When the static guard is non-zero, loops stop after
 * their first element and most early returns are skipped.
 */
package com.apptimize;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked") public class EventTracker {

    /**
     * Indexed by fixed positions throughout the class and filled once at class load, so every
     * index used (0 to 68) must stay within its 69 entries.
     */
    private static final String[] strings;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Each entry goes through decode, which also interns the result.
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    static final String tag=EventTracker.class.getSimpleName();
    final SocketTransport transport;
    private final ExperimentManager2 store;
    private final SdkController controller;
    Session2 config;
    final String appKey;
    final String userId;
    final String appVersion;
    /**
     * Holds messages from sendOrQueue while inactive; sendQueued empties it.
     */
    private final RingBuffer<JSONObject> pending=new RingBuffer<JSONObject>(10);
    /**
     * Written only by setActive, which handleCommand calls with true on the activation command.
     */
    private boolean active=false;
    private boolean enabled=true;
    private boolean disabled;
    /**
     * Set only by shutDown(); once true, flush and flushIfReady return without connecting.
     */
    private boolean shutDown=false;
    EventListener listener;
    /**
     * Methods copy this into a local at entry, so one call sees one value throughout.
     */
    public static int guard;

    public EventTracker(String appKey, String userId, String appVersion,
        String string, WebSocketFactory webSocketFactory, ExperimentManager2 store,
        SdkController controller, Session2 config, boolean disabled) {
        int guard=EventTracker.guard;
        this.appKey=appKey;
        this.userId=userId;
        this.appVersion=appVersion;
        // The transport is built with a GeocacheApi holding this tracker, plus the shared config.
        this.transport=new SocketTransport(string, webSocketFactory, new GeocacheApi(this, null), config);
        this.store=store;
        this.controller=controller;
        this.config=config;
        this.disabled=disabled;
        // Registers an observer holding this tracker with the store, so the store can reach it
        // after construction.
        store.addObserver(new ForwardingEventListener(this, null));
        // A non-zero guard toggles NamedRunnable.guardFlag once per constructed tracker.
        if(guard!=0)
            NamedRunnable.guardFlag=!NamedRunnable.guardFlag;
    }

    // XORs each character with a key that cycles every five positions
    private static String decode(String s) {
        char[] cs=s.toCharArray();
        int index=0;
        do {
            int key;
            // The key depends on the position mod 5: for index 7, 7 % 5 = 2 selects 100.
            switch(index%5) {
                case 0:
                    key=125;
                    break;
                case 1:
                    key=120;
                    break;
                case 2:
                    key=100;
                    break;
                case 3:
                    key=39;
                    break;
                default:
                    key=126;
                    break;
            }
            cs[index]=(char) (cs[index]^key);
            index++;
        } while(index<cs.length);
        // Interning makes equal results share one String instance.
        return new String(cs).intern();
    }

    private synchronized boolean isActive() {
        return active;
    }

    /**
     * Wraps data under strings[62] in an envelope tagged with the strings[60]/[61] pair. It sends
     * at once, whatever the active flag says, and logs JSON errors instead of throwing them.
     */
    public void sendEvent(JSONObject data) {
        JSONObject evtData=new JSONObject();
        try {
            evtData.put(strings[60], strings[61]);
            evtData.put(strings[62], data);
            transport.send(evtData);
        } catch (JSONException e) {
            Logger.errorPlain(tag, strings[63], e);
        }
    }

    public void sendVariables() {
        // Non-zero guard limits the message to the first variable of the first list.
        final int NUM_ACCESSORS_PER_OUT_JSON_BUILDER=guard;
        try {
            JSONObject msgJson=new JSONObject();
            msgJson.put(strings[5], strings[4]);
            JSONArray variables=new JSONArray();
            // The registry values are used as lists of variables, which is why the class
            // suppresses unchecked warnings.
            Iterator iterator=VariableRegistry.getVariables().values().iterator();
            while(iterator.hasNext()) {
                for(ApptimizeVar aptVar : (List<ApptimizeVar>) iterator.next()) {
                    String key=VariableAccessor.getKey(aptVar);
                    Object value=VariableAccessor.getValue(aptVar);
                    // Each variable is wrapped with its key and value already read through
                    // VariableAccessor.
                    final VariableEntry variableAccessor=new VariableEntry(
                    this,aptVar,key,value);
                    variables.put(variableAccessor);
                    if(NUM_ACCESSORS_PER_OUT_JSON_BUILDER!=0)
                        break;
                }
                if(NUM_ACCESSORS_PER_OUT_JSON_BUILDER!=0)
                    break;
            }
            msgJson.put(strings[7], variables);
            transport.send(msgJson);
        } catch (JSONException e) {
            Logger.errorLogged(tag, strings[6]);
        }
    }

    public void sendKeys() {
        final int SIZE_OF_JSON_ARRAY_BUILDER=guard;
        try {
            JSONObject msgJson=new JSONObject();
            msgJson.put(strings[56], strings[57]);
            JSONArray variables=new JSONArray();
            // Lists only attribute names for the current scope, not their values. With guard 0,
            // every key is included.
            for(String key : store.getAttributesFor(AttributeScope.current()).keySet()) {
                variables.put(key);
                if(SIZE_OF_JSON_ARRAY_BUILDER!=0)
                    break;
            }
            msgJson.put(strings[59], variables);
            transport.send(msgJson);
        } catch (JSONException e) {
            Logger.errorLogged(tag, strings[58]);
        }
    }

    public void sendTimestamp(long ts) {
        try {
            JSONObject msgJson=new JSONObject();
            // Goes through sendOrQueue, so a timestamp sent before activation waits in pending.
            msgJson.put(strings[65], strings[67]);
            msgJson.put(strings[64], ts);
            sendOrQueue(msgJson);
            DebugLogger.logStack(strings[68]);
        } catch (JSONException e) {
            Logger.errorLogged(tag, strings[66]);
        }
    }

    /**
     * Connects only when not shut down, not disabled and not enabled. flush() applies the same
     * checks.
     */
    private synchronized void flushIfReady() {
        if(shutDown)
            return;
        if(disabled)
            return;
        if(!enabled)
            transport.connect();
    }

    private void refreshStore() {
        store.flush();
    }

    private void sendQueued() {
        final int NUM_EVENTS_SENT_IN_CLASS=guard;
        // Sends each drained message through sendEvent directly, skipping the active check. A
        // non-zero guard stops after the first.
        for(final JSONObject event : pending.drain()) {
            sendEvent(event);
            if(NUM_EVENTS_SENT_IN_CLASS!=0)
                break;
        }
    }

    public void logMessage(JSONObject data) {
        try {
            // getString throws when the field is absent, so a message without it is logged as an
            // error.
            String message=data.getString(strings[3]);
            Logger.infoLogged(tag, strings[1]+message);
        } catch (JSONException e) {
            Logger.errorPlain(tag, strings[2], e);
        }
    }

    public void trackEvent(String eventName, EventData eventData, Map<String, Object> args) {
        try {
            JSONObject data=new JSONObject();
            data.put(strings[55], strings[54]);
            data.put(strings[51], eventName);
            data.put(strings[53], eventData.getKey());
            // The args map becomes a nested JSON object. The event is sent immediately through
            // sendEvent, never queued.
            data.put(strings[52], new JSONObject(args));
            sendEvent(data);
        } catch (JSONException e) {
            Logger.errorLogged(tag, strings[50]);
        }
    }

    public void trackScreen(String screenTitle) {
        try {
            JSONObject data=new JSONObject();
            data.put(strings[11], strings[10]);
            data.put(strings[8], screenTitle);
            // Unlike trackEvent, screen views are queued until the tracker is active.
            sendOrQueue(data);
        } catch (JSONException e) {
            Logger.errorLogged(tag, strings[9]);
        }
    }

    private synchronized void setActive(boolean active) {
        this.active=active;
    }

    /**
     * Disconnects the transport; setEnabled(true), shutDown and setDisabled(true) use it.
     */
    private void resume() {
        transport.disconnect();
    }

    /**
     * setEnabled(false) with disabled and shutDown both false reaches flushIfReady and connects.
     * setEnabled(true) disconnects.
     */
    synchronized void setEnabled(boolean enabled) {
        this.enabled=enabled;
        if(enabled) {
            resume();
            if(guard==0)
                return;
        }
        flushIfReady();
    }

    public synchronized void shutDown() {
        // The flag is set before disconnecting, so any later flush or flushIfReady returns without
        // reconnecting.
        this.shutDown=true;
        resume();
    }

    public boolean isConnected() {
        return transport.isConnected();
    }

    public void setListener(EventListener l) {
        this.listener=l;
    }

    public void registerHandler(ResultHandler resultHandler) {
        // The handler receives a CommandCallback bound to this tracker.
        resultHandler.accept(new CommandCallback(this, null));
    }

    // a non-zero guard lets a handled command fall through to the checks after it
    public void handleCommand(JSONObject json, Session2 sess) {
        int guard=EventTracker.guard;
        // The command name is compared in turn against table entries. Branches run in this order,
        // which matters when a non-zero guard lets one command match several checks.
        String toVal=json.optString(strings[17]);
        if(toVal==null) {
            Logger.errorLogged(tag, strings[31]);
            transport.reconnect();
            if(guard==0)
                return;
        }
        if(toVal.equals(strings[19])) {
            refreshStore();
            // Without a listener this returns even when guard is non-zero.
            if(listener==null)
                return;
            listener.onStart();
            if(guard==0)
                return;
        }
        if(toVal.equals(strings[26])) {
            logMessage(json);
            if(guard==0)
                return;
        }
        if(toVal.equals(strings[45])) {
            // rejectUnsupported always throws UnsupportedOperationException, which propagates out
            // of handleCommand.
            rejectUnsupported(json);
            if(guard==0)
                return;
        }
        if(toVal.equals(strings[44])) {
            refreshStore();
            if(guard==0)
                return;
        }
        // Returns regardless of guard, so later checks never see this command.
        if(toVal.equals(strings[30]))
            return;
        if(toVal.equals(strings[28])) {
            controller.reset();
            if(guard==0)
                return;
        }
        if(toVal.equals(strings[42])) {
            // Each listener branch logs a warning when no listener is set. With guard 0 it returns
            // before calling the listener.
            if(listener==null) {
                Logger.warningNoTrace(tag, strings[12]);
                if(guard==0)
                    return;
            }
            listener.onEventC(json);
            if(guard==0)
                return;
        }
        if(toVal.equals(strings[35])) {
            if(listener==null) {
                Logger.warningNoTrace(tag, strings[33]);
                if(guard==0)
                    return;
            }
            listener.onEventA(json);
            if(guard==0)
                return;
        }
        if(toVal.equals(strings[39])) {
            if(listener==null) {
                Logger.warningNoTrace(tag, strings[16]);
                if(guard==0)
                    return;
            }
            listener.onEventE(json);
            if(guard==0)
                return;
        }
        if(toVal.equals(strings[34])) {
            if(listener==null) {
                Logger.warningNoTrace(tag, strings[14]);
                if(guard==0)
                    return;
            }
            listener.onEventF(json);
            if(guard==0)
                return;
        }
        if(toVal.equals(strings[27])) {
            if(listener==null) {
                Logger.warningNoTrace(tag, strings[37]);
                if(guard==0)
                    return;
            }
            listener.onEventD(json);
            listener.onStart();
            if(guard==0)
                return;
        }
        if(toVal.equals(strings[32])) {
            // The flag is set before the queue is drained, so messages arriving during or after
            // the drain are sent directly.
            setActive(true);
            ConnectionNotifier.notifyConnected();
            sendQueued();
            if(guard==0)
                return;
        }
        if(toVal.equals(strings[24])) {
            if(listener==null) {
                Logger.warningNoTrace(tag, strings[23]);
                if(guard==0)
                    return;
            }
            listener.onEventB(json);
            if(guard==0)
                return;
        }
        if(toVal.equals(strings[38])) {
            try {
                final Session2 config=sess;
                // Triggers are parsed from the strings[43] object using the session passed in, not
                // the stored config.
                TriggerConfig triggers=TriggerConfig.fromJson(json.getJSONObject(strings[43]), config);
                store.setTestData(triggers);
                // Evaluates the triggers' attributes against the store's current identity,
                // attributes, flags, data sets and groups, with Config.defaults and -1.
                sendBatch(triggers.getAttributes(), new EvalContext(store.getIdentity(),
                    store.getUserAttributes(), store.getDefaultAttributes(), store.getFlags(),
                    store.getDataSets(), store.getGroups(), Config.defaults, -1));
                return;
            } catch (ApptimizeException2 e) {
                Logger.warningSilent(tag, strings[29], e);
                return;
            } catch (JSONException e) {
                Logger.warningSilent(tag, strings[41], e);
                if(guard==0)
                    return;
            }
        }
        if(toVal.equals(strings[22])) {
            sendKeys();
            if(guard==0)
                return;
        }
        if(toVal.equals(strings[36])) {
            int code=json.optInt(strings[40]);
            // Code 8 shuts the tracker down and logs a forced error that names the host when it
            // differs from strings[18]. With guard 0 it then returns without reconnecting.
            if(code==8) {
                shutDown();
                String reconnectHost="";
                if(!strings[18].equals(transport.getHost()))
                    reconnectHost=strings[21]+transport.getHost();
                Logger.errorForced(tag, strings[13]+reconnectHost+strings[25]);
                if(guard==0)
                    return;
            }
            Logger.warningLogged(tag, strings[15]+json);
            // Any other code is logged with the full message before reconnecting.
            transport.reconnect();
            if(guard==0)
                return;
        }
        // Commands matching no branch are logged and trigger a reconnect.
        Logger.warningLogged(tag, strings[20]+json);
        transport.reconnect();
    }

    public void sendBatch(List<Attribute> attributes, EvalContext ctx) {
        final int LENGTH_OF_JSON_ARRAY=guard;
        try {
            JSONObject msgData=new JSONObject();
            msgData.put(strings[47], strings[46]);
            JSONArray array=new JSONArray();
            for(Attribute attr : attributes) {
                Long variantId=attr.getVariantId();
                // With guard 0, attributes without a variant id are skipped. With non-zero guard,
                // the first attribute is taken even if its id is null.
                if((variantId!=null)||(LENGTH_OF_JSON_ARRAY!=0)) {
                    // Each kept attribute is paired with its variant id and the shared evaluation
                    // context.
                    array.put(new ListenerOwner(this, variantId, attr, ctx));
                    if(LENGTH_OF_JSON_ARRAY!=0)
                        break;
                }
            }
            msgData.put(strings[49], array);
            sendEvent(msgData);
        } catch (JSONException e) {
            Logger.errorLogged(tag, strings[48]);
        }
    }

    private void rejectUnsupported(JSONObject json) {
        throw new UnsupportedOperationException(strings[0]);
    }

    public synchronized void flush() {
        if(shutDown)
            return;
        if(disabled)
            return;
        if(!enabled)
            transport.connect();
    }

    /**
     * Sends directly when active and otherwise appends to pending. A non-zero guard also appends
     * messages that were already sent.
     */
    public void sendOrQueue(JSONObject data) {
        if(isActive()) {
            sendEvent(data);
            if(guard==0)
                return;
        }
        pending.add(data);
    }

    public synchronized void setDisabled(boolean disabled) {
        // Returns early when the value is unchanged, so repeated calls neither disconnect nor
        // reconnect.
        if(this.disabled==disabled)
            return;
        this.disabled=disabled;
        // Disabling disconnects; re-enabling goes through flushIfReady, which connects only if not
        // shut down and enabled is false.
        if(disabled) {
            resume();
            if(guard==0)
                return;
        }
        flushIfReady();
    }

}
