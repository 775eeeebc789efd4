/*
 * Binds the host layout that wraps one included fragment layout. A two-slot array holds the root
 * ConstraintLayout at 0 and the included binding at 1, which is stored as campaignLeeo. The dirty
 * mask and the rebind calls forward to that single child, because the host has no expressions of
 * its own.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.pridetix.geocaching.intro.R;

public class DigitalTreasureCampaignLeeoHostBinding extends DigitalTreasureCampaignNavHostBinding {

    private final ConstraintLayout root;
    private long mDirtyFlags = -1L;

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The array has two slots: the root at 0 and the included fragment layout at 1.
        sIncludes = new IncludedLayouts(2);
        // The include sits under the root (index 0) and is placed in slot 1, the slot the private
        // constructor casts.
        sIncludes.setIncludes(0, new String[]{"fragment_digital_treasure_campaign_leeo"}, new int[]{1}, new int[]{R.layout.fragment_digital_treasure_campaign_leeo});
        // No views are found by id, so mapBindings fills only the root and the include.
        sViewsWithIds = null;
    }

    public DigitalTreasureCampaignLeeoHostBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The host has nothing of its own to set, so it only runs the included binding.
        executeBindingsOn(campaignLeeo);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending if this binding's mask is set or if the child still has work.
        if (campaignLeeo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero mask keeps hasPendingBindings true until the next executeBindings.
            mDirtyFlags = 0x2L;
        }
        campaignLeeo.invalidateAll();
        requestRebind();
    }

    private DigitalTreasureCampaignLeeoHostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes one local field and casts slot 1 to ButtonGuidelineBaseBinding, the type the base
        // field campaignLeeo requires.
        super(bindingComponent, root, 1
                , bindings[1] != null ? ButtonGuidelineBaseBinding.class.cast(bindings[1]) : null
        );
        // Slot 0 must be the root ConstraintLayout, because the next line calls setTag on it.
        this.root = (bindings[0] != null ? ConstraintLayout.class.cast(bindings[0]) : null);
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
