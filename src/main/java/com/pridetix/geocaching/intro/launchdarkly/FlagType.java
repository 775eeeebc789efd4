package com.pridetix.geocaching.intro.launchdarkly;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0003\u0003\u0004\u0005B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0003\u0006\u0007\b\u00a8\u0006\t", d2 = {"Lcom/pridetix/geocaching/intro/analytics/launchdarkly/FlagType;", "", "()V", "AbTest", "Feature", "Tag", "Lcom/pridetix/geocaching/intro/analytics/launchdarkly/FlagType$Feature;", "Lcom/pridetix/geocaching/intro/analytics/launchdarkly/FlagType$AbTest;", "Lcom/pridetix/geocaching/intro/analytics/launchdarkly/FlagType$Tag;", "app_productionRelease"}, mv = {1, 1, 16})
public abstract class FlagType {

    public static final class AbTest extends FlagType {
        private final List<AbTestVariant> variants;

        public AbTest(List<AbTestVariant> variants) {
            super(null);
            this.variants = variants;
        }

        public final List<AbTestVariant> getVariants() {
            return this.variants;
        }
    }

    public static final class Feature extends FlagType {
        public static final Feature INSTANCE = new Feature();
        private Feature() {
            super(null);
        }
    }

    public static final class Tag extends FlagType {
        public static final Tag INSTANCE = new Tag();
        private Tag() {
            super(null);
        }
    }

    private FlagType() {
    }

    // Constructor used by the nested subclasses of this sealed type
    public FlagType(DefaultConstructorMarker marker) {
        this();
    }
}
