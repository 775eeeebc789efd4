package com.pridetix.geocaching.intro.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.pridetix.geocaching.intro.touppupdate.TermsOfUseUpdateActivity;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        d1 = "\0\u0016\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u001a\u0018\u0010\0\u001a\u00020\u0001*\u00020\u00022\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a8\u0006\u0006",
        d2 = {"observeNav", "", "Lcom/pridetix/geocaching/intro/main/MainActivity;", "navWatcher", "Landroidx/lifecycle/LiveData;", "Lcom/pridetix/geocaching/intro/main/MainActivityDesitnation;", "app_productionRelease"},
        mv = {1, 1, 16}
)
public final class MainActivityNavKt {
    public static final void observeNav(MainActivity $this$observeNav,
                                        LiveData<MainActivityDesitnation> navWatcher) {
        Intrinsics.checkParameterIsNotNull($this$observeNav, "$this$observeNav");
        Intrinsics.checkParameterIsNotNull(navWatcher, "navWatcher");
        navWatcher.observe($this$observeNav, new Observer<MainActivityDesitnation>() {
            @Override
            public final void onChanged(MainActivityDesitnation destination) {
                if (destination instanceof MainActivityDesitnation.TermsOfUseActivity) {
                    MainActivityDesitnation.TermsOfUseActivity termsOfUse = (MainActivityDesitnation.TermsOfUseActivity) destination;
                    String message = "etag: " + termsOfUse.getEtag();
                    $this$observeNav.startActivity(TermsOfUseUpdateActivity.Companion.createIntent($this$observeNav, termsOfUse.getEtag()));
                }

            }
        });
    }
}
