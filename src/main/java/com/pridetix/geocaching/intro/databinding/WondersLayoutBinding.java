/*
 * Binds a grid layout of fourteen ImageViews, indices 1 to 14 from viewIds, under a FlexboxLayout
 * at index 0, all mapped into a fifteen-slot array. The private constructor passes them to
 * DebugTreasureGridBinding in that parent's parameter order, which differs from index order. It
 * then clears root's tag, stores the binding on the root and requests a rebind. dirtyFlags starts
 * at -1, is set to 0x1 by invalidateAll and is cleared by executeBindings.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class WondersLayoutBinding extends DebugTreasureGridBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.great_wall, 1);
        viewIds.put(R.id.petra, 2);
        viewIds.put(R.id.christ_the_redeemer, 3);
        viewIds.put(R.id.machu_picchu, 4);
        viewIds.put(R.id.chichen_itza, 5);
        viewIds.put(R.id.roman_colosseum, 6);
        viewIds.put(R.id.taj_mahal, 7);
        viewIds.put(R.id.hanging_garden, 8);
        viewIds.put(R.id.statue_of_zeus, 9);
        viewIds.put(R.id.mausoleum, 10);
        viewIds.put(R.id.temple_of_artemis, 11);
        viewIds.put(R.id.lighthouse_of_alexandria, 12);
        viewIds.put(R.id.colossus_of_rhodes, 13);
        viewIds.put(R.id.great_pyramid, 14);
    }
    /**
     * -1L has every bit set, the same start value the other bindings write as 0xffffffffffffffffL,
     * so pending work is reported before invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public WondersLayoutBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: index 0 plus the fourteen ids registered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includes, viewIds));
    }
    private WondersLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is the parent's, not the index order: bindings[5] comes first and the
        // FlexboxLayout at bindings[0] comes last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (com.google.android.flexbox.FlexboxLayout) bindings[0]
            );
        this.root.setTag(null);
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
