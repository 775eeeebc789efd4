/*
 * Binds the image, title and caption views of a TrackableLogChoiceActivity.ButtonViewHolder from a
 * source view, then nulls them again on unbind. The constructor must run before unbind, and each
 * binding can be unbound only once.
 */
package com.pridetix.geocaching.intro.trackables.logs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class TrackableLogChoiceActivity$ButtonViewHolder_ViewBinding implements Unbinder {
    private TrackableLogChoiceActivity.ButtonViewHolder target;

    public TrackableLogChoiceActivity$ButtonViewHolder_ViewBinding(TrackableLogChoiceActivity.ButtonViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.card_title, "field 'title'", TextView.class);
        target.caption = Utils.findRequiredViewAsType(source, R.id.card_caption, "field 'caption'", TextView.class);
    }

    @Override
    public void unbind() {
        TrackableLogChoiceActivity.ButtonViewHolder target = this.target;
        // A second unbind finds target already null and throws, so repeated teardown of the same
        // holder fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.title = null;
        target.caption = null;
    }
}
