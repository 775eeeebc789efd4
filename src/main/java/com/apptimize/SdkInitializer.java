/*
 * Registers an ActivityLifecycleDispatcher on the Application. If bootstrap reports ready, it also
 * creates a ViewTracker that then receives lifecycle events through onEvent. getInstance builds
 * the instance through a task on TaskQueue and returns it, or logs a warning and returns null when
 * the application context isn't an Application.
 */
package com.apptimize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class SdkInitializer implements LifecycleSource {
    private static final String[] messages = {
            decode(""),
            decode("")
    };
    private static final String logTag = SdkInitializer.class.getSimpleName();
    /**
     * Copy-on-write, so readers can iterate without locking while addCallback appends.
     */
    List<ActivityCallbacks> listeners = new CopyOnWriteArrayList<>();
    private ViewTracker delegate;

    SdkInitializer(Application application, ClassLoader loader) {
        ActivityLifecycleDispatcher acDispatcher = new ActivityLifecycleDispatcher(this, null);
        // Registration comes before the readiness check, so the dispatcher is hooked even when no
        // tracker is created and onEvent does nothing.
        application.registerActivityLifecycleCallbacks(acDispatcher);
        if (!ApptimizeBootstrap2.isReady()) {
            Logger.warningQuiet(logTag, String.format(messages[1]));
            return;
        }
        delegate = new ViewTracker(loader);
        // If an activity already has focus, an ActivityResumeTask for it is scheduled on
        // TaskQueue.
        if (AppUtils.hasActivityFocus(application)) {
            Activity current = AppUtils.getActivity(application);
            if (current != null) {
                TaskQueue.schedule(
                        new ActivityResumeTask(this, acDispatcher, current));
            }
        }
    }

    @Override
    public void onEvent(final LifecycleTracker lifecycle) {
        // A single read of delegate serves both the null check and the call.
        ViewTracker tracker = delegate;
        if (tracker != null) {
            tracker.handle(lifecycle);
        }
    }

    @Override
    public synchronized void addCallback(ActivityCallbacks callback) {
        listeners.add(callback);
    }

    public static SdkInitializer getInstance(Context context) {
        Context c = context.getApplicationContext();
        if (c instanceof Application) {
            AtomicReference<SdkInitializer> result = new AtomicReference<>();
            // The instance comes back through the AtomicReference filled by ManagerCreateTask;
            // result.get() is null if nothing was set.
            TaskQueue.runBlocking(
                    new ManagerCreateTask(c, context, result));
            return result.get();
        } else {
            Logger.warning(logTag, messages[0]);
            return null;
        }
    }

    /**
     * Reverses a per-character XOR whose key cycles through five values by index, and interns the
     * result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int position = i % 5;
            chars[i] = (char) (chars[i] ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 106 : 112 : 67 : 121 : 94));
        }
        return new String(chars).intern();
    }
}
