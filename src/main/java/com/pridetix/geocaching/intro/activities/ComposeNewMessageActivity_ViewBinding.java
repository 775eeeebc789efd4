/*
 * Fills the activity's view fields once, in the constructor, by looking up each id under the given
 * root view. Typed lookups cast the result to a widget class, while plain lookups keep the View
 * type. No reference to the activity is kept, so unbind has nothing to clear and leaves those
 * fields set.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import viewbinding.Utils;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.BlockingListView;

public class ComposeNewMessageActivity_ViewBinding implements Unbinder {
    public ComposeNewMessageActivity_ViewBinding(ComposeNewMessageActivity composeNewMessageActivity, View view) {
        // The list id is a raw number, while the other lookups use R.id constants. Each lookup
        // also passes a description string that names the field it fills.
        composeNewMessageActivity.list = Utils.findRequiredViewAsType(view, 16908298, "field 'list'", BlockingListView.class);
        composeNewMessageActivity.messageInput = Utils.findRequiredViewAsType(view, R.id.message_input, "field 'messageInput'", EditText.class);
        // Plain lookups return a View, so these fields get no specific widget type.
        composeNewMessageActivity.sendMessageButton = Utils.findRequiredView(view, R.id.send_message, "field 'sendMessageButton'");
        composeNewMessageActivity.header = Utils.findRequiredView(view, R.id.header_recipient, "field 'header'");
        composeNewMessageActivity.footer = Utils.findRequiredView(view, R.id.footer_compose_message, "field 'footer'");
        composeNewMessageActivity.banner = Utils.findRequiredViewAsType(view, R.id.banner_network_error, "field 'banner'", TextView.class);
        composeNewMessageActivity.recipientNameAutoComplete = Utils.findRequiredViewAsType(view, R.id.recipient_name, "field 'recipientNameAutoComplete'", AutoCompleteTextView.class);
        composeNewMessageActivity.attachPhotoButton = Utils.findRequiredView(view, R.id.attach_photo, "field 'attachPhotoButton'");
        composeNewMessageActivity.thumb = Utils.findRequiredViewAsType(view, R.id.thumb, "field 'thumb'", ImageView.class);
        composeNewMessageActivity.thumbHolder = Utils.findRequiredView(view, R.id.thumb_holder, "field 'thumbHolder'");
    }

    @Override
    public void unbind() {
    }
}
