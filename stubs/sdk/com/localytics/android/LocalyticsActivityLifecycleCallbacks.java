// Stands in for com.localytics.android.LocalyticsActivityLifecycleCallbacks (the Localytics SDK is not served).
// With no analytics backend there are no sessions to open or close, so each callback does nothing.
package com.localytics.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LocalyticsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public LocalyticsActivityLifecycleCallbacks(boolean autoIntegrate) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
