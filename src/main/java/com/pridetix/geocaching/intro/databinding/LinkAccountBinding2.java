/*
 * Builds the account linking form binding from an inflated root ScrollView. There are no includes.
 * Seven views with ids go into an eight-slot array that the private constructor casts into the
 * base fields. Because the form has no expressions, the dirty mask only records that a rebind was
 * requested, and executeBindings clears it.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.pridetix.geocaching.intro.R;

public class LinkAccountBinding2 extends LinkAccountBaseBinding {

    private final ScrollView scrollView;
    private long mDirtyFlags = -1L;

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts. The ids below fill slots 1 to 7 in layout order, and the root takes
        // slot 0.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.link_account_message, 2);
        sViewsWithIds.put(R.id.edit_user, 3);
        sViewsWithIds.put(R.id.edit_password, 4);
        sViewsWithIds.put(R.id.image_show_password, 5);
        // The button_link id goes into slot 6, which the constructor passes as linkButton.
        sViewsWithIds.put(R.id.button_link, 6);
        sViewsWithIds.put(R.id.text_disclaimer, 7);
    }

    public LinkAccountBinding2(DataBindingComponent component, View root) {
        // Eight slots: the root plus the seven views with ids.
        this(component, root, mapBindings(component, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the mask is the whole rebind, because no views are set from expressions.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With no child bindings, pending depends only on this binding's mask.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A non-zero mask means pending until executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private LinkAccountBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Uses no local fields and passes the slots in the base order: button 6, password 4, user
        // 3, show-password 5, message 2, disclaimer 7, toolbar 1.
        super(bindingComponent, root, 0
                , bindings[6] != null ? Button.class.cast(bindings[6]) : null
                , bindings[4] != null ? EditText.class.cast(bindings[4]) : null
                , bindings[3] != null ? EditText.class.cast(bindings[3]) : null
                , bindings[5] != null ? ImageView.class.cast(bindings[5]) : null
                , bindings[2] != null ? TextView.class.cast(bindings[2]) : null
                , bindings[7] != null ? TextView.class.cast(bindings[7]) : null
                , bindings[1] != null ? Toolbar.class.cast(bindings[1]) : null
        );
        // Slot 0 is the root ScrollView, kept only here. It must be present because its tag is
        // cleared on the next line.
        this.scrollView = (bindings[0] != null ? ScrollView.class.cast(bindings[0]) : null);
        this.scrollView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind.
        invalidateAll();
    }

}
