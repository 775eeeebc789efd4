package app.math;

public final class MathUtils {

  /** Linearly interpolates between {@code start} and {@code stop} */
  public static final float lerp(float start, float stop, float fraction) {
    // A fraction of 0 gives start and 1 gives stop, for example lerp(2, 6, 0.25) = 3.
    return (1 - fraction) * start + fraction * stop;
  }

}
