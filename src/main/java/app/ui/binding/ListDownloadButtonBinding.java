/*
 * Binds an icon and a radial progress view that the layout places directly inside a
 * caller-supplied parent. inflate inflates the layout into that parent and then binds the parent
 * itself, so the binding's root is the existing container, not a new view. bind can also wrap any
 * container that already holds both ids, and it throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.RadialProgressView;

public final class ListDownloadButtonBinding implements ViewBinding {
    @NonNull
    public final ImageView imageIcon;

    /**
     * Typed as plain View because the root is whatever container the views were inflated into.
     */
    @NonNull
    private final View root;

    @NonNull
    public final RadialProgressView radialProgress;

    private ListDownloadButtonBinding(@NonNull View rootView, @NonNull ImageView imageIcon,
            @NonNull RadialProgressView radialProgress) {
        this.root = rootView;
        this.imageIcon = imageIcon;
        this.radialProgress = radialProgress;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ListDownloadButtonBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.image_icon;
            ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }

            id = R.id.radial_progress;
            RadialProgressView radialProgress = ViewBindings.findChildViewById(rootView, id);
            if (radialProgress == null) {
                break missingId;
            }

            return new ListDownloadButtonBinding(rootView, imageIcon, radialProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * There is no attach flag. The two-argument LayoutInflater.inflate attaches the inflated views
     * to a non-null parent, so the views always end up inside parent.
     */
    @NonNull
    public static ListDownloadButtonBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The annotation does not check anything at runtime, so this explicit check makes a null
        // parent fail here with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_list_download_button, parent);
        // parent is bound rather than the value returned by inflate, so the icon and progress view
        // are found among the parent's descendants.
        return bind(parent);
    }
}
