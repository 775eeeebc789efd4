/*
 * Binds the debug menu layout by building a 24-slot array of its views, passing 23 of them to the
 * DebugMenuBinding constructor, and keeping the ScrollView root from slot 0. The single dirty flag
 * is its whole state: invalidateAll() sets it and requests a rebind, hasPendingBindings() reads
 * it, and executeBindings() clears it.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class FragmentDebugMenuBinding extends DebugMenuBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        // The value given with each id is the array slot its view lands in. Slots 1 through 23 are
        // used once each and slot 0 holds the root, which gives the 24 passed to mapBindings.
        VIEW_IDS.put(R.id.root_view, 1);
        VIEW_IDS.put(R.id.easter_egg, 2);
        VIEW_IDS.put(R.id.devSpinnerSetPremiumStatus, 3);
        VIEW_IDS.put(R.id.dev_toggle_show_tou, 4);
        VIEW_IDS.put(R.id.reset_user_tou, 5);
        VIEW_IDS.put(R.id.dev_button_show_old_upsell, 6);
        VIEW_IDS.put(R.id.dev_button_show_new_upsell, 7);
        VIEW_IDS.put(R.id.dev_button_show_discount_screen, 8);
        VIEW_IDS.put(R.id.dev_button_show_jwt, 9);
        VIEW_IDS.put(R.id.dev_button_show_get_campaign, 10);
        VIEW_IDS.put(R.id.dev_show_digital_award_moment, 11);
        VIEW_IDS.put(R.id.dev_button_purge_dbs, 12);
        VIEW_IDS.put(R.id.dev_oauth_text, 13);
        VIEW_IDS.put(R.id.oauth_unlink_spinner, 14);
        VIEW_IDS.put(R.id.unlink_from_oauth_provider, 15);
        VIEW_IDS.put(R.id.hide_from_oauth, 16);
        VIEW_IDS.put(R.id.dev_menus_label, 17);
        VIEW_IDS.put(R.id.dev_button_featureflag_menu, 18);
        VIEW_IDS.put(R.id.dev_button_promo_menu, 19);
        VIEW_IDS.put(R.id.dev_button_campaign_menu, 20);
        VIEW_IDS.put(R.id.dev_souvenir_text, 21);
        VIEW_IDS.put(R.id.souvenir_id_edit, 22);
        VIEW_IDS.put(R.id.souvenir_reset_button, 23);
    }

    private final ScrollView rootView;

    public FragmentDebugMenuBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, INCLUDES, VIEW_IDS));
    }
    private FragmentDebugMenuBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the DebugMenuBinding constructor's parameter order, not slot order: the
        // first is bindings[20] (dev_button_campaign_menu) and the last is bindings[15]
        // (unlink_from_oauth_provider). Each cast must match the class of the view found for that
        // id, or construction fails with a ClassCastException.
        super(bindingComponent, root, 0
                , (Button) bindings[20]
                , (Button) bindings[18]
                , (Button) bindings[19]
                , (Button) bindings[12]
                , (Button) bindings[8]
                , (Button) bindings[10]
                , (Button) bindings[9]
                , (Button) bindings[7]
                , (Button) bindings[6]
                , (TextView) bindings[17]
                , (TextView) bindings[13]
                , (Button) bindings[11]
                , (TextView) bindings[21]
                , (AppCompatSpinner) bindings[3]
                , (CheckBox) bindings[4]
                , (ImageView) bindings[2]
                , (Button) bindings[16]
                , (AppCompatSpinner) bindings[14]
                , (Button) bindings[5]
                , (LinearLayout) bindings[1]
                , (EditText) bindings[22]
                , (Button) bindings[23]
                , (Button) bindings[15]
        );
        // Slot 0 is the layout root, kept here as the ScrollView.
        this.rootView = (ScrollView) bindings[0];
        this.rootView.setTag(null);

        // The dirtyFlags initializer has already run, because field initializers run right after
        // the super call. invalidateAll() then replaces its all-ones value with 0x1.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // requestRebind() runs outside the lock, after the flag has been set.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // dirtyFlags is read under the same lock that invalidateAll() and executeBindings() write it under.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written here; clearing the flag is the whole effect, and
            // hasPendingBindings() then returns false until invalidateAll() runs again.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
