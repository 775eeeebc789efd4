package com.pridetix.geocaching.intro.main;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0001\u0004\u00a8\u0006\u0005",
        d2 = {"Lcom/pridetix/geocaching/intro/main/MainActivityDesitnation;", "", "()V", "TermsOfUseActivity", "Lcom/pridetix/geocaching/intro/main/MainActivityDesitnation$TermsOfUseActivity;", "app_productionRelease"},
        mv = {1, 1, 16}
)
public abstract class MainActivityDesitnation {
    private MainActivityDesitnation() {
    }

    public MainActivityDesitnation(DefaultConstructorMarker marker) {
        this();
    }

    public static final class TermsOfUseActivity extends MainActivityDesitnation {
        private final String etag;

        public TermsOfUseActivity(String etag) {
            super(null);
            Intrinsics.checkParameterIsNotNull(etag, "etag");
            this.etag = etag;
        }

        public final String getEtag() {
            return etag;
        }
    }
}
