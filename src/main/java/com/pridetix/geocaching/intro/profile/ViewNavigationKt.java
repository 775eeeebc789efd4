package com.pridetix.geocaching.intro.profile;

import android.view.View;

import androidx.navigation.NavDirections;

@kotlin.Metadata(d1 = {"\u0000\u0018\n\u0000\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\u001a \u0010\u0000\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u00042\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00010\u0006\u00a8\u0006\u0007"}, d2 = {"setClickAndNavigateListener", "", "Landroid/view/View;", "directions", "Landroidx/navigation/NavDirections;", "extra", "Lkotlin/Function0;", "app_productionRelease"}, mv = {1, 1, 16})
public final class ViewNavigationKt {
    
    public static final void setClickAndNavigateListener(@org.jetbrains.annotations.NotNull()
    android.view.View clickableView, @org.jetbrains.annotations.NotNull()
    NavDirections directions, @org.jetbrains.annotations.NotNull()
    kotlin.jvm.functions.Function0<kotlin.Unit> extra) {
        clickableView.setOnClickListener(new View.OnClickListener() {
            @java.lang.Override()
            public final void onClick(View view) {
                extra.invoke();
                androidx.navigation.Navigation.findNavController(clickableView).navigate(directions);
            }
        });
    }
}
