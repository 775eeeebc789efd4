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

    private static final ViewDataBinding.i_2 INCLUDES;

    private static final SparseIntArray VIEW_IDS;
    static {
        // There are 33 slots: 0 for the outer root, 1 for the inner layout, 2 to 10 for the nine
        // included checks, and 11 to 32 for the ids below.
        INCLUDES = new ViewDataBinding.i_2(33);
        // Include slots 2 to 10 must match the nine ViewCheckBinding casts in the constructor. All
        // nine use the same view_check layout, so only the slot tells them apart.
        INCLUDES.a(1
                , new String[] {"view_check", "view_check", "view_check", "view_check", "view_check", "view_check", "view_check", "view_check", "view_check"}
                , new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10}
                , new int[] {R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check, R.layout.view_check});
        // Plain view ids start at 11, right after the last include slot.
        VIEW_IDS = new SparseIntArray();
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

    public FragmentPremiumUpsellNewBinding(androidx.databinding.f_2 bindingComponent, View root) {
        // 33 is one more than the highest slot, 32, which is close_button.
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 33, INCLUDES, VIEW_IDS));
    }
    private FragmentPremiumUpsellNewBinding(androidx.databinding.f_2 bindingComponent, View root, Object[] bindings) {
        // The 9 matches the nine included check bindings. Arguments follow PremiumUpsellBinding's
        // parameter order, not slot order, which is why bindings[18] (advanced_search_item) comes
        // first.
        super(bindingComponent, root, 9
                , (TextView) bindings[18]
                , (TextView) bindings[26]
                , (ViewCheckBinding) bindings[2]
                , (ViewCheckBinding) bindings[3]
                , (TextView) bindings[15]
                , (TextView) bindings[13]
                , (Button) bindings[23]
                , (Group) bindings[30]
                , (Button) bindings[22]
                , (ImageView) bindings[32]
                , (TextView) bindings[12]
                , (ImageView) bindings[11]
                , (ImageView) bindings[25]
                , (ViewCheckBinding) bindings[9]
                , (TextView) bindings[20]
                , (Group) bindings[31]
                , (TextView) bindings[28]
                , (ViewCheckBinding) bindings[10]
                , (TextView) bindings[21]
                , (ViewCheckBinding) bindings[4]
                , (ViewCheckBinding) bindings[5]
                , (TextView) bindings[16]
                , (ViewCheckBinding) bindings[8]
                , (TextView) bindings[19]
                , (TextView) bindings[27]
                , (ViewCheckBinding) bindings[6]
                , (TextView) bindings[14]
                , (TextView) bindings[17]
                , (ProgressBar) bindings[29]
                , (ViewCheckBinding) bindings[7]
                , (TextView) bindings[24]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 1 has no entry in VIEW_IDS and is not passed to the parent, so it is held only
        // here.
        this.innerLayout = (ConstraintLayout) bindings[1];
        this.innerLayout.setTag(null);

        a(root);
        e();
    }
    @Override
    public void e() {
        synchronized(this) {
                // 0x200 is 1 << 9, the first bit above the nine local fields counted in the super
                // call.
                dirtyFlags = 0x200L;
        }
        // All nine included bindings receive e() before f() runs for this one.
        this.firstCheck.e();
        this.secondCheck.e();
        this.thirdCheck.e();
        this.fourthCheck.e();
        this.fifthCheck.e();
        this.sixthCheck.e();
        this.seventhCheck.e();
        this.eighthCheck.e();
        this.ninthCheck.e();
        f();
    }

    @Override
    public boolean d() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked outside the lock. The first child that reports true ends the
        // scan, so the remaining checks are not asked.
        if (this.firstCheck.d()) {
            return true;
        }
        if (this.secondCheck.d()) {
            return true;
        }
        if (this.thirdCheck.d()) {
            return true;
        }
        if (this.fourthCheck.d()) {
            return true;
        }
        if (this.fifthCheck.d()) {
            return true;
        }
        if (this.sixthCheck.d()) {
            return true;
        }
        if (this.seventhCheck.d()) {
            return true;
        }
        if (this.eighthCheck.d()) {
            return true;
        }
        if (this.ninthCheck.d()) {
            return true;
        }
        return false;
    }

    @Override
    protected void a() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Own flags are cleared first. Each included binding is then passed to ViewDataBinding.d
        // in the same order used in e() and d().
        ViewDataBinding.d(this.firstCheck);
        ViewDataBinding.d(this.secondCheck);
        ViewDataBinding.d(this.thirdCheck);
        ViewDataBinding.d(this.fourthCheck);
        ViewDataBinding.d(this.fifthCheck);
        ViewDataBinding.d(this.sixthCheck);
        ViewDataBinding.d(this.seventhCheck);
        ViewDataBinding.d(this.eighthCheck);
        ViewDataBinding.d(this.ninthCheck);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
