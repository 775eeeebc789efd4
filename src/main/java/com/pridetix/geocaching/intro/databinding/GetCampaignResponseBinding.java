/*
 * Binds the fragment_debug_campaigns_response layout: a ScrollView root at bindings index 0 and
 * one TextView at index 1, which is handed to SingleTextBaseBinding. The public constructor maps
 * the views into a two-slot array, and the private one unpacks it, tags the root and requests a
 * first rebind. dirtyFlags tracks pending work: invalidateAll sets it, hasPendingBindings reports
 * it and executeBindings clears it, with no view values written in between.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class GetCampaignResponseBinding extends SingleTextBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        // The constructor reads the TextView from bindings[1], so this index and that read must
        // change together.
        viewIds.put(R.id.get_campaign_response_text, 1);
    }
    @NonNull
    private final ScrollView scrollView;
    /**
     * Starts with every bit set, so pending work is reported even before invalidateAll runs.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    /**
     * Inflates fragment_debug_campaigns_response and binds its views.
     */
    @NonNull
    public static GetCampaignResponseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with attachToRoot false and adds the view afterwards, so root only supplies
        // layout parameters unless attachment is requested.
        View view = inflater.inflate(R.layout.fragment_debug_campaigns_response, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return new GetCampaignResponseBinding(null, view);
    }

    public GetCampaignResponseBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIds));
    }
    private GetCampaignResponseBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 0x1 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1;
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
