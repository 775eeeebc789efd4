package com.apptimize;

/**
 * Runs the given task right away on the calling thread.
 */
public class DirectExecutor implements ResultListener {
    @Override
    public void onSuccess(Event e, LockedTask r) {
        r.run();
    }

    @Override
    public void onFailure(Event e, LockedTask r) {
        r.run();
    }
}
