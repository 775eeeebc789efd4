/*
 * Wraps a chip layout that is already inflated and whose root is a ConstraintLayout. It exposes an
 * inner constraint layout, a close image and a text view. There is no inflate method, so callers
 * inflate the layout themselves and pass its root to bind. bind checks the three children in a
 * fixed order and throws naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

public final class ListChipBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * This is the same object as getRoot(), because bind passes the cast rootView for both
     * constructor parameters.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView imageChipClose;

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView textListName;

    private ListChipBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageChipClose,
            @NonNull TextView textListName) {
        this.root = rootView;
        this.contentLayout = contentLayout;
        this.constraintLayout = constraintLayout;
        this.imageChipClose = imageChipClose;
        this.textListName = textListName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListChipBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The cast comes before any lookup, so a root of another type fails with
            // ClassCastException even when every child exists.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            // constraintLayout is a child found by id, and it is a different view from
            // contentLayout, which is the root itself.
            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.image_chip_close;
            ImageView imageChipClose = ViewBindings.findChildViewById(rootView, id);
            if (imageChipClose == null) {
                break missingId;
            }

            id = R.id.text_list_name;
            TextView textListName = ViewBindings.findChildViewById(rootView, id);
            if (textListName == null) {
                break missingId;
            }

            return new ListChipBinding((ConstraintLayout) rootView, contentLayout,
                    constraintLayout, imageChipClose, textListName);
        }
        // id holds the last id assigned before the break. For example, if text_list_name is
        // absent, the message names text_list_name, because the two earlier lookups succeeded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
