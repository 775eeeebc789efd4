/*
 * A zero-argument Kotlin function that keeps the row's item and, when invoked, runs that item's
 * onClick; the one-row holder passes it as the action run before navigating.
 */
package com.pridetix.geocaching.intro.profile;

final class ProfileLineItemOneRowHolderOnClick extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    final com.pridetix.geocaching.intro.profile.ProfileItem $item;
    
    @java.lang.Override()
    public kotlin.Unit invoke() {
        $item.getOnClick().invoke();
        return kotlin.Unit.INSTANCE;
    }
    
    ProfileLineItemOneRowHolderOnClick(com.pridetix.geocaching.intro.profile.ProfileItem $item) {
        super(0);
        this.$item = $item;
    }
}
