/*
 * Binds a statistics layout whose ConstraintLayout holds two included layouts, each with its own
 * child binding. mapBindings fills an 18-slot array: slots 0 and 1 hold the ScrollView and the
 * ConstraintLayout, slots 2 and 3 the included bindings, and slots 4 to 17 the views with IDs.
 * Every executeBindings, hasPendingBindings and invalidateAll call on this binding also runs on
 * both child bindings, so callers drive only this one.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.statistics.melsalia.MelsaLiaView;
import com.pridetix.geocaching.intro.statistics.melsalia.VerticalTextView;

public class FizzyStatsBinding extends DigitalTreasureStatsBaseBinding  {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static  {
        // setIncludes on index 1 declares that the view in slot 1 contains two includes, whose
        // bindings are placed in slots 2 and 3 with the matching layout resources.
        INCLUDES = new ViewDataBinding.IncludedLayouts(18);
        INCLUDES.setIncludes(1, new String[] {"fragment_generic_error", "leeo_fullscreen_loader"}, new int[] {2, 3}, new int[] {R.layout.fragment_generic_error, R.layout.leeo_fullscreen_loader});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.terrain_axis_label, 4);
        VIEW_IDS.put(R.id.dt_gridview, 5);
        VIEW_IDS.put(R.id.difficulty_axis_label, 6);
        VIEW_IDS.put(R.id.avg_difficulty, 7);
        VIEW_IDS.put(R.id.avg_terrain, 8);
        VIEW_IDS.put(R.id.fizzy_challenge_layout, 9);
        VIEW_IDS.put(R.id.fizzy_grid_notion, 10);
        VIEW_IDS.put(R.id.about_fizzy_challenge, 11);
        VIEW_IDS.put(R.id.fizzy_challenge_body, 12);
        VIEW_IDS.put(R.id.fizzy_challenge_details, 13);
        VIEW_IDS.put(R.id.search_for_cachs_button, 14);
        VIEW_IDS.put(R.id.graph_start_left, 15);
        VIEW_IDS.put(R.id.graph_top, 16);
        VIEW_IDS.put(R.id.grid_components, 17);
    }

    /**
     * Starts at -1, so this binding is pending until its first executeBindings, whatever the
     * children report.
     */
    private long dirtyFlags = -1L;

    public FizzyStatsBinding(DataBindingComponent component, View view) {
        // 18 is the highest index, 17, plus one.
        this(component, view, mapBindings(component, view, 18, INCLUDES, VIEW_IDS));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // executeBindingsOn runs each included binding's pending work within this same pass, after
        // this binding's own flag is cleared.
        ViewDataBinding.executeBindingsOn(genericError);
        ViewDataBinding.executeBindingsOn(statsHeader);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flag is read under the lock; the child checks run outside
            // it. If either child is pending, the whole binding reports pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (genericError.hasPendingBindings()) {
            return true;
        }
        if (statsHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // hasPendingBindings treats any nonzero value the same way, so 4 has the same effect
            // as the 1 that the single-flag bindings use. Both children are invalidated as well
            // before the rebind request.
            dirtyFlags = 4;
        }
        genericError.invalidateAll();
        statsHeader.invalidateAll();
        requestRebind();
    }


    private FizzyStatsBinding(DataBindingComponent component, View view, Object[] object) {
        // The field count passed here is 2, where the other bindings pass 0. Slots 2 and 3 are
        // cast to the child binding types and the others to their views, e.g. dt_gridview at 5
        // becomes the MelsaLiaView.
        super(component, view, 2, (TextView)object[11], (TextView)object[7], (TextView)object[8], (VerticalTextView)object[6], (MelsaLiaView)object[5], (IncompleteStateBaseBinding)object[2], (LoadingViewBaseBinding)object[3], (TextView)object[12], (TextView)object[13], (LinearLayout)object[9], (TextView)object[10], (Guideline)object[15], (Guideline)object[16], (Group)object[17], (Button)object[14], (ConstraintLayout)object[1], (ScrollView)object[0], (TextView)object[4]);

        // Clears the layout tags on root and scrollView, the two views found by tag rather than by
        // ID, before setRootTag and the first invalidateAll.
        root.setTag(null);
        scrollView.setTag(null);

        setRootTag(view);
        invalidateAll();
    }
}
