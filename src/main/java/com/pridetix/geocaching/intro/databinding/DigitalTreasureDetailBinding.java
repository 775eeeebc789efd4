/*
 * Builds the digital treasure detail binding. The static tables place the included banner and
 * eleven views with ids into a thirteen-element array. mapBindings fills that array and the
 * private constructor casts it into the base fields. The dirty mask works as in the other bindings
 * here: invalidateAll sets it and requests a rebind, hasPendingBindings tests it and the banner,
 * and executeBindings clears it and runs the banner.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.pridetix.geocaching.intro.R;

public class DigitalTreasureDetailBinding extends DigitalTreasureDetailBaseBinding {

    private long mDirtyFlags = -1L;

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The array has thirteen slots: the root at 0, the banner at 1 and the views with ids at 2
        // to 12.
        sIncludes = new IncludedLayouts(13);
        // The banner include belongs to the root (index 0) and goes into slot 1.
        sIncludes.setIncludes(0, new String[]{"view_campaign_banner"}, new int[]{1}, new int[]{R.layout.view_campaign_banner});
        // The slot numbers follow the layout order, from the scroll frame at 2 to the
        // call-to-action at 12. The constructor reads these exact indexes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_frame, 2);
        sViewsWithIds.put(R.id.digital_treasure_detail_view, 3);
        sViewsWithIds.put(R.id.digital_treasure_icon, 4);
        sViewsWithIds.put(R.id.lock_overlay, 5);
        sViewsWithIds.put(R.id.digital_treasure_title, 6);
        sViewsWithIds.put(R.id.digital_treasure_level, 7);
        sViewsWithIds.put(R.id.digital_treasure_collected, 8);
        sViewsWithIds.put(R.id.digital_treasure_description, 9);
        sViewsWithIds.put(R.id.treasure_separator, 10);
        sViewsWithIds.put(R.id.treasure_type_instructions, 11);
        sViewsWithIds.put(R.id.campaign_home_cta, 12);
    }

    public DigitalTreasureDetailBinding(DataBindingComponent component, View root) {
        // The thirteen here must equal the number of slots in the tables above. Otherwise
        // mapBindings would fill an array the constructor indexes past.
        this(component, root, mapBindings(component, root, 13, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Clearing the mask and running the banner is the whole rebind, because no expressions are
        // defined here.
        executeBindingsOn(campaignBanner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this binding is dirty or if the banner binding still has work.
        if (campaignBanner.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets a non-zero mask so that hasPendingBindings stays true until executeBindings
            // runs.
            mDirtyFlags = 0x2L;
        }
        campaignBanner.invalidateAll();
        requestRebind();
    }

    private DigitalTreasureDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Uses one local field. The arguments follow the base constructor's order, so slot 0, the
        // root ConstraintLayout, is passed as digitalTreasureDetailView and slot 3 as the second
        // layout.
        super(bindingComponent, root, 1
                , bindings[1] != null ? TitleBinding.class.cast(bindings[1]) : null
                , bindings[12] != null ? TextView.class.cast(bindings[12]) : null
                , bindings[2] != null ? ScrollView.class.cast(bindings[2]) : null
                , bindings[8] != null ? TextView.class.cast(bindings[8]) : null
                , bindings[9] != null ? TextView.class.cast(bindings[9]) : null
                , bindings[0] != null ? ConstraintLayout.class.cast(bindings[0]) : null
                , bindings[3] != null ? ConstraintLayout.class.cast(bindings[3]) : null
                , bindings[4] != null ? ImageView.class.cast(bindings[4]) : null
                , bindings[7] != null ? TextView.class.cast(bindings[7]) : null
                , bindings[6] != null ? TextView.class.cast(bindings[6]) : null
                , bindings[5] != null ? ImageView.class.cast(bindings[5]) : null
                , bindings[10] != null ? View.class.cast(bindings[10]) : null
                , bindings[11] != null ? TextView.class.cast(bindings[11]) : null
        );
        // The root was stored in the base field digitalTreasureDetailView, so its tag is cleared
        // through that field before setRootTag links the binding to the root.
        this.digitalTreasureDetailView.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first rebind, so the banner gets bound after
        // construction.
        invalidateAll();
    }

}
