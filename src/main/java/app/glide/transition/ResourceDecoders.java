/*
 * Holds one shared transition instance and one shared factory. The factory's build ignores both of
 * its arguments and returns that same instance, cast to the caller's type.
 */
package app.glide.transition;

import com.bumptech.glide.load.DataSource;

public class ResourceDecoders<R> implements Transition<R> {
  static final ResourceDecoders<?> EMPTY_DECODER = new ResourceDecoders<>();

  private static final TransitionFactory<?> EMPTY_FACTORY = new EmptyFactory<>();

  public static <R> TransitionFactory<R> emptyFactory() {
    return (TransitionFactory<R>) EMPTY_FACTORY;
  }

  public static class EmptyFactory<R> implements TransitionFactory<R> {
    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
      return (Transition<R>) EMPTY_DECODER;
    }
  }
}
