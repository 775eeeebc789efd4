/*
 * A holder for the divider row, which only supplies the inflated root view; bind ignores the item
 * because the line break shows no data.
 */
package com.pridetix.geocaching.intro.profile;

public final class ProfileLineBreakHolder extends com.pridetix.geocaching.intro.profile.ProfileLineItemHolder {
    
    public ProfileLineBreakHolder(@org.jetbrains.annotations.NotNull()
    com.pridetix.geocaching.intro.databinding.ProfileLineitemLinebreakBinding binding) {
        super(binding.getRoot());
    }
    
    @java.lang.Override()
    public void bind(@org.jetbrains.annotations.NotNull()
    com.pridetix.geocaching.intro.profile.ProfileItem item) {
    }
}
