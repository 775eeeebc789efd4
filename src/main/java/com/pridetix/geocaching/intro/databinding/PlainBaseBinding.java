/*
 * Abstract ViewDataBinding base with no fields; its constructor only passes the component, root
 * view and field count to the superclass.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlainBaseBinding extends ViewDataBinding {
    protected PlainBaseBinding(Object component, View view, int field) {
        super(component, view, field);
    }

}
