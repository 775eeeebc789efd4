/*
 * Abstract ViewDataBinding base that keeps no view references; its constructor passes the
 * component, root view and field count straight to the superclass.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BareBaseBinding extends ViewDataBinding {
    protected BareBaseBinding(Object component, View view, int field) {
        super(component, view, field);
    }

}
