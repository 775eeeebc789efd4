/*
 * Binds four views inside the given source view to LogGeocacheActivity's fields by id: a text
 * field, the attach-photo view, a check box and the thumbnail. Every lookup is required, so a
 * missing or mistyped view fails with a message naming the field. unbind only drops the target
 * reference; the target's fields keep their views.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class LogGeocacheActivity_ViewBinding<T extends LogGeocacheActivity> implements Unbinder {
    protected T target;

    public LogGeocacheActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.edit = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'edit'", EditText.class);
        target.attachPhoto = Utils.findRequiredView(source, R.id.attach_photo_icon, "field 'attachPhoto'");
        target.addFavePoint = Utils.findRequiredViewAsType(source, R.id.add_fav_icon, "field 'addFavePoint'", CheckBox.class);
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
