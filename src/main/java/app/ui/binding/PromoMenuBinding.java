/*
 * Binds the promo menu layout to typed fields: three MaterialButtons, two MaterialTextViews and a
 * SwitchMaterial, all held under a ConstraintLayout root. The one-argument inflate delegates with
 * no parent and no attaching. The three-argument inflate inflates detached, optionally adds the
 * view to the parent, and calls bind. bind looks up the six children in a fixed order and throws
 * naming the first absent id. The root is cast to ConstraintLayout only after all six are found.
 * Every field is final and is set once in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class PromoMenuBinding implements ViewBinding {
    @NonNull
    public final MaterialButton chooseDateButton;

    @NonNull
    public final MaterialButton chooseTimeButton;

    @NonNull
    public final MaterialTextView selectedDateValue;

    @NonNull
    public final MaterialTextView selectedTimeValue;

    @NonNull
    public final SwitchMaterial usePromoDebugDateSwitch;

    @NonNull
    public final MaterialButton syncDtDebugTime;

    @NonNull
    private final ConstraintLayout root;

    private PromoMenuBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton chooseDateButton, @NonNull MaterialButton chooseTimeButton,
            @NonNull MaterialTextView selectedDateValue,
            @NonNull MaterialTextView selectedTimeValue,
            @NonNull SwitchMaterial usePromoDebugDateSwitch,
            @NonNull MaterialButton syncDtDebugTime) {
        this.root = rootView;
        this.chooseDateButton = chooseDateButton;
        this.chooseTimeButton = chooseTimeButton;
        this.selectedDateValue = selectedDateValue;
        this.selectedTimeValue = selectedTimeValue;
        this.usePromoDebugDateSwitch = usePromoDebugDateSwitch;
        this.syncDtDebugTime = syncDtDebugTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The lookup order decides which id is reported. If both selected_time_value and
     * sync_dt_debug_time are absent, the message names selected_time_value, because it is checked
     * fourth and sync_dt_debug_time sixth.
     */
    @NonNull
    public static PromoMenuBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.choose_date_button;
            // findChildViewById is generic, so the declared type is enforced when its result is
            // assigned. A view of another class under this id fails with ClassCastException, not
            // the missing-view message.
            MaterialButton chooseDateButton = ViewBindings.findChildViewById(rootView, id);
            if (chooseDateButton == null) {
                break missingId;
            }

            id = R.id.choose_time_button;
            MaterialButton chooseTimeButton = ViewBindings.findChildViewById(rootView, id);
            if (chooseTimeButton == null) {
                break missingId;
            }

            id = R.id.selected_date_value;
            MaterialTextView selectedDateValue = ViewBindings.findChildViewById(rootView, id);
            if (selectedDateValue == null) {
                break missingId;
            }

            id = R.id.selected_time_value;
            MaterialTextView selectedTimeValue = ViewBindings.findChildViewById(rootView, id);
            if (selectedTimeValue == null) {
                break missingId;
            }

            // The field usePromoDebugDateSwitch is filled from the id switch_use_promo_debug_date,
            // which puts the words in a different order. Search by the id when tracing the layout.
            id = R.id.switch_use_promo_debug_date;
            SwitchMaterial usePromoDebugDateSwitch = ViewBindings.findChildViewById(rootView, id);
            if (usePromoDebugDateSwitch == null) {
                break missingId;
            }

            id = R.id.sync_dt_debug_time;
            MaterialButton syncDtDebugTime = ViewBindings.findChildViewById(rootView, id);
            if (syncDtDebugTime == null) {
                break missingId;
            }

            // The cast runs only when all six children exist, so missing children are reported
            // before a wrong root type.
            return new PromoMenuBinding((ConstraintLayout) rootView, chooseDateButton,
                    chooseTimeButton, selectedDateValue, selectedTimeValue, usePromoDebugDateSwitch,
                    syncDtDebugTime);
        }
        // getResourceName returns the package:type/entry form of the id that failed. This gives
        // one message per failure even though six views are checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passes a null parent, so the root gets no layout params from a parent. attachToParent is
     * false, so addView is never called on the null parent.
     */
    @NonNull
    public static PromoMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PromoMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. The new root is returned unattached, and it is
        // attached below only when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_promo_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
