/*
 * Binds the map banner layout: a LinearLayout root that holds a text view and a progress bar.
 * inflate builds the layout detached, attaches it if asked, and calls bind. bind resolves the two
 * children by id in order and throws naming the first one missing. The root appears twice in the
 * binding, as getRoot() and as bannerLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

public final class MapBannerBinding implements ViewBinding {
    @NonNull
    public final TextView bannerText;

    @NonNull
    private final LinearLayout root;

    /**
     * Same object as getRoot(), because bind casts rootView and passes it for both parameters.
     */
    @NonNull
    public final LinearLayout bannerLayout;

    @NonNull
    public final ProgressBar progressBar;

    private MapBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView bannerText,
            @NonNull LinearLayout bannerLayout, @NonNull ProgressBar progressBar) {
        this.root = rootView;
        this.bannerText = bannerText;
        this.bannerLayout = bannerLayout;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static MapBannerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.banner_text;
            TextView bannerText = ViewBindings.findChildViewById(rootView, id);
            if (bannerText == null) {
                break missingId;
            }

            // The cast sits between the two lookups. A missing banner_text is reported first. A
            // root that is not a LinearLayout but has banner_text fails with ClassCastException
            // before progress_bar is checked.
            LinearLayout bannerLayout = (LinearLayout) rootView;

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new MapBannerBinding((LinearLayout) rootView, bannerText, bannerLayout,
                    progressBar);
        }
        // id is whichever of the two ids was assigned last before the break, so the message names
        // the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MapBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that inflate returns the new root. parent must be non-null when
        // attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.map_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
