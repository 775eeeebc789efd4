/*
 * Wraps the bottom sheet menu layout, whose root is a ConstraintLayout. No child views are bound
 * by id, so root and layout refer to the same view. inflate builds the layout detached, attaches
 * it if asked, and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

public final class ModalBottomSheetMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout layout;

    private ModalBottomSheetMenuBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout layout) {
        this.root = rootView;
        this.layout = layout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ModalBottomSheetMenuBinding bind(@NonNull View rootView) {
        // bind looks up no children, so this is its only check. A null root fails here with the
        // message "rootView" rather than at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of another type fails here with ClassCastException.
        ConstraintLayout layout = (ConstraintLayout) rootView;

        return new ModalBottomSheetMenuBinding((ConstraintLayout) rootView, layout);
    }

    @NonNull
    public static ModalBottomSheetMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.modal_bottom_sheet_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
