/*
 * Builds the campaign gameboard binding from an inflated root view. The static tables tell
 * mapBindings which slot of a six-element array each included layout and each view with an id goes
 * into. The private constructor then casts those slots into the base-class fields. A long dirty
 * mask records pending work. invalidateAll, hasPendingBindings and executeBindings set, test and
 * clear that mask, and they pass each call on to the two included bindings. The layout declares no
 * variables, so the only work is forwarding to the children.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pridetix.geocaching.intro.R;

public class CampaignGameboardBinding extends CampaignGameboardBaseBinding {

    private final ConstraintLayout root;
    /**
     * Starts with every bit set, so the binding counts as pending until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = -1L;

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The array has six slots: 0 is the root, 1 and 2 are the includes below, and 3 to 5 are
        // the views with ids.
        sIncludes = new IncludedLayouts(6);
        // Both includes sit inside the root (index 0). The banner layout goes to slot 1 and the
        // error layout to slot 2, and these slots must match the indexes that the private
        // constructor reads.
        sIncludes.setIncludes(0, new String[]{"view_campaign_banner", "fragment_generic_error"}, new int[]{1, 2}, new int[]{R.layout.view_campaign_banner, R.layout.fragment_generic_error});
        // Maps each view id to its slot. For example, the recycler list lands in bindings[4].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh, 3);
        sViewsWithIds.put(R.id.campaign_gameboard_recycler_view, 4);
        sViewsWithIds.put(R.id.filter_search_button, 5);
    }

    public CampaignGameboardBinding(DataBindingComponent component, View root) {
        // mapBindings walks the view tree once and fills an array of six entries. The private
        // constructor then reads that array.
        this(component, root, mapBindings(component, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the mask under the lock before the children run, so a change made during the
            // rebind can set a bit again and still be seen.
            mDirtyFlags = 0;
        }
        // This binding has no expressions of its own, so executing it only means running the two
        // included bindings.
        executeBindingsOn(campaignBanner);
        executeBindingsOn(genericError);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The mask was clean, so the method reports pending only if one of the included bindings
        // still has work.
        if (campaignBanner.hasPendingBindings()) {
            return true;
        }
        if (genericError.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings report true until executeBindings resets
            // the mask to zero.
            mDirtyFlags = 0x4L;
        }
        campaignBanner.invalidateAll();
        genericError.invalidateAll();
        // The children are invalidated first, so when the rebind runs it finds all three bindings
        // dirty.
        requestRebind();
    }

    private CampaignGameboardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes two local fields and the slots in the base constructor's parameter order: banner
        // 1, list 4, error 2, button 5, refresh 3. A null slot becomes a null field rather than
        // failing the cast.
        super(bindingComponent, root, 2
                , bindings[1] != null ? TitleBinding.class.cast(bindings[1]) : null
                , bindings[4] != null ? RecyclerView.class.cast(bindings[4]) : null
                , bindings[2] != null ? IncompleteStateBaseBinding.class.cast(bindings[2]) : null
                , bindings[5] != null ? Button.class.cast(bindings[5]) : null
                , bindings[3] != null ? SwipeRefreshLayout.class.cast(bindings[3]) : null
        );
        // Slot 0 is the root ConstraintLayout. It is dereferenced on the next line, so the lookup
        // must have found it.
        this.root = (bindings[0] != null ? ConstraintLayout.class.cast(bindings[0]) : null);
        // Clears the lookup tag on the root, then setRootTag links this binding to the root view.
        this.root.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests the first rebind, so the included layouts are bound
        // once after construction.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables of its own.
        return false;
    }

    /**
     * No observable field is watched, so a field change never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
