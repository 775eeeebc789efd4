/*
 * Coordinates experiment state between the app's processes through Android Messenger objects.
 * Other processes register through handleRegister, which records their pid and reply Messenger;
 * storeBundle, broadcastEvent and pauseAll then push messages to the registered Messengers, and
 * stored bundles are replayed to processes that register later. handlePing and handleAck let one
 * pid at a time hold lastPid, and handleReport checks values reported by other processes against
 * local results. Loops over Messengers stop after the first entry when ServiceBridge.debugEnabled
 * is set.
 */
package com.apptimize;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MessengerRelay extends MessageRelayBase {

    static final String tag = MessengerRelay.class.getSimpleName();
    private static final String[] strings;

    // Decodes the XOR-obfuscated string constants; the first char is decoded before the length is checked.
    static {
        String[] decoded = new String[14];
        String str = "";
        int i = 0;
        for (; ; ) {
            char[] chars = str.toCharArray();
            int m = 0;
            do {
                int k = m % 5;
                chars[m] ^= k == 0 ? 104 : k == 1 ? 65 : k == 2 ? 100 : k == 3 ? 6 : 105;
                m++;
            } while (m < chars.length);
            decoded[i] = new String(chars).intern();
            if (++i == decoded.length) {
                break;
            }
            str = "";
        }
        strings = decoded;
    }

    private final ServiceBridge registry;
    private final Context context;
    private final EventRecorder queue;

    /**
     * Captured once so messages can tell this process apart from remote senders and recipients.
     */
    private final int myPid;

    public MessengerRelay(ServiceBridge registry, Context context, EventRecorder queue) {

        this.registry = registry;
        this.context = context;
        this.queue = queue;
        myPid = android.os.Process.myPid();
    }

    /**
     * pids and messengers are kept in step: both gain an entry in handleRegister and lose it
     * together in refreshProcesses.
     */
    private Set<Integer> pids = new HashSet<Integer>();
    private Map<Integer, Messenger> messengers = new HashMap<Integer, Messenger>();
    /**
     * Keyed by prefix plus suffix from the bundle, so a later bundle with the same pair replaces
     * the earlier one.
     */
    private Map<String, Bundle> pendingBundles = new HashMap<String, Bundle>();
    private Messenger messenger = null;
    private boolean paused = false;

    /**
     * Per-key set of pids that reported; pidsFor creates entries lazily, and broadcastEvent clears
     * the set for its key.
     */
    private Map<String, Set<Integer>> keyToPids = new HashMap<String, Set<Integer>>();
    /**
     * Zero means no pid holds it; see handlePing and handleAck.
     */
    private int lastPid = 0;

    private LooperHolder connection;

    /**
     * The paused flag makes repeat calls do nothing, and it also makes handleRegister send what=5
     * to processes that register afterwards.
     */
    final void pauseAll() {

        if (!paused) {
            paused = true;
            Message msg = Message.obtain();
            msg.what = 5;

            for (Map.Entry<Integer, Messenger> entry : messengers.entrySet()) {
                Messenger messenger = entry.getValue();
                sendSafely(messenger, msg);

                if (ServiceBridge.debugEnabled) {
                    break;
                }
            }
        }
    }

    /**
     * When the system returns no process list, a warning is logged and the maps stay as they are,
     * so stale Messengers can still receive sends.
     */
    private void refreshProcesses() {

        ActivityManager am = (ActivityManager)this.context.getSystemService(
                strings[9]
        );

        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();

        if (null == processes) {
            Logger.warningQuiet(
                    tag,
                    strings[8]
            );
            return;
        }

        Set<Integer> currentPids = new HashSet<Integer>();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            currentPids.add(info.pid);
            if (ServiceBridge.debugEnabled) {
                break;
            }
        }

        // Drop the pids and Messenger objects of processes that are no longer running.
        for (Iterator<Integer> it = pids.iterator(); it.hasNext(); ) {
            Integer pid = it.next();
            if (!currentPids.contains(pid)) {
                it.remove();
                messengers.remove(pid);
            }
            if (ServiceBridge.debugEnabled) {
                break;
            }
        }
    }

    /**
     * Grants the claim (reply arg1=1) when lastPid is free or already the sender's. Example:
     * lastPid 0, ping from 1234 gives 1; a ping from 5678 then gives 0 until an ack from 1234
     * resets it.
     */
    final void handlePing(Message message) {

        Message reply = Message.obtain();
        reply.what = 3;

        reply.arg1 = 0;
        if (lastPid == message.arg1 || lastPid == 0) {
            lastPid = message.arg1;
            reply.arg1 = 1;
        }

        sendSafely(message.replyTo, reply);
    }

    @Override
    public void broadcastEvent(String key, long timestamp) {

        refreshProcesses();

        Bundle bundle = new Bundle();
        bundle.putString(
                strings[13],
                key
        );
        bundle.putLong(
                strings[12],
                timestamp
        );
        Message message = Message.obtain();
        message.what = 1;
        message.setData(bundle);

        for (Map.Entry<Integer, Messenger> entry : messengers.entrySet()) {
            // Skips this process's own Messenger, and skips a pid that is the only one recorded
            // for the key, since that process sent the report.
            if ((entry.getKey().equals(myPid) && !ServiceBridge.debugEnabled) ||
                        (isOnlyPid(entry.getKey(), key) && !ServiceBridge.debugEnabled)) {
                continue;
            }

            sendSafely(entry.getValue(), message);

            if (ServiceBridge.debugEnabled) {
                break;
            }
        }
        // Clearing resets the key so the next mismatch in handleReport can be logged again.
        pidsFor(key).clear();
    }

    public void handleRegister(Message message) {

        Bundle bundle = message.getData();


        // Replies go to message.replyTo, which is stored as this pid's Messenger for later
        // broadcasts.
        int pid = bundle.getInt(strings[0]);
        pids.add(pid);
        messengers.put(pid, message.replyTo);


        Message reply = Message.obtain();
        reply.what = 4;
        sendSafely(message.replyTo, reply);

        if (paused) {
            Message pauseMessage = Message.obtain();
            pauseMessage.what = 5;
            sendSafely(message.replyTo, pauseMessage);

            // While paused, pending bundles are not replayed to the new process.
            if (!ServiceBridge.debugEnabled) {
                return;
            }
        }

        for (Map.Entry<String, Bundle> entry : pendingBundles.entrySet()) {
            Message bundleMessage = Message.obtain();
            bundleMessage.what = 2;
            bundleMessage.setData(entry.getValue());
            sendSafely(message.replyTo, bundleMessage);
            if (ServiceBridge.debugEnabled) {
                break;
            }
        }
    }

    @Override
    public void storeBundle(Message message) {

        // A copy is sent so the incoming message is not changed; the bundle is stored only after
        // sending, so the sender also receives it if registered.
        Message tmp = Message.obtain(message);
        tmp.what = 2;

        refreshProcesses();

        for (Map.Entry<Integer, Messenger> entry : messengers.entrySet()) {
            sendSafely(entry.getValue(), tmp);

            if (ServiceBridge.debugEnabled) {
                break;
            }
        }
        String keySuffix = message.getData().getString(
                strings[10]
        );
        String keyPrefix = message.getData().getString(
                strings[11]
        );
        String key = keyPrefix + "" + keySuffix;
        pendingBundles.put(key, message.getData());
    }

    final void handleAck(Message message) {

        if (lastPid == message.arg1) {
            lastPid = 0;
        }
    }

    private void sendSafely(Messenger messenger, Message message) {

        // Up to three attempts. TransactionTooLargeException sleeps 30 ms and retries without
        // logging, so three such failures end silently after about 90 ms. Any other
        // RemoteException stops at once and is logged, and an interrupted sleep is logged only in
        // debug mode.
        for (int i = 0, state = 1, tries = 3;
                0 != state && i < tries; i++) {

            try {
                messenger.send(message);
                state = 0;
            } catch (RemoteException e) {
                boolean report = true;
                boolean shouldTry = TransactionTooLargeException.class
                        .isAssignableFrom(e.getClass());
                if (shouldTry) {
                    state = 1;
                    try {
                        // Give the receiver time before retrying an oversized transaction
                        Thread.sleep(30L);
                        report = false;
                    } catch (InterruptedException ie) {
                        report = ServiceBridge.debugEnabled;
                    }
                } else {
                    state = 0;
                }

                if (report) {
                    Logger.errorThrown(
                            tag,
                            strings[1],
                            e
                    );
                }
            }

            if (ServiceBridge.debugEnabled) {
                break;
            }
        }
    }

    /**
     * True only when the key's set holds exactly this one pid.
     */
    private boolean isOnlyPid(int pid, String key) {

        return (1 == pidsFor(key).size() && pidsFor(key).contains(pid));
    }

    @Override
    public Messenger getMessenger() {

        // Created once; later calls return the same Messenger, whose handler runs on the looper
        // held in connection.
        if (null == messenger) {
            connection = LooperHolder.create();
            messenger = new Messenger(new MessageHandler(this, connection.getLooper()));
        }
        return messenger;
    }

    private Set<Integer> pidsFor(String key) {

        if (!keyToPids.containsKey(key)) {
            keyToPids.put(key, new HashSet<Integer>());
        }
        return keyToPids.get(key);
    }

    /**
     * Records the sender under the key, and for remote senders reruns the method locally. Example:
     * reported 3, local result 5, set {4321}: the set becomes {4321, myPid}, a warning is logged
     * and a DeferredEvent is posted. A second report for the key then sees size 2 and stays quiet
     * until broadcastEvent clears the set.
     */
    @Override
    public void handleReport(Message message) {

        Bundle data = message.getData();
        String key = data.getString(
                strings[7]
        );
        String method = data.getString(
                strings[6]
        );
        long reported = data.getLong(
                strings[4]
        );
        Object[] arguments = (Object[])data.getSerializable(
                strings[3]
        );

        ExperimentHandler handler = registry.getHandler(key);
        int pid = data.getInt(
                strings[2]
        );
        pidsFor(key).add(pid);

        if (pid != myPid) {
            long expected = handler.invoke(method, arguments);

            if (pidsFor(key).size() == 1 && reported != expected) {
                pidsFor(key).add(myPid);

                Logger.warningQuiet(
                        tag,
                        String.format(
                                strings[5],
                                method, key, Arrays.toString(arguments), reported, expected
                        )
                );
                this.queue.post(
                        Analytics.DEFERRED,
                        new DeferredEvent(this, key, method, arguments, reported, expected)
                );
            }
        }
        // Runs for every report, including ones from this process.
        handler.getTarget().reset();
    }
}
