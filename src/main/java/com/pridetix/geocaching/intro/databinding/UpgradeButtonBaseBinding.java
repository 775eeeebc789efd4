/*
 * Abstract binding base exposing an upgrade layout's Button and ConstraintLayout root as public
 * final fields, set once by the protected constructor.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class UpgradeButtonBaseBinding extends ViewDataBinding {
    public final Button button;
    public final ConstraintLayout root;

    protected UpgradeButtonBaseBinding(Object component, View view, int field, Button button, ConstraintLayout root) {
        super(component, view, field);
        this.button = button;
        this.root = root;

    }
}
