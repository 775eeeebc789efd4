/*
 * Callback interface that receives an Activity through its single method.
 */
package com.apptimize;

import android.app.Activity;

public interface ActivityListener {
    void onActivity(Activity activity);
}
