/*
 * Writes the given TrackableService into the ImageGalleryActivity's repository field and does
 * nothing else.
 */
package com.pridetix.geocaching.intro.activities;

import trackables.TrackableService;

public final class ImageGalleryInjector {
   public static void injectGalleryItems(ImageGalleryActivity activity, TrackableService repo) {
      activity.repository = repo;
   }
}
