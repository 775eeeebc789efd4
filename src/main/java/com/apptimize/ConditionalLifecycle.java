/*
 * Forwards activity callbacks to a delegate unless the guard reports disabled; a null guard never
 * blocks. If the guard is disabled once the delegate call has returned, CacheSort.flush runs
 * afterwards.
 */
package com.apptimize;

import android.app.Activity;

class ConditionalLifecycle implements ActivityReadyListener {
    private final ConfigCache guard;
    private final ActivityReadyListener delegate;

    public ConditionalLifecycle(ConfigCache guard, ActivityReadyListener delegate) {
        this.guard = guard;
        this.delegate = delegate;
    }

    @Override
    public void onDismiss() {
        if (guard != null && guard.isDisabled()) {
            return;
        }

        delegate.onDismiss();

        // Checked again so that a disable happening during the delegate call triggers the flush.
        if (guard != null && guard.isDisabled()) {
            CacheSort.flush();
        }
    }

    @Override
    public void onActivityReady(Activity activity) {
        if (guard != null && guard.isDisabled()) {
            return;
        }

        delegate.onActivityReady(activity);

        if (guard != null && guard.isDisabled()) {
            CacheSort.flush();
        }
    }
}
