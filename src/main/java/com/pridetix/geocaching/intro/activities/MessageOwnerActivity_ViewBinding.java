/*
 * Binds MessageOwnerActivity's three @BindView fields, edit, attachPhoto and thumbnail, from the
 * source view by the same ids they declare. Each required lookup fails with a message naming the
 * field when its view is missing. unbind clears only the target reference.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class MessageOwnerActivity_ViewBinding<T extends MessageOwnerActivity> implements Unbinder {
    protected T target;

    public MessageOwnerActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.edit = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'edit'", EditText.class);
        target.attachPhoto = Utils.findRequiredView(source, R.id.attach_photo_icon, "field 'attachPhoto'");
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
