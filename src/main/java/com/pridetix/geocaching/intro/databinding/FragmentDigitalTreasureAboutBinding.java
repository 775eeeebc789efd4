/*
 * Binds the about screen's layout by mapping ten slots and passing nine views to
 * DigitalTreasureAboutBaseBinding, which keeps three of them. It holds the ConstraintLayout root
 * from slot 0. A single dirty flag, set by invalidateAll() and cleared by executeBindings(), is
 * all that hasPendingBindings() reports.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class FragmentDigitalTreasureAboutBinding extends DigitalTreasureAboutBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        // Slot numbers 1 to 9 map to views in the order listed, and slot 0 is the root, so
        // mapBindings is asked for 10 slots.
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.nav_close_dialog, 2);
        VIEW_IDS.put(R.id.about_header_image, 3);
        VIEW_IDS.put(R.id.about_title, 4);
        VIEW_IDS.put(R.id.about_challenge_desc, 5);
        VIEW_IDS.put(R.id.how_to_play_title, 6);
        VIEW_IDS.put(R.id.how_to_play_desc, 7);
        VIEW_IDS.put(R.id.how_to_play_desc2, 8);
        VIEW_IDS.put(R.id.how_to_play_tip, 9);
    }

    private final ConstraintLayout rootLayout;

    public FragmentDigitalTreasureAboutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_IDS));
    }
    private FragmentDigitalTreasureAboutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order. For example, aboutChallengeDesc
        // comes from slot 5 (about_challenge_desc), and toolbar comes from slot 1, passed as a
        // plain View.
        super(bindingComponent, root, 0
                , (TextView) bindings[5]
                , (ImageView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[6]
                , (ImageView) bindings[2]
                , (View) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 replaces the all-ones initial value with a single set bit.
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
            // Clears the flag without touching any view.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
