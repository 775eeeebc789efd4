/*
 * Groups the rating filter types. There is a singleton meaning "no rating filter", and a holder of
 * the allowed star values, reachable through the interface field Companion.
 */
package com.pridetix.geocaching.intro.geocachefilter;

import java.util.List;

public interface RatingFilter {

    RatingValues Companion = RatingValues.INSTANCE;

    final class NoRatingFilter implements RatingFilter {
        public static final NoRatingFilter INSTANCE = new NoRatingFilter();

        private NoRatingFilter() {}
    }

    final class RatingValues {
        static final RatingValues INSTANCE = new RatingValues();
        /**
         * Nine steps from 1.0 to 5.0 in half-star increments. getRatings returns this same list
         * object on every call.
         */
        private static final List<Float> RATING_STEPS = kotlin.collections.CollectionsKt.listOf(new Float[]{1.0F, 1.5F, 2.0F, 2.5F, 3.0F,
                3.5F, 4.0F, 4.5F, 5.0F});

        private RatingValues() {}

        public final List<Float> getRatings() {
            return RATING_STEPS;
        }
    }
}
