/*
 * The base view holder for profile rows. Each subclass wraps an inflated root view and fills it in
 * bind, which the adapter calls on every bind.
 */
package com.pridetix.geocaching.intro.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ProfileLineItemHolder extends RecyclerView.ViewHolder {
    
    public abstract void bind(@org.jetbrains.annotations.NotNull()
    com.pridetix.geocaching.intro.profile.ProfileItem item);
    
    public ProfileLineItemHolder(@org.jetbrains.annotations.NotNull()
    View view) {
        super(view);
    }
}
