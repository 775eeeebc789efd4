/*
 * Callback contract with one hook that receives an activity when it is ready and one for
 * dismissal.
 */
package com.apptimize;

import android.app.Activity;

public interface ActivityReadyListener {
    void onActivityReady(final Activity activity);

    void onDismiss();
}
