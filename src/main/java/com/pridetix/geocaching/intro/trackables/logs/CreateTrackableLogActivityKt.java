package com.pridetix.geocaching.intro.trackables.logs;

import androidx.lifecycle.ViewModelProvider;

/**
 * Holds the setter that writes CreateTrackableLogActivity's vmFactory field directly.
 */
public final class CreateTrackableLogActivityKt {
   // Sets the view model factory of the activity.
   public static final void setFactory(CreateTrackableLogActivity activity, ViewModelProvider.Factory factory) {
      activity.vmFactory = factory;
   }
}
