/*
 * Abstract binding base with no view fields; its constructor only forwards the component, root and
 * local field count to ViewDataBinding.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ProfileLineitemBaseBinding extends ViewDataBinding {

    protected ProfileLineitemBaseBinding(Object _bindingComponent, View root, int localFieldCount
    ) {
        super(_bindingComponent, root, localFieldCount);
    }
}
