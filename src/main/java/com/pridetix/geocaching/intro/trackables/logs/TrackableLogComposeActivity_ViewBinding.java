/*
 * Binds the text input, attach-photo icon and thumbnail of a TrackableLogComposeActivity from a
 * source view, and nulls them on unbind. A second unbind throws because target is already cleared.
 */
package com.pridetix.geocaching.intro.trackables.logs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class TrackableLogComposeActivity_ViewBinding implements Unbinder {
    private TrackableLogComposeActivity target;

    public TrackableLogComposeActivity_ViewBinding(TrackableLogComposeActivity target, View source) {
        this.target = target;

        target.edit = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'edit'", EditText.class);
        // Bound as a plain View with no cast. The activity only calls setOnClickListener and
        // setActivated on it, and View provides both.
        target.attachPhoto = Utils.findRequiredView(source, R.id.attach_photo_icon, "field 'attachPhoto'");
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    }

    @Override
    public void unbind() {
        TrackableLogComposeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit = null;
        target.attachPhoto = null;
        target.thumbnail = null;
    }
}
