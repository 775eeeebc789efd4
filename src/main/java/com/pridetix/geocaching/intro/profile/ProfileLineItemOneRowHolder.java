package com.pridetix.geocaching.intro.profile;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.pridetix.geocaching.intro.databinding.ProfileLineitemSingleRowBinding;

@kotlin.Metadata(d1 = {"\u0000\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0016R\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\u0004\u00a8\u0006\f"}, d2 = {"Lcom/pridetix/geocaching/intro/profile/ProfileLineItemOneRowHolder;", "Lcom/pridetix/geocaching/intro/profile/ProfileLineItemHolder;", "binding", "Lcom/pridetix/geocaching/intro/databinding/ProfileLineitemSingleRowBinding;", "(Lcom/pridetix/geocaching/intro/databinding/ProfileLineitemSingleRowBinding;)V", "getBinding", "()Lcom/pridetix/geocaching/intro/databinding/ProfileLineitemSingleRowBinding;", "setBinding", "bind", "", "item", "Lcom/pridetix/geocaching/intro/profile/ProfileItem;", "app_productionRelease"}, mv = {1, 1, 16})
public final class ProfileLineItemOneRowHolder extends com.pridetix.geocaching.intro.profile.ProfileLineItemHolder {
    @org.jetbrains.annotations.NotNull()
    private ProfileLineitemSingleRowBinding binding;
    
    @java.lang.Override()
    public void bind(@org.jetbrains.annotations.NotNull()
    com.pridetix.geocaching.intro.profile.ProfileItem item) {
        if (item instanceof ProfileItem.OneLineItem) {
            AppCompatImageView icon = binding.icon;
            ProfileItem.OneLineItem oneLineItem = (ProfileItem.OneLineItem) item;
            icon.setImageResource(oneLineItem.getIconRes());
            binding.title.setText(oneLineItem.getTextRes());
            View view = binding.getRoot();
            ViewNavigationKt.setClickAndNavigateListener(view, oneLineItem.getNavDirections(), new ProfileLineItemOneRowHolderOnClick(item));
        }
    }
    
    public ProfileLineItemOneRowHolder(@org.jetbrains.annotations.NotNull()
    ProfileLineitemSingleRowBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
