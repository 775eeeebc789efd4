/*
 * Connects DebugMenuActivity's @BindView fields to their views: the constructor looks up each id
 * under the given source view and casts it to the field's type, and unbind sets every field back
 * to null. An instance binds one target once, and the ids and types here must match the
 * annotations on the activity's fields. Calling unbind a second time throws.
 */
package com.pridetix.geocaching.intro.dev;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class DebugMenuActivity_ViewBinding implements Unbinder {
    private DebugMenuActivity target;

    public DebugMenuActivity_ViewBinding(DebugMenuActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing from the source view or
        // has another type, and puts the quoted field description into that error message.
        target.listContainer = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'listContainer'", LinearLayout.class);
        target.currencyCodeSpinner = Utils.findRequiredViewAsType(source, R.id.dev_textview_current_currency_code, "field 'currencyCodeSpinner'", AppCompatSpinner.class);
        target.testTileServerSpinner = Utils.findRequiredViewAsType(source, R.id.dev_toggle_use_test_tile_server_spinner, "field 'testTileServerSpinner'", AppCompatSpinner.class);
        target.showZoomLevel = Utils.findRequiredViewAsType(source, R.id.dev_set_show_zoom_level, "field 'showZoomLevel'", CheckBox.class);
        target.toggleMembershipButton = Utils.findRequiredViewAsType(source, R.id.dev_button_toggle_membership, "field 'toggleMembershipButton'", Button.class);
        target.useDraftLogging = Utils.findRequiredViewAsType(source, R.id.dev_toggle_draft_debugging, "field 'useDraftLogging'", CheckBox.class);
        target.showRemainingCharactersForLogs = Utils.findRequiredViewAsType(source, R.id.dev_toggle_always_show_log_remaining_characters, "field 'showRemainingCharactersForLogs'", CheckBox.class);
        target.apptimizeLabel = Utils.findRequiredViewAsType(source, R.id.dev_text_view_apptimize_label, "field 'apptimizeLabel'", TextView.class);
        target.apptimizeButton = Utils.findRequiredViewAsType(source, R.id.dev_button_apptimize_menu, "field 'apptimizeButton'", Button.class);
        target.promoButton = Utils.findRequiredViewAsType(source, R.id.dev_button_promo_menu, "field 'promoButton'", Button.class);
        target.easterEgg = Utils.findRequiredViewAsType(source, R.id.easter_egg, "field 'easterEgg'", ImageView.class);
    }

    @Override
    public void unbind(){
        // Reads the target into a local first, so the field can be cleared before the views are
        // released.
        DebugMenuActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target here makes a later unbind call hit the IllegalStateException above.
        this.target = null;

        // Dropping these references stops the activity from holding on to its views after
        // unbinding.
        target.listContainer = null;
        target.currencyCodeSpinner = null;
        target.testTileServerSpinner = null;
        target.showZoomLevel = null;
        target.toggleMembershipButton = null;
        target.useDraftLogging = null;
        target.showRemainingCharactersForLogs = null;
        target.apptimizeLabel = null;
        target.apptimizeButton = null;
        target.promoButton = null;
        target.easterEgg = null;
    }
}
