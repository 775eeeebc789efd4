/*
 * Binds the old premium upsell layout by mapping 17 slots, passing 16 views to
 * PremiumUpsellBinding2, and keeping the ScrollView root from slot 0. The layout has no includes,
 * so the single dirty flag is all the state: invalidateAll() sets it and requests a rebind,
 * hasPendingBindings() reads it, and executeBindings() clears it.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

/**
 * Contains the layout for the premium upsell
 */
public class FragmentPremiumUpsellOldBinding extends PremiumUpsellBinding2  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        // Slots 1 to 16 follow the list order; with slot 0 for the root, mapBindings is asked for
        // 17.
        VIEW_IDS.put(R.id.icon, 1);
        VIEW_IDS.put(R.id.text_upsell_access, 2);
        VIEW_IDS.put(R.id.text_upsell_search_and_sort, 3);
        VIEW_IDS.put(R.id.text_upsell_lists, 4);
        VIEW_IDS.put(R.id.text_upsell_maps, 5);
        VIEW_IDS.put(R.id.premium_actions_layout, 6);
        VIEW_IDS.put(R.id.premium_button_layout, 7);
        VIEW_IDS.put(R.id.monthly_button, 8);
        VIEW_IDS.put(R.id.annual_button, 9);
        VIEW_IDS.put(R.id.text_discount_tagline, 10);
        VIEW_IDS.put(R.id.image_arrow_tagline, 11);
        VIEW_IDS.put(R.id.premium_error_layout, 12);
        VIEW_IDS.put(R.id.premium_error_layout_text, 13);
        VIEW_IDS.put(R.id.premium_loading_layout, 14);
        VIEW_IDS.put(R.id.loading_text, 15);
        VIEW_IDS.put(R.id.premium_progress_bar, 16);
    }

    private final ScrollView rootView;

    public FragmentPremiumUpsellOldBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, INCLUDES, VIEW_IDS));
    }
    private FragmentPremiumUpsellOldBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow PremiumUpsellBinding2's parameter order: annualButton comes from slot
        // 9, and the last, textUpsellSearchAndSort, from slot 3. Casts must agree with the view
        // class found for each id; premium_button_layout, for instance, must be a
        // ConstraintLayout.
        super(bindingComponent, root, 0
                , (Button) bindings[9]
                , (ImageView) bindings[1]
                , (ImageView) bindings[11]
                , (TextView) bindings[15]
                , (Button) bindings[8]
                , (LinearLayout) bindings[6]
                , (ConstraintLayout) bindings[7]
                , (LinearLayout) bindings[12]
                , (TextView) bindings[13]
                , (LinearLayout) bindings[14]
                , (ProgressBar) bindings[16]
                , (TextView) bindings[10]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
        );
        this.rootView = (ScrollView) bindings[0];
        this.rootView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single bit in place of the all-ones initial value; requestRebind() then
                // runs outside the lock.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // dirtyFlags is read under the same lock that invalidateAll() and executeBindings() write it under.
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
            // Only the flag is cleared and no view is updated, so hasPendingBindings() returns
            // false until the next invalidateAll().
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
