/*
 * Client side of a Messenger channel to the service class. clearLog binds the service, and does
 * not bind again until resetConnection. sendRegistration sends this process id with replyMessenger
 * as replyTo and opens connectedLatch, and sendMessage blocks on that latch before each send.
 * logError and logEvent pass their Bundles straight to the ServiceBridge when it reports the
 * service running, and otherwise queue a task on the TaskDispatcher, as close, flush and flushLog
 * always do. handleReply checks the checksums the service returns, and rescheduleCheck keeps one
 * delayed ChecksumTask per key in pendingTasks.
 */
package com.apptimize;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class MessengerServiceClient extends LogSink {
    /**
     * Fixed-index table of Bundle keys and log texts filled by the static initializer; each call
     * site depends on its index, so the order of the initializer must not change.
     */
    private static final String[] lookupStrings;
    final Context context;
    private LooperHolder deviceInfo;
    final EventRecorder dispatcher;
    /**
     * Set by flushLog so its message is queued only once; nothing in this class resets it, not
     * even resetConnection.
     */
    boolean stopRequested;
    private ServiceConnection serviceConnection;
    /**
     * Null until a connection assigns it; resetConnection clears it again after a
     * DeadObjectException.
     */
    Messenger serviceMessenger;
    /**
     * Read and written only under this object's monitor; while true, clearLog does not call
     * bindService again.
     */
    private boolean bindRequested;
    private final ServiceBridge bridge;
    ApptimizeEvent listener;
    private final int processId;
    /**
     * Stays closed until sendRegistration's first successful send. awaitConnection blocks on it,
     * and resetConnection replaces it with a new closed latch so that later sends wait for
     * re-registration.
     */
    private CountDownLatch connectedLatch;
    /**
     * Delayed checksum checks keyed by the handler key, so a newer differing value for a key can
     * cancel the check already scheduled.
     */
    private Map<String, Future> pendingTasks;
    private Messenger replyMessenger;
    /**
     * Wraps a single-thread executor to which the message tasks are dispatched.
     */
    private TaskDispatcher executor;
    static final String TAG;

    public MessengerServiceClient(ServiceBridge bridge, Context context, EventRecorder dispatcher) {
        super();
        boolean debug = ServiceBridge.debugEnabled;
        this.listener = null;
        this.serviceMessenger = null;
        this.bindRequested = false;
        this.stopRequested = false;
        this.connectedLatch = new CountDownLatch(1);
        this.executor = new TaskDispatcher(Executors.newSingleThreadExecutor());
        this.pendingTasks = new HashMap<String, Future>();
        this.serviceConnection = new ServiceConnectionImpl(this);
        this.bridge = bridge;
        this.context = context;
        this.dispatcher = dispatcher;
        this.processId = Process.myPid();
        this.deviceInfo = LooperHolder.create();
        // Messages the service sends to replyMessenger are handled by MessageHandler on the looper
        // from LooperHolder, not on the thread that called into this client.
        this.replyMessenger = new Messenger(new MessageHandler(this, this.deviceInfo.getLooper()));
        if(debug) {
            NamedRunnable.debugFlag ^= true;
        }
    }

    /**
     * Static route to the private handleReply for other classes in the package.
     */
    static void checkReply(MessengerServiceClient client, Message message) {
        client.handleReply(message);
    }

    /**
     * Registers this process with the service: what = 2, this pid under key 6 and replyMessenger
     * as replyTo, so the service has a Messenger to reply to.
     */
    final void sendRegistration() {
        boolean debug = ServiceBridge.debugEnabled;
        String name = lookupStrings[6];
        Bundle bundle = new Bundle();
        bundle.putInt(name, this.processId);
        Message message = Message.obtain();
        message.what = 2;
        message.replyTo = this.replyMessenger;
        message.setData(bundle);
        boolean retry = true;
        int i = 0;

        // At most three attempts. The latch opens only on a successful send, and any
        // RemoteException other than TransactionTooLargeException ends the loop at once.
        while(retry && i < 3) {
            try {
                this.serviceMessenger.send(message);
                this.connectedLatch.countDown();
                retry = false;
            } catch(RemoteException e) {
                boolean log = true;
                // the binder buffer is full: wait briefly and try again
                if(TransactionTooLargeException.class.isAssignableFrom(e.getClass())) {
                    retry = true;
                    try {
                        // A completed sleep suppresses the log because another attempt follows,
                        // while an interrupted sleep logs only when debug is on. After the third
                        // size failure the loop ends without logging.
                        Thread.sleep(30);
                        log = false;
                    } catch(InterruptedException e1) {
                        if(!debug) {
                            log = false;
                        }
                    }
                } else {
                    retry = false;
                }

                if(log) {
                    Logger.errorThrown(TAG, lookupStrings[5], e);
                }
            }

            i++;
            if(debug) {
                break;
            }
        }
    }

    /**
     * Starts a bind if none is pending, then blocks until registration opens connectedLatch; an
     * interrupt comes back to sendMessage as InterruptedException.
     */
    private void awaitConnection() throws InterruptedException {
        this.clearLog();
        this.connectedLatch.await();
    }

    @Override
    public void setConfig(ApptimizeEvent cls) {
        this.listener = cls;
    }

    @Override
    public void close() {
        // Queues what = 5 with this pid in arg1 through MessageRetryTask; unlike flush, it sets no
        // replyTo.
        Message mes = Message.obtain();
        mes.what = 5;
        mes.arg1 = Process.myPid();
        this.executor.dispatch(new MessageRetryTask(this, mes));
    }

    @Override
    public void flush() {
        // Queues what = 4 with this pid and replyMessenger as replyTo, so any answer comes back to
        // MessageHandler.
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = Process.myPid();
        message.replyTo = this.replyMessenger;
        this.executor.dispatch(new ReplyRequestTask(this, message));
    }

    @Override
    public void flushLog() {
        // The stopRequested check makes repeated calls queue what = 6 only once per instance.
        if(!this.stopRequested) {
            this.stopRequested = true;
            Message message = Message.obtain();
            message.what = 6;
            this.executor.dispatch(new MessageDispatchTask(this, message));
        }

    }

    @Override
    public int getLevel() {
        // Returns the process id captured at construction.
        return this.processId;
    }

    @Override
    public void clearLog() {
        // The check-and-set under the monitor lets only one caller go on to bindService, and the
        // bind itself runs outside the lock. Flag 1 is Context.BIND_AUTO_CREATE, so binding
        // creates the service if needed.
        synchronized(this) {
            if(this.bindRequested) {
                return;
            }

            this.bindRequested = true;
        }

        Intent intent = new Intent(this.context, ApptimizeService.class);
        this.context.bindService(intent, this.serviceConnection, 1);
    }

    /**
     * sendMessage calls this on a DeadObjectException. It drops the messenger and swaps in a
     * closed latch, so sends wait for a fresh registration. It also clears bindRequested, so the
     * next awaitConnection binds again.
     */
    public void resetConnection() {
        this.serviceMessenger = null;
        this.connectedLatch = new CountDownLatch(1);
        synchronized(this) {
            this.bindRequested = false;
        }

    }

    /**
     * Packs tag, message, checksum, this pid and extra into a what = 1 message after
     * CryptoUtil.checkSerializable has seen extra. When the bridge reports the service running,
     * the message goes to bridge.dispatchMessage and the method returns; otherwise it is queued
     * through MessageHandlerTask.
     */
    @Override
    public void logError(String tag, String message, long checksum, Object[] extra) {
        CryptoUtil.checkSerializable(extra);
        Bundle bundle = new Bundle();
        bundle.putString(lookupStrings[16], tag);
        bundle.putString(lookupStrings[14], message);
        bundle.putLong(lookupStrings[17], checksum);
        bundle.putInt(lookupStrings[15], this.processId);
        bundle.putSerializable(lookupStrings[13], extra);
        Message msgObj = Message.obtain();
        msgObj.what = 1;
        msgObj.setData(bundle);
        if(this.bridge.isServiceRunning()) {
            this.bridge.dispatchMessage(msgObj);
            if(!ServiceBridge.debugEnabled) {
                return;
            }
        }

        this.executor.dispatch(new MessageHandlerTask(this, msgObj));
    }

    /**
     * Same packing as logError, but with what = 3 and keys 4, 0, 3, 2 and 1. The running-service
     * path uses bridge.sendMessage instead of dispatchMessage, and the fallback is
     * MessageDeferTask.
     */
    @Override
    public void logEvent(String tag, String message, long checksum, Object[] extra) {
        CryptoUtil.checkSerializable(extra);
        Bundle bundle = new Bundle();
        bundle.putString(lookupStrings[4], tag);
        bundle.putString(lookupStrings[0], message);
        bundle.putLong(lookupStrings[3], checksum);
        bundle.putInt(lookupStrings[2], this.processId);
        bundle.putSerializable(lookupStrings[1], extra);
        Message msgObj = Message.obtain();
        msgObj.what = 3;
        msgObj.setData(bundle);
        if(this.bridge.isServiceRunning()) {
            this.bridge.sendMessage(msgObj);
            if(!ServiceBridge.debugEnabled) {
                return;
            }
        }

        this.executor.dispatch(new MessageDeferTask(this, msgObj));
    }

    /**
     * Reads a handler key and the sender's value, refreshes that handler's SyncTarget and compares
     * the two. If they differ, any pending check for the key is cancelled and a ChecksumTask is
     * scheduled 2000 ms later and stored. If they are equal, a pending check is cancelled and
     * removed. Example: sender 7, current 9 schedules a check two seconds out, unless another
     * differing message replaces it first.
     */
    final void rescheduleCheck(Message message) {
        Bundle bundle = message.getData();
        String key = bundle.getString(lookupStrings[19]);
        long oldValue = bundle.getLong(lookupStrings[18]);
        SettingsHandler handler = this.bridge.getHandler(key);
        SyncTarget syncTarget = handler.getTarget();
        // prepare and currentValue run under the target's monitor, so other code locking the same
        // target cannot change the value between the refresh and the comparison.
        synchronized(syncTarget) {
            syncTarget.prepare();
            long newValue = syncTarget.currentValue();
            if(oldValue != newValue) {
                Future future = this.pendingTasks.get(key);
                if(future != null) {
                    // cancel(false) lets a check that has already started finish; only one that
                    // has not yet run is stopped.
                    future.cancel(false);
                }

                future = TaskScheduler.scheduler.schedule(new ChecksumTask(this, key, oldValue, newValue), 2000, TimeUnit.MILLISECONDS);
                this.pendingTasks.put(key, future);
                if(!ServiceBridge.debugEnabled) {
                    return;
                }
            }

            Future future2 = this.pendingTasks.get(key);
            if(future2 != null) {
                future2.cancel(false);
                this.pendingTasks.remove(key);
            }

        }
    }

    /**
     * Recomputes the checksum of the returned value and arguments with the handler named in the
     * reply, then compares it with the checksum the service sent. A difference is ignored when the
     * value equals lookupStrings[10]. Otherwise it is logged as a warning, and a VALUE_MISMATCH
     * event holding both checksums is added to the dispatcher through a MismatchTask.
     */
    private void handleReply(Message message) {
        Bundle bundle = message.getData();
        String valueName = bundle.getString(lookupStrings[8]);
        String valueValue = bundle.getString(lookupStrings[7]);
        long valueType = bundle.getLong(lookupStrings[12]);
        Object[] value = (Object[])bundle.getSerializable(lookupStrings[9]);
        SettingsHandler handler = this.bridge.getHandler(valueName);
        long originalType = handler.computeChecksum(valueValue, value);
        if(valueType != originalType && !valueValue.equals(lookupStrings[10])) {
            Logger.warningQuiet(TAG, String.format(lookupStrings[11], valueValue, valueName, Arrays.toString(value), valueType, originalType));
            this.dispatcher.addEvent(Analytics.VALUE_MISMATCH, new MismatchTask(this, valueName, valueValue, value, valueType, originalType));
        }

    }

    /**
     * Waits for the connection, then tries up to three sends. A DeadObjectException resets the
     * connection and ends the loop without resending, so the next call rebinds. An interrupt while
     * waiting is logged and also ends the loop.
     */
    final void sendMessage(Message message) {
        boolean debug = ServiceBridge.debugEnabled;
        int i = 0;
        boolean retry = true;

        while(retry && i < 3) {
            try {
                this.awaitConnection();
                this.serviceMessenger.send(message);
                retry = false;
            } catch(DeadObjectException e) {
                this.resetConnection();
                retry = false;
            } catch(RemoteException e) {
                boolean log = true;
                // the binder buffer is full: wait briefly and try again
                if(TransactionTooLargeException.class.isAssignableFrom(e.getClass())) {
                    retry = true;
                    try {
                        // As in sendRegistration, a finished sleep retries quietly and an
                        // interrupted one logs only in debug mode.
                        Thread.sleep(30);
                        log = false;
                    } catch(InterruptedException e1) {
                        if(!debug) {
                            log = false;
                        }
                    }
                } else {
                    retry = false;
                }

                if(log) {
                    Logger.errorThrown(TAG, lookupStrings[21], e);
                }
            } catch(InterruptedException e) {
                Logger.errorThrown(TAG, lookupStrings[20], e);
                retry = false;
            }

            i++;
            if(debug) {
                break;
            }
        }
    }

    final void noop() {}

    static {
        // Fills the 22 slots in order. i starts at -1, so the default branch stores slot 0. Each
        // case k then stores slot k + 1, and case 20 stores slot 21 and leaves the loop.
        String[] values = new String[22];
        int i = -1;
        String encoded = "";
        int index = 0;

        decode:
        while(true) {
            char[] chars = encoded.toCharArray();
            int pos = 0;

            // each character is XORed with a key cycling over five values
            do {
                char key = 3;
                switch(pos % 5) {
                    case 0:
                        key = 59;
                        break;
                    default:
                        break;
                    case 1:
                        key = 117;
                        break;
                    case 2:
                        key = 25;
                        break;
                    case 3:
                        key = 63;
                }

                chars[pos] = (char)(chars[pos] ^ key);
                ++pos;
            } while(pos < chars.length);

            String decoded = (new String(chars)).intern();

            switch(i) {
                case 0:
                    values[index] = decoded;
                    index = 2;
                    i = 1;
                    encoded = "";
                    break;
                case 1:
                    values[index] = decoded;
                    index = 3;
                    i = 2;
                    encoded = "";
                    break;
                case 2:
                    values[index] = decoded;
                    index = 4;
                    i = 3;
                    encoded = "";
                    break;
                case 3:
                    values[index] = decoded;
                    index = 5;
                    i = 4;
                    encoded = "";
                    break;
                case 4:
                    values[index] = decoded;
                    index = 6;
                    i = 5;
                    encoded = "";
                    break;
                case 5:
                    values[index] = decoded;
                    index = 7;
                    i = 6;
                    encoded = "";
                    break;
                case 6:
                    values[index] = decoded;
                    index = 8;
                    i = 7;
                    encoded = "";
                    break;
                case 7:
                    values[index] = decoded;
                    index = 9;
                    i = 8;
                    encoded = "";
                    break;
                case 8:
                    values[index] = decoded;
                    index = 10;
                    i = 9;
                    encoded = "";
                    break;
                case 9:
                    values[index] = decoded;
                    index = 11;
                    i = 10;
                    encoded = "";
                    break;
                case 10:
                    values[index] = decoded;
                    index = 12;
                    i = 11;
                    encoded = "";
                    break;
                case 11:
                    values[index] = decoded;
                    index = 13;
                    i = 12;
                    encoded = "";
                    break;
                case 12:
                    values[index] = decoded;
                    index = 14;
                    i = 13;
                    encoded = "";
                    break;
                case 13:
                    values[index] = decoded;
                    index = 15;
                    i = 14;
                    encoded = "";
                    break;
                case 14:
                    values[index] = decoded;
                    index = 16;
                    i = 15;
                    encoded = "";
                    break;
                case 15:
                    values[index] = decoded;
                    index = 17;
                    i = 16;
                    encoded = "";
                    break;
                case 16:
                    values[index] = decoded;
                    index = 18;
                    i = 17;
                    encoded = "";
                    break;
                case 17:
                    values[index] = decoded;
                    index = 19;
                    i = 18;
                    encoded = "";
                    break;
                case 18:
                    values[index] = decoded;
                    index = 20;
                    i = 19;
                    encoded = "";
                    break;
                case 19:
                    values[index] = decoded;
                    index = 21;
                    i = 20;
                    encoded = "";
                    break;
                case 20:
                    values[index] = decoded;
                    break decode;
                default:
                    values[index] = decoded;
                    index = 1;
                    i = 0;
                    encoded = "";
            }
        }

        lookupStrings = values;
        // TAG is the simple class name and serves as the log tag for every Logger call here.
        TAG = MessengerServiceClient.class.getSimpleName();
    }
}
