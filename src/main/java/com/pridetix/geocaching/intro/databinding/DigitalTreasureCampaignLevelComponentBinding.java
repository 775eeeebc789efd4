/*
 * Binds the campaign level component by building a 14-slot view array, passing it to the
 * TreasureCampaignLevelBinding constructor, and keeping the inherited levelHeader binding in step
 * with its own state. e() sets this binding's dirty flag and forwards to levelHeader.e() before
 * calling f(). d() reports pending work from either binding, and a() clears the flag and then
 * passes levelHeader to ViewDataBinding.d.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayout;
import com.pridetix.geocaching.intro.R;

public class DigitalTreasureCampaignLevelComponentBinding extends TreasureCampaignLevelBinding  {

    private static final ViewDataBinding.i_2 INCLUDES;

    private static final SparseIntArray VIEW_IDS;
    static {
        INCLUDES = new ViewDataBinding.i_2(14);
        // Slot 1 is reserved for the included header layout; no VIEW_IDS entry uses 1, so the
        // mapped ids run from 2 to 13.
        INCLUDES.a(0
                , new String[] {"digital_treasure_campaign_level_header_component"}
                , new int[] {1}
                , new int[] {R.layout.digital_treasure_campaign_level_header_component});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.level_component_expanded_root, 2);
        VIEW_IDS.put(R.id.souvenir_header_root, 3);
        VIEW_IDS.put(R.id.souvenir_header_background, 4);
        VIEW_IDS.put(R.id.souvenir_icon_desc_group, 5);
        VIEW_IDS.put(R.id.souvenir_description, 6);
        VIEW_IDS.put(R.id.souvenir_icon, 7);
        VIEW_IDS.put(R.id.treasures_collected_progress_bar, 8);
        VIEW_IDS.put(R.id.treasure_collected, 9);
        VIEW_IDS.put(R.id.treasure_root, 10);
        VIEW_IDS.put(R.id.passport_background, 11);
        VIEW_IDS.put(R.id.stamp_container, 12);
        VIEW_IDS.put(R.id.locked_overlay, 13);
    }

    public DigitalTreasureCampaignLevelComponentBinding(androidx.databinding.f_2 bindingComponent, View root) {
        // 14 is one more than the highest slot, 13, and matches the size given to INCLUDES.
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 14, INCLUDES, VIEW_IDS));
    }
    private DigitalTreasureCampaignLevelComponentBinding(androidx.databinding.f_2 bindingComponent, View root, Object[] bindings) {
        // Local field count is 1. Slot 1, named in the include entry, is cast to
        // IncludedViewBinding, while the other slots are cast to view classes.
        super(bindingComponent, root, 1
                , (IncludedViewBinding) bindings[1]
                , (ConstraintLayout) bindings[2]
                , (ConstraintLayout) bindings[0]
                , (View) bindings[13]
                , (ImageView) bindings[11]
                , (TextView) bindings[6]
                , (ImageView) bindings[4]
                , (ConstraintLayout) bindings[3]
                , (ImageView) bindings[7]
                , (ConstraintLayout) bindings[5]
                , (FlexboxLayout) bindings[12]
                , (TextView) bindings[9]
                , (ConstraintLayout) bindings[10]
                , (LottieAnimationView) bindings[8]
        );
        this.levelComponentRoot.setTag(null);

        a(root);
        e();
    }
    @Override
    public void e() {
        synchronized(this) {
                // 0x2 sets only bit 1, leaving bit 0 clear.
                dirtyFlags = 0x2L;
        }
        this.levelHeader.e();
        f();
    }

    @Override
    public boolean d() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first, so levelHeader.d() is consulted only when this binding has
        // nothing pending.
        if (this.levelHeader.d()) {
            return true;
        }
        return false;
    }

    @Override
    protected void a() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Flags are cleared under the lock before levelHeader is handed on.
        ViewDataBinding.d(this.levelHeader);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
