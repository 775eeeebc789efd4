package com.apptimize;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * An object for loading drawables from Android specific resources.
 */
public interface ResourceProvider {
  /**
   * Returns the Android Resources used for loading application resources.
   *
   * @return Android Resources instance for obtaining application resources.
   */
  public Resources getResources();

  /**
   * Load a drawable identified by a URI.
   *
   * @param uri A URI indicating the application resource identifier to load.
   * @return Android Drawable object with the application resource provided.
   */
  public Drawable loadDrawable(URI uri);

  /**
   * Return the URI resource identifier for a given Drawable object.
   *
   * @param drawable The Android drawable object to search for.
   * @return A URI pointing to an application resource.
   * @throws URISyntaxException Exceptions which occur if the constructed URI's syntax is incorrect.
   */
  public URI toUri(Drawable drawable) throws URISyntaxException;

  /**
   * Called to release a drawable which is no longer needed.
   *
   * @param drawable An Android drawable that should release its references to a resource.
   */
  public void releaseDrawable(Drawable drawable);
}
