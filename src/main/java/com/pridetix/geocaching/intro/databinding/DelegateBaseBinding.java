/*
 * Abstract binding base that holds a content view and a nested UnifiedListBaseBinding, and marks
 * the nested binding as contained in this one.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DelegateBaseBinding extends ViewDataBinding {
    public final View content;
    public final UnifiedListBaseBinding delegate;

    protected DelegateBaseBinding(Object component, View view, int field, View content, UnifiedListBaseBinding delegate) {
        super(component, view, field);
        this.content = content;
        this.delegate = delegate;
        // Registers delegate as a contained binding, so its rebind requests are routed through
        // this binding.
        this.setContainedBinding(delegate);
    }
}
