/*
 * Drives the profile RecyclerView from a list of ProfileItem values, which ProfileItemDiffCallback
 * diffs whenever a new list is submitted. getItemViewType maps each item subclass to its layout
 * resource id. onCreateViewHolder switches on that same id to inflate the data-binding layout and
 * wrap it in the matching holder. onBindViewHolder then hands the item to the holder's bind, and
 * the two text-row holders slide in with a staggered entrance animation.
 */
package com.pridetix.geocaching.intro.profile;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.databinding.ProfileLineitemDoubleRowBinding;
import com.pridetix.geocaching.intro.databinding.ProfileLineitemLinebreakBinding;
import com.pridetix.geocaching.intro.databinding.ProfileLineitemSingleRowBinding;
import com.pridetix.geocaching.intro.databinding.ProfileLineitemUpgradeButtonBinding;

public final class ProfileItemAdapter extends androidx.recyclerview.widget.ListAdapter<com.pridetix.geocaching.intro.profile.ProfileItem, com.pridetix.geocaching.intro.profile.ProfileLineItemHolder> {
    
    @java.lang.Override()
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    com.pridetix.geocaching.intro.profile.ProfileLineItemHolder holder, int position) {
        // Only one-row and two-row holders animate, while line breaks and the upgrade button
        // appear at once. This runs on every bind, so a row scrolled back into view animates
        // again, with its delay taken from its adapter position.
        holder.bind(getItem(position));
        if (holder instanceof ProfileLineItemOneRowHolder) {
            View itemView = holder.itemView;
            animateEntrance(itemView, position);
        } else if (holder instanceof ProfileLineItemTwoRowHolder) {
            View itemView = holder.itemView;
            animateEntrance(itemView, position);
        }
    }
    
    @java.lang.Override()
    public int getItemViewType(int position) {
        ProfileItem item = getItem(position);
        int layout;
        // The layout id doubles as the view type, so onCreateViewHolder can inflate from it
        // without a separate mapping table.
        if (item instanceof ProfileItem.CampaignItem) {
            layout = R.layout.profile_lineitem_double_row;
        } else if (item instanceof ProfileItem.OneLineItem) {
            layout = R.layout.profile_lineitem_single_row;
        } else if (item instanceof ProfileItem.UpsellButton) {
            layout = R.layout.profile_lineitem_upgrade_button;
        } else {
            // This is reached for an item that is none of the four subclasses, such as a null
            // entry, and it throws instead of choosing a layout.
            if (!(item instanceof ProfileItem.LineBreak)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            layout = R.layout.profile_lineitem_linebreak;
        }
        return layout;
    }
    
    // Slides the row in from the left, delayed by its position in the list.
    private final void animateEntrance(android.view.View view, int position) {
        // The alpha animator is given only its end value, so it starts from the 0 set here. The
        // translation is also preset so the row sits hidden to the left before the animator runs.
        view.setTranslationX(-700.0F);
        view.setAlpha(0.0F);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animatorTranslateX = ObjectAnimator.ofFloat(view, "translationX", -700.0F, 0.0F);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1.0F);
        // The delay grows by 75 ms per position: position 0 starts at once and position 4 after
        // 300 ms, and each slide lasts 75 ms. The alpha animator has no delay, so it runs without
        // waiting for the slide.
        animatorTranslateX.setStartDelay(position * 75L);
        animatorTranslateX.setDuration(75L);
        set.playTogether(animatorTranslateX, animatorAlpha);
        set.start();
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public com.pridetix.geocaching.intro.profile.ProfileLineItemHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent, int viewType) {
        ProfileLineItemHolder holder;
        switch (viewType) {
            case R.layout.profile_lineitem_double_row: {
                ProfileLineitemDoubleRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.profile_lineitem_double_row, parent, false);
                holder = new ProfileLineItemTwoRowHolder(binding);
                break;
            }
            case R.layout.profile_lineitem_linebreak: {
                ProfileLineitemLinebreakBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.profile_lineitem_linebreak, parent, false);
                holder = new ProfileLineBreakHolder(binding);
                break;
            }
            case R.layout.profile_lineitem_upgrade_button: {
                ProfileLineitemUpgradeButtonBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.profile_lineitem_upgrade_button, parent, false);
                holder = new ProfileUpsellButtonHolder(binding);
                break;
            }
            // Any other view type, including the single-row layout id, gets a single-row holder.
            default: {
                ProfileLineitemSingleRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.profile_lineitem_single_row, parent, false);
                holder = new ProfileLineItemOneRowHolder(binding);
                break;
            }
        }
        return holder;
    }
    
    public ProfileItemAdapter() {
        // With this callback, a submitted list updates only the rows DiffUtil finds added, removed
        // or changed.
        super(new ProfileItemDiffCallback());
    }
}
