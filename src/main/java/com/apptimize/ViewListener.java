/*
 * Callback that receives a ValueHolder, either alone or together with the View it relates to.
 */
package com.apptimize;

import android.view.View;

public interface ViewListener {
    public void onEvent(ValueHolder val);

    public void onEventWithView(ValueHolder val, View view);
}
