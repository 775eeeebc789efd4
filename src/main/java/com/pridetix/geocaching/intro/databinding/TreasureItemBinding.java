/*
 * Binds the treasure item layout: the ConstraintLayout root at index 0 plus seven id'd views at
 * indices 1 to 7. These are mapped into an eight-slot array and passed to TreasureItemBaseBinding,
 * which owns the root field. After the parent stores the views, the root's tag is cleared, the
 * binding is stored on the root and the first rebind is requested. dirtyFlags marks pending work
 * between invalidateAll and executeBindings; no view values are written.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class TreasureItemBinding extends TreasureItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.treasure_image, 1);
        viewIds.put(R.id.level_name, 2);
        viewIds.put(R.id.locked_status, 3);
        viewIds.put(R.id.level_name_container, 4);
        viewIds.put(R.id.treasure_name, 5);
        viewIds.put(R.id.collected_count, 6);
        viewIds.put(R.id.separator, 7);
    }
    private long dirtyFlags = 0xffffffffffffffffL;

    public TreasureItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIds));
    }
    private TreasureItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, so collectedCount is bindings[6] and root
        // is bindings[0].
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        // Depends on super() having returned, because root is the parent's field assigned there.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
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
