/*
 * Binds the new premium upsell layout, which holds nine copies of view_check as included bindings
 * alongside its own views. The constructor maps 33 slots, gives 31 of them to
 * PremiumUpsellBinding, and keeps the outer and inner ConstraintLayouts from slots 0 and 1.
 * invalidateAll(), hasPendingBindings() and executeBindings() each act on this binding's own dirty
 * flag and then on the nine included bindings in the same firstPlan-to-ninthPlan order. A change
 * pending in any included check therefore keeps the whole binding pending.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

/**
 * Contains the layout for the premium upsell with nine included check views
 */
public class FragmentPremiumUpsellNewBinding extends PremiumUpsellBinding  {

    /**
     * INCLUDES is non-null here because this layout has included layouts; mapBindings uses it to
     * fill slots 2 to 10 with bindings instead of plain views.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    private static final SparseIntArray VIEW_IDS;
    static {
        // The 33 slots are the root in 0, the inner layout in 1, the nine includes in 2 to 10, and
        // the ids in 11 to 32.
        INCLUDES = new ViewDataBinding.IncludedLayouts(33);
        // Include slots 2 to 10 must match the nine ImageBaseBinding casts in the constructor. All
        // nine use the same view_check layout, so only the slot tells them apart.
        INCLUDES.setIncludes(1
                , new String[] {"view_check", "view_check", "view_check", "view_check", "view_check", "view_check", "view_check", "view_check", "view_check"}
                , new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10}
                , new int[] {R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check});
        VIEW_IDS = new SparseIntArray();
        // Ids start at 11 because slots 2 to 10 are taken by the includes; the last id,
        // close_button, takes slot 32.
        VIEW_IDS.put(R.id.hero_icon, 11);
        VIEW_IDS.put(R.id.get_more_title, 12);
        VIEW_IDS.put(R.id.basic_heading, 13);
        VIEW_IDS.put(R.id.premium_heading, 14);
        VIEW_IDS.put(R.id.basic_geocaches_item, 15);
        VIEW_IDS.put(R.id.messaging_item, 16);
        VIEW_IDS.put(R.id.premium_only_item, 17);
        VIEW_IDS.put(R.id.advanced_search_item, 18);
        VIEW_IDS.put(R.id.offline_maps_item, 19);
        VIEW_IDS.put(R.id.lists_item, 20);
        VIEW_IDS.put(R.id.map_types_item, 21);
        VIEW_IDS.put(R.id.button_monthly, 22);
        VIEW_IDS.put(R.id.button_annual, 23);
        VIEW_IDS.put(R.id.text_discount_tagline, 24);
        VIEW_IDS.put(R.id.image_arrow_tagline, 25);
        VIEW_IDS.put(R.id.auto_renewal, 26);
        VIEW_IDS.put(R.id.premium_error_view, 27);
        VIEW_IDS.put(R.id.loading_text, 28);
        VIEW_IDS.put(R.id.premium_progress_bar, 29);
        VIEW_IDS.put(R.id.button_group, 30);
        VIEW_IDS.put(R.id.loading_group, 31);
        VIEW_IDS.put(R.id.close_button, 32);
    }

    private final ConstraintLayout rootLayout;
    private final ConstraintLayout innerLayout;

    public FragmentPremiumUpsellNewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, INCLUDES, VIEW_IDS));
    }
    private FragmentPremiumUpsellNewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 9 equals the number of included bindings. The ImageBaseBinding
        // arguments are not in slot order: they come from slots 2, 3, 9, 10, 4, 5, 8, 6 and 7,
        // following the base constructor's parameter order.
        super(bindingComponent, root, 9
                , (TextView) bindings[18]
                , (TextView) bindings[26]
                , (ImageBaseBinding) bindings[2]
                , (ImageBaseBinding) bindings[3]
                , (TextView) bindings[15]
                , (TextView) bindings[13]
                , (Button) bindings[23]
                , (Group) bindings[30]
                , (Button) bindings[22]
                , (ImageView) bindings[32]
                , (TextView) bindings[12]
                , (ImageView) bindings[11]
                , (ImageView) bindings[25]
                , (ImageBaseBinding) bindings[9]
                , (TextView) bindings[20]
                , (Group) bindings[31]
                , (TextView) bindings[28]
                , (ImageBaseBinding) bindings[10]
                , (TextView) bindings[21]
                , (ImageBaseBinding) bindings[4]
                , (ImageBaseBinding) bindings[5]
                , (TextView) bindings[16]
                , (ImageBaseBinding) bindings[8]
                , (TextView) bindings[19]
                , (TextView) bindings[27]
                , (ImageBaseBinding) bindings[6]
                , (TextView) bindings[14]
                , (TextView) bindings[17]
                , (ProgressBar) bindings[29]
                , (ImageBaseBinding) bindings[7]
                , (TextView) bindings[24]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.innerLayout = (ConstraintLayout) bindings[1];
        this.innerLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is 1 << 9, so only bit 9 is set; with a local field count of 9, bits 0 to
                // 8 stay clear.
                dirtyFlags = 0x200L;
        }
        // All nine included bindings receive invalidateAll() before requestRebind() runs for this one.
        this.firstPlan.invalidateAll();
        this.secondPlan.invalidateAll();
        this.thirdPlan.invalidateAll();
        this.fourthPlan.invalidateAll();
        this.fifthPlan.invalidateAll();
        this.sixthPlan.invalidateAll();
        this.seventhPlan.invalidateAll();
        this.eighthPlan.invalidateAll();
        this.ninthPlan.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first. Each plan is then asked in turn, and the first that reports
        // pending work ends the search.
        if (this.firstPlan.hasPendingBindings()) {
            return true;
        }
        if (this.secondPlan.hasPendingBindings()) {
            return true;
        }
        if (this.thirdPlan.hasPendingBindings()) {
            return true;
        }
        if (this.fourthPlan.hasPendingBindings()) {
            return true;
        }
        if (this.fifthPlan.hasPendingBindings()) {
            return true;
        }
        if (this.sixthPlan.hasPendingBindings()) {
            return true;
        }
        if (this.seventhPlan.hasPendingBindings()) {
            return true;
        }
        if (this.eighthPlan.hasPendingBindings()) {
            return true;
        }
        if (this.ninthPlan.hasPendingBindings()) {
            return true;
        }
        // Reached only when this binding's flag is zero and none of the nine plans has pending
        // work.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Own flags are cleared first. Each included binding is then passed to executeBindingsOn
        // in the same order used in invalidateAll() and hasPendingBindings().
        executeBindingsOn(this.firstPlan);
        executeBindingsOn(this.secondPlan);
        executeBindingsOn(this.thirdPlan);
        executeBindingsOn(this.fourthPlan);
        executeBindingsOn(this.fifthPlan);
        executeBindingsOn(this.sixthPlan);
        executeBindingsOn(this.seventhPlan);
        executeBindingsOn(this.eighthPlan);
        // No view of this layout is written here; the effect is the cleared flag and the nine
        // included rebinds.
        executeBindingsOn(this.ninthPlan);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
