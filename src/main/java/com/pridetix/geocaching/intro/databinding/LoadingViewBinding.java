/*
 * Binds a layout made of a ConstraintLayout root and one InitialLoadingView. Both are mapped into
 * a two-slot array, and the loading view is handed to LoadingViewBaseBinding. After construction
 * the root is tagged with this binding and a rebind is requested. dirtyFlags is then set by
 * invalidateAll and cleared by executeBindings, with no view values written.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class LoadingViewBinding extends LoadingViewBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        // The loading view lands at index 1; index 0 is the root cast below.
        viewIds.put(R.id.loading_view, 1);
    }
    @NonNull
    private final ConstraintLayout root;
    private long dirtyFlags = 0xffffffffffffffffL;

    public LoadingViewBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIds));
    }
    private LoadingViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView) bindings[1]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's view tag now that it has been mapped into the bindings array.
        this.root.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
