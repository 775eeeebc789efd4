/*
 * Binds a layout whose ConstraintLayout root (index 0) holds a second ConstraintLayout (index 1).
 * That second layout includes view_newsletter_opt_in as a nested binding at index 2. The eight
 * views at indices 3 to 10 come from viewIds and are passed, together with the nested binding, to
 * ToolbarEditBaseBinding. invalidateAll, hasPendingBindings and executeBindings each act on this
 * binding's dirtyFlags and then on includedBinding, so the nested opt-in layout is invalidated,
 * reported and rebound along with its host.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class LinkAccountBinding extends ToolbarEditBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    static {
        // Eleven slots, matching the array size passed to mapBindings below.
        includes = new ViewDataBinding.IncludedLayouts(11);
        // view_newsletter_opt_in is included inside view 1 and bound at index 2
        includes.setIncludes(
            1
            , new String[] {"view_newsletter_opt_in"}
            , new int[] {2}
            , new int[] {R.layout.view_newsletter_opt_in}
        );
    }
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.toolbar, 3);
        viewIds.put(R.id.scroll_view, 4);
        viewIds.put(R.id.link_image, 5);
        viewIds.put(R.id.link_text, 6);
        viewIds.put(R.id.edit_user, 7);
        viewIds.put(R.id.button_link_account, 8);
        viewIds.put(R.id.already_have_account, 9);
        viewIds.put(R.id.text_disclaimer, 10);
    }
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    private final ConstraintLayout optInContainer;
    private long dirtyFlags = 0xffffffffffffffffL;

    public LinkAccountBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewIds));
    }
    private LinkAccountBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count. The casts follow the parent constructor's parameter
        // order rather than index order, so bindings[9] comes first and the toolbar at bindings[3]
        // comes last.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[8]
            , (com.pridetix.geocaching.intro.databinding.NewsletterOptInBaseBinding) bindings[2]
            , (android.widget.EditText) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.optInContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.optInContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit written for a full invalidation; any nonzero value makes
                // hasPendingBindings return true.
                dirtyFlags = 0x2L;
        }
        // Invalidates the nested opt-in binding as well, so both refresh on the next pass.
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here even when dirtyFlags is 0.
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Runs the nested binding's own binding pass as part of this one.
        ViewDataBinding.executeBindingsOn(includedBinding);
    }
}
