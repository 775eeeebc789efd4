/*
 * Binds the newsletter opt-in layout, mapping its root and five id'd views into a six-slot array
 * and passing them to NewsletterOptInBaseBinding, which keeps the checkbox and the container. The
 * root ConstraintLayout at index 0 is also the container field, so no separate root field is
 * declared. invalidateAll marks dirtyFlags, hasPendingBindings reads it and executeBindings clears
 * it.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class NewsletterOptInBinding extends NewsletterOptInBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.newsletter_opt_in_text, 1);
        viewIds.put(R.id.checkbox_newsletter, 2);
        viewIds.put(R.id.start_guideline, 3);
        viewIds.put(R.id.end_guideline, 4);
        viewIds.put(R.id.opt_in_group, 5);
    }
    private long dirtyFlags = 0xffffffffffffffffL;

    public NewsletterOptInBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIds));
    }
    private NewsletterOptInBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, so bindings[2] becomes the checkbox and
        // bindings[0], the root, becomes container.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.Group) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            );
        // container is the root view here, so this clears the root's tag; it depends on super()
        // having already assigned the field.
        this.container.setTag(null);
        setRootTag(root);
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
