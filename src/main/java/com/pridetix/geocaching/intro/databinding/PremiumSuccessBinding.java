/*
 * Binds the premium success layout: a ConstraintLayout root at index 0 and seven id'd views at
 * indices 1 to 7, all mapped into an eight-slot array. The private constructor hands those seven
 * to PremiumSuccessBaseBinding in its parameter order, keeps the root itself, tags it and requests
 * the first rebind. dirtyFlags starts fully set, becomes 0x1 on invalidateAll and 0 after
 * executeBindings. hasPendingBindings is true whenever it is nonzero.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class PremiumSuccessBinding extends PremiumSuccessBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.premiumSuccessBackground, 1);
        viewIds.put(R.id.welcomeToPremium, 2);
        viewIds.put(R.id.continueButton, 3);
        viewIds.put(R.id.premiumGuideline, 4);
        viewIds.put(R.id.premiumGuidelineStart, 5);
        viewIds.put(R.id.premiumAssetEnd, 6);
        viewIds.put(R.id.bottomGuideline, 7);
    }
    @NonNull
    private final ConstraintLayout root;
    private long dirtyFlags = 0xffffffffffffffffL;

    public PremiumSuccessBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIds));
    }
    private PremiumSuccessBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent's parameters, not the indices: bottomGuideline is bindings[7]
        // and the continue button is bindings[3].
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.Button) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Called last, so every field is assigned before the rebind is scheduled.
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
