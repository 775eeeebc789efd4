/*
 * Copies the given factory into the activity's viewModelFactory field, with no checks or other
 * work.
 */
package com.pridetix.geocaching.intro.activities;

import androidx.lifecycle.g0_2;

public final class CreateAccountInjector {
   public static void injectViewModelFactory(CreateAccountActivity activity, g0_2.b_2 vmFactory) {
      activity.viewModelFactory = vmFactory;
   }
}
