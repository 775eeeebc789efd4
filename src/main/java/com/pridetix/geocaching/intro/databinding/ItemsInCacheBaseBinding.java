/*
 * Abstract binding base for a cache contents layout that exposes its header, separator,
 * instructions text, call-to-action text, RecyclerView and ConstraintLayout root as public final
 * fields.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Subclasses supply the views through the protected constructor; the fields stay fixed for the
 * life of the binding.
 */
public abstract class ItemsInCacheBaseBinding extends ViewDataBinding {
    public final TextView campaignHomeCta;
    public final RecyclerView campaignIndexRecyclerView;
    public final TextView campaignInstructions;

    public final ConstraintLayout root;
    public final TextView itemsInCacheHeader;
    public final View separator;

    /**
     * Takes the ScrollView contentFrame along with the six views that it stores.
     */
    protected ItemsInCacheBaseBinding(Object component, View view, int field, TextView campaignHomeCta, RecyclerView campaignIndexRecyclerView, TextView campaignInstructions, ScrollView contentFrame, ConstraintLayout root, TextView itemsInCacheHeader, View separator) {
        // The superclass constructor runs first, so the fields are unset until this constructor
        // returns.
        super(component, view, field);
        this.campaignHomeCta = campaignHomeCta;
        this.campaignIndexRecyclerView = campaignIndexRecyclerView;
        this.campaignInstructions = campaignInstructions;
        this.root = root;
        this.itemsInCacheHeader = itemsInCacheHeader;
        this.separator = separator;

    }
}
