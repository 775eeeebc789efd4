/*
 * Binds eleven views of the map fragment's layout to its fields by resource id and wires the
 * teaser dialog's click to the fragment's onPmoTeaserDialogClicked. The teaser view is kept in its
 * own field so unbind can detach the listener after clearing the fragment's references; a binding
 * may be unbound only once.
 */
package com.pridetix.geocaching.intro.mainmap;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.MapBanner;
import com.pridetix.geocaching.intro.views.NeoSummaryTray;
import com.pridetix.geocaching.intro.views.PmoTeaserDialog;

public class NeoMapFragment_ViewBinding implements Unbinder {
    private NeoMapFragment target;
    /**
     * Kept so unbind can remove the click listener; set in the constructor and nulled in unbind.
     */
    private View pmoTeaserView;

    public NeoMapFragment_ViewBinding(NeoMapFragment target, View view) {
        this.target = target;
        // Each required lookup throws, naming the field, when the id is missing or the view has
        // another type; chip is bound as a plain View with no type check.
        target.tray = Utils.findRequiredViewAsType(view, R.id.tray, "field 'tray'", NeoSummaryTray.class);
        target.btnLocation = Utils.findRequiredViewAsType(view, R.id.map_button_my_location, "field 'btnLocation'",
                ImageView.class);
        target.btnType = Utils.findRequiredViewAsType(view, R.id.map_button_map_type, "field 'btnType'",
                ImageView.class);
        target.mapBanner = Utils.findRequiredViewAsType(view, R.id.map_message_banner, "field 'mapBanner'",
                MapBanner.class);
        target.validationWarning = Utils.findRequiredViewAsType(view, R.id.validation_error_banner,
                "field 'validationWarning'", TextView.class);
        target.chip = Utils.findRequiredView(view, R.id.chip, "field 'chip'");
        target.listName = Utils.findRequiredViewAsType(view, R.id.text_list_name, "field 'listName'",
                TextView.class);
        target.chipClose = Utils.findRequiredViewAsType(view, R.id.image_chip_close, "field 'chipClose'",
                ImageView.class);
        target.osmAttribution = Utils.findRequiredViewAsType(view, R.id.osm_attribution, "field 'osmAttribution'",
                TextView.class);
        // The teaser is fetched once as a View and then cast, so the same object gets both the
        // field and the listener; the description also names the method for the error on a missing
        // view.
        View teaserView = Utils.findRequiredView(view, R.id.dialog_pmo_teaser,
                "field 'pmoTeaserDialog' and method 'onPmoTeaserDialogClicked'");
        target.pmoTeaserDialog = Utils.castView(teaserView,
                R.id.dialog_pmo_teaser, "field 'pmoTeaserDialog'", PmoTeaserDialog.class);
        pmoTeaserView = teaserView;
        // The debouncing listener drops clicks that follow another too quickly, so a double tap
        // reaches the fragment once.
        teaserView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPmoTeaserDialogClicked();
            }
        });
        target.mapOverlayTopContainer = Utils.findRequiredViewAsType(view,
                R.id.map_overlay_top_container, "field 'mapOverlayTopContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        NeoMapFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a repeated unbind throw before it reaches the listener
        // code with a null view.
        this.target = null;
        target.tray = null;
        target.btnLocation = null;
        target.btnType = null;
        target.mapBanner = null;
        target.validationWarning = null;
        target.chip = null;
        target.listName = null;
        target.chipClose = null;
        target.osmAttribution = null;
        target.pmoTeaserDialog = null;
        target.mapOverlayTopContainer = null;
        // Removing the listener stops later clicks from reaching a fragment whose view fields are
        // now null.
        pmoTeaserView.setOnClickListener(null);
        pmoTeaserView = null;
    }
}
