/*
 * Blends two packed ARGB ints channel by channel, weighting the first color by factor and the
 * second by one minus factor, then clamps each channel to 0..255.
 */
package app.image.color;

import android.graphics.Color;

import app.ranges.RangeUtils;

public final class ColorBlender {
    public static final ColorBlender INSTANCE = new ColorBlender();

    private ColorBlender() {
    }

    public final int blend(int usuallyForeground, int usuallySourceColor, float factor) {
        int startColor = usuallyForeground;
        int endColor = usuallySourceColor;

        int startAlpha = startColor >> 24 & 0xFF;
        // A fully transparent color contributes nothing, so the other color is returned unchanged;
        // if both are transparent, the second color is returned.
        if (startAlpha == 0) return endColor;

        int endAlpha = endColor >> 24 & 0xFF;
        if (endAlpha == 0) return startColor;

        float inverseFactor = (float) 1 - factor;

        // Example: with factor 0.25, a start alpha of 255 and an end alpha of 128, alpha is 63.75
        // + 96 = 159.75, which rounds to 160.
        int alpha = app.math.MathUtils.roundToInt(startAlpha * factor + endAlpha * inverseFactor);
        float startRed = (startColor >> 16) & 0xFF;
        float endRed = (endColor >> 16) & 0xFF;
        int red = app.math.MathUtils.roundToInt(startRed * factor + endRed * inverseFactor);
        float startGreen = (startColor >> 8) & 0xFF;
        float endGreen = (endColor >> 8) & 0xFF;
        int green = app.math.MathUtils.roundToInt(startGreen * factor + endGreen * inverseFactor);
        float startBlue = startColor & 0xFF;
        float endBlue = endColor & 0xFF;
        int blue = app.math.MathUtils.roundToInt(startBlue * factor + endBlue * inverseFactor);
        // Clamping has an effect only when factor lies outside 0..1, because only then can a
        // weighted sum leave the byte range.
        return Color.argb(
                RangeUtils.clamp(alpha, 0, 255),
                RangeUtils.clamp(red, 0, 255),
                RangeUtils.clamp(green, 0, 255),
                RangeUtils.clamp(blue, 0, 255)
        );
    }
}
