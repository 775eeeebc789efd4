/*
 * Holds the views of the account linking form: a toolbar, a message, user and password inputs, a
 * show-password image, a link button and a disclaimer. LinkAccountBinding2 finds them and passes
 * them in.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class LinkAccountBaseBinding extends ViewDataBinding {

    public final Button linkButton;
    public final EditText editPassword;
    public final EditText editUser;
    public final ImageView imageShowPassword;
    public final TextView linkAccountMessage;
    public final TextView textDisclaimer;
    public final Toolbar toolbar;
    /**
     * All seven views are kept, each under the same name as its parameter.
     */
    protected LinkAccountBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Button linkButton, EditText editPassword, EditText editUser, ImageView imageShowPassword, TextView linkAccountMessage, TextView textDisclaimer, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linkButton = linkButton;
        this.editPassword = editPassword;
        this.editUser = editUser;
        this.imageShowPassword = imageShowPassword;
        this.linkAccountMessage = linkAccountMessage;
        this.textDisclaimer = textDisclaimer;
        this.toolbar = toolbar;
    }

}
