/*
 * Fills a username suggestion row's holder with an image view and a text view found under the row
 * view. The unbind method clears those fields again, and the constructor must run before unbind.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import viewbinding.Utils;

public class ComposeNewMessageActivity$UsernameAutoCompleteAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ComposeNewMessageActivity.UsernameAutoCompleteAdapter.ViewHolder target;
    public ComposeNewMessageActivity$UsernameAutoCompleteAdapter$ViewHolder_ViewBinding(ComposeNewMessageActivity.UsernameAutoCompleteAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.imageView = Utils.findRequiredViewAsType(view, 16908294, "field 'imageView'", ImageView.class);
        viewHolder.textView = Utils.findRequiredViewAsType(view, 16908308, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        ComposeNewMessageActivity.UsernameAutoCompleteAdapter.ViewHolder target = this.target;
        // The first unbind sets target to null, so any later call returns here and leaves the
        // holder untouched.
        if (target == null) {
            return;
        }
        this.target = null;
        target.imageView = null;
        target.textView = null;
    }
}
