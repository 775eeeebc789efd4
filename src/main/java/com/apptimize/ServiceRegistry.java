/*
 * Links this library to its background service on behalf of one host EventRecorder. Until attach,
 * the registry uses default parts: a NoopListener lock, a LogAdapter engine and a
 * NullMessengerHolder. Attaching with an Application context swaps in a PID lock file and a
 * MessengerServiceClient engine. It adds a MessengerRelay only when the current process matches
 * the service's process. Logging, config and status calls go to the engine, message calls go to
 * the messenger holder, and named MethodInvoker handlers are kept in a map.
 */
package com.apptimize;

import android.app.Application;
import android.content.Context;
import android.os.Message;
import android.os.Messenger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
    private static final String logTag = ServiceRegistry.class.getSimpleName();

    public static boolean debugEnabled = false;

    private static final String[] errorMessages = {decode(""), decode(""), decode(""), decode("")};

    /**
     * These two fields are static, so the process-name comparison is computed once per process and
     * shared by every instance.
     */
    private static boolean serviceChecked = false;
    private static boolean serviceMatched = false;

    private EventRecorder host;
    private Context context;
    private MessageRelayBase messengerHolder;
    private LogSink engine;
    private Map<String, MethodInvoker> handlers;
    private Worker2 lock;
    private boolean attached = false;
    private boolean started = false;

    // Reverses the rotating five-value XOR applied to the stored strings.
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int position = i % 5;
            chars[i] = (char) (chars[i] ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 69 : 40 : 21 : 12 : 66));
        }
        return new String(chars).intern();
    }

    MethodInvoker getHandler(final String string) {
        return handlers.get(string);
    }

    public boolean isAttached() {
        return attached;
    }

    public void start() {
        if (!started) {
            // The flag is set before flushLog, so repeated start calls flush at most once per
            // instance.
            started = true;
            engine.flushLog();
        }
    }

    public boolean isServiceRunning() {
        if (!attached) {
            // Before attach there is no context to compare process names with, so the check
            // reports true.
            return true;
        }
        if (!serviceChecked) {
            // Compares the process the service is declared to run in with the current process. The
            // result is cached in the static fields above.
            serviceMatched = AppUtils.getServiceProcessName(context, ApptimizeService.class.getName()).equals(AppUtils.getCurrentProcessName(context));
            serviceChecked = true;
        }
        return serviceMatched;
    }

    public void refresh() {
        engine.close();
    }

    public ServiceRegistry(final EventRecorder host) {
        this.host = host;
        lock = new NoopListener();
        handlers = new HashMap<String, MethodInvoker>();
        engine = new LogAdapter(this);
        messengerHolder = new NullMessengerHolder();
    }

    public void checkService() {
        if (!isServiceRunning()) {
            // A fresh Exception is passed to both the log and the host report so that the caller's
            // stack trace is captured.
            Logger.errorPlain(logTag, errorMessages[1], new Exception());
            host.logError(Analytics.SERVICE_CHECK_FAILED, new Exception());
        }
    }

    public Messenger getMessenger() {
        // Returns null until attach has succeeded, even though a default holder already exists.
        if (!attached) {
            return null;
        }
        return this.messengerHolder.getMessenger();
    }

    public int getStatus() {
        return engine.getLevel();
    }

    public void sendMessage(final Message message) {
        messengerHolder.sendMessage(message);
    }

    public void queueEvent(final String string, final String s, final long n, final Object[] array) {
        engine.logEvent(string, s, n, array);
    }

    public void attach(final Context context) {
        // Only an Application context is accepted. Any other context reaches the
        // IllegalArgumentException below and leaves the registry unattached.
        if (context instanceof Application) {
            this.context = context;
            this.lock = new PidLockFile(new File(context.getFilesDir(), errorMessages[2]));
            // attached must be set before isServiceRunning is called, because an unattached
            // registry skips the process check and reports true.
            this.attached = true;
            MessageRelayBase messengerHolder;
            if (this.isServiceRunning()) {
                messengerHolder = new MessengerRelay(this, context, this.host);
            }
            else {
                messengerHolder = new NullMessengerHolder();
            }
            this.messengerHolder = messengerHolder;
            (this.engine = new MessengerServiceClient(this, context, this.host)).clearLog();
            return;
        }
        throw new IllegalArgumentException(errorMessages[3]);
    }

    void dispatchMessage(final Message message) {
        messengerHolder.dispatchMessage(message);
    }

    public void submit(final ApptimizeEvent config) {
        engine.setConfig(config);
    }

    public void runExclusive(final NamedRunnable namedRunnable) {
        try {
            // The lock is stopped around the runnable and started again in finally, so it restarts
            // even if the runnable throws. If stop throws, the runnable never runs. Any
            // IOException from this block is logged and reported to the host instead of
            // propagating.
            lock.stop();
            try {
                namedRunnable.run();
            }
            finally {
                lock.start();
            }
        }
        catch (IOException ex) {
            Logger.errorPlain(logTag, errorMessages[0], ex);
            host.logError(Analytics.LOCK_FAILED, ex);
        }
    }

    public void recordEvent(final String string, final String s, final long n, final Object[] array) {
        // Unlike queueEvent, which calls the engine's logEvent, this forwards the same arguments
        // to logError.
        engine.logError(string, s, n, array);
    }

    public void flush() {
        engine.open();
    }

    public void registerHandler(final String s, final MethodInvoker methodInvoker) {
        // Registering a name again replaces the earlier handler, and getHandler returns null for
        // names never registered.
        handlers.put(s, methodInvoker);
    }

    public void setSessionValue(final String s, final long n) {
        // Ignored until attach succeeds, unlike sendMessage and dispatchMessage, which always use
        // the current holder.
        if (attached) {
            this.messengerHolder.setSessionValue(s, n);
        }
    }
}
