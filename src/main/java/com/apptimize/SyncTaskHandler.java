/*
 * Ensures that every key a TriggerConfig depends on is in the manager's cache before the deferred
 * task runs. Other payloads run the task at once. Keys come from SyncManager.collectKeys using an
 * OutcomeOf from the outcome registry, and the manager retains them. Each uncached key goes to the
 * executor with one shared counter. onSuccess and onFailure differ only in mode, which decides
 * whether a key-collection error still runs the task.
 */
package com.apptimize;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

class SyncTaskHandler implements ResultListener {
    private static final String failureMessage;
    final SyncManager manager;

    // Decodes the obfuscated log message.
    static {
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 43;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 43;
                    break;
                default:
                    mask = 117;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        failureMessage = new String(chars).intern();
    }

    /**
     * Looks up the OutcomeOf registered for the payload's type in the manager's outcome store.
     */
    private OutcomeOf resolveSource(JsonPayload event) {
        return this.manager.outcomeStore.getRegistry().lookup(event.getType());
    }

    private SyncTaskHandler(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(JsonPayload event, LockedTask deferred) {
        dispatch(event, deferred, ExecutionMode.STRICT);
    }

    @Override
    public void onFailure(JsonPayload event, LockedTask deferred) {
        dispatch(event, deferred, ExecutionMode.LENIENT);
    }

    // Fetches every key the trigger config needs that is not cached yet, then runs the task.
    private void dispatch(JsonPayload event, LockedTask task, ExecutionMode mode) {
        int i = BaseEvent.flags;
        // Payloads other than TriggerConfig need no fetched keys, so the task runs immediately.
        if (!(event instanceof TriggerConfig)) {
            task.run();
            return;
        }
        Set<String> channels;
        try {
            channels = SyncManager.collectKeys((TriggerConfig) event, resolveSource(event));
        } catch (ApptimizeException2 e) {
            Logger.warningThrown(SyncManager.tag, failureMessage, e);
            // Under LENIENT, from onFailure, the task still runs after a collection error; under
            // STRICT, from onSuccess, it is skipped.
            if (mode == ExecutionMode.LENIENT) {
                task.run();
            }
            return;
        }
        // retainKeys receives the full key set, cached or not, before the missing keys are
        // computed.
        this.manager.retainKeys(channels);
        Set<String> todoList = new HashSet<>(channels);
        // Example: keys {a, b, c} with a cached leave {b, c}, so two fetches are submitted and the
        // counter starts at 2.
        todoList.removeAll(this.manager.cache.keySet());
        if (todoList.isEmpty()) {
            // When nothing is missing, the task runs here once and no fetch is submitted.
            task.run();
            if (i == 0) {
                return;
            }
        }
        // One counter shared by every CompletionListener, starting at the number of fetches
        // submitted below.
        AtomicInteger latch = new AtomicInteger(todoList.size());
        for (String channel : todoList) {
            submitTask(channel, new CompletionListener(this, latch, task, mode));
            if (i != 0) {
                break;
            }
        }
    }

    /**
     * Wraps the key and callback in a UrlFetchScheduler and hands it to the manager's executor.
     */
    private void submitTask(String url, ResultCallback2 callback) {
        this.manager.executor.submit(new UrlFetchScheduler(this, url, callback));
    }
}
