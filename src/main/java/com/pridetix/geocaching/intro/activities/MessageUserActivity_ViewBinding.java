/*
 * Fills MessageUserActivity's three bound view fields from a root view by resource id, passing
 * each field's name as a description string to b_2. unbind leaves those fields as they are.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import c2.b_2;

import com.pridetix.geocaching.intro.R;

public class MessageUserActivity_ViewBinding implements Unbinder {
    public MessageUserActivity_ViewBinding(MessageUserActivity messageUserActivity, View view) {
        messageUserActivity.edit = b_2.d(view, R.id.text_input, "field 'edit'", EditText.class);
        messageUserActivity.attachPhoto = b_2.c(view, R.id.attach_photo_icon, "field 'attachPhoto'");
        messageUserActivity.thumbnail = b_2.d(view, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
