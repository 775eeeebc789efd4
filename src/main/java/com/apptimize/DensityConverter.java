package com.apptimize;

import android.content.res.Resources;

/**
 * Convert screen density independent pixels to pixels and vice-versa.
 * <p/>
 * Converting back is not an exact inverse of converting to pixels, because
 * pixels are represented in ints.
 */
public class DensityConverter implements Converter<Number, Number> {
  /**
   * Scale factor for converting from dp to pixels.
   */
  private float scale;

  /**
   * init interface with scale factor
   *
   * @param scale argument of what to convert dp by
   */
  public DensityConverter(float scale) {
    this.scale = scale;
  }

  /**
   * Creates a converter from screen independent pixel size to pixel size.
   *
   * @param resources The Android Resources.
   * @return A new instance of the converter accessed via Resources.
   */
  public static DensityConverter fromDensity(Resources resources) {
    return new DensityConverter(resources.getDisplayMetrics().density);
  }

  @Override
  public Number convert(Number value) {
    return (int) (value.intValue() * scale + 0.5F);
  }

  @Override
  public Number reverse(Number value) {
    return (int) ((float) value.intValue() / scale + 0.5F);
  }

  @Override
  public Class<Number> getInputType() {
    return Number.class;
  }

  @Override
  public Class<Number> getOutputType() {
    return Number.class;
  }

  /**
   * Creates a converter using the scaled density.
   *
   * @param resources The Android Resources.
   * @return A new instance of the converter accessed via Resources.
   */
  public static DensityConverter fromScaledDensity(Resources resources) {
    return new DensityConverter(resources.getDisplayMetrics().scaledDensity);
  }
}
