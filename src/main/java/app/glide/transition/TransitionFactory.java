/*
 * Makes a Transition for a resource, given its data source and whether it is the first resource.
 */
package app.glide.transition;

import com.bumptech.glide.load.DataSource;

public interface TransitionFactory<R> {
  Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
