/*
 * Abstract base for the filter screen binding. After the ViewDataBinding constructor has run, it
 * stores the button and the recycler view passed by ActivityFilterBinding as public fields.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Contains the filter list and the apply button
 */
public abstract class GeocacheApi extends ViewDataBinding {
    public final Button button;
    public final RecyclerView recyclerView;

    protected GeocacheApi(Object _bindingComponent, View root, int localFieldCount
        , Button button
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, root, localFieldCount);
        this.button = button;
        this.recyclerView = recyclerView;
    }
}
