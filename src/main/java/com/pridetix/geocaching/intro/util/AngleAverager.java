/*
 * Averages the last numSamples angles as unit vectors, so that values on either side of 0/360
 * combine correctly. addAngle stores each angle's cosine and sine in a ring buffer, and
 * averageAngleDegrees turns the means back into degrees between -180 and 180.
 */
package com.pridetix.geocaching.intro.util;

public final class AngleAverager
{
    private final double[] cosValues;
    private final double[] sinValues;
    private int index;

    public AngleAverager(int numSamples)
    {
        cosValues = new double[numSamples];
        sinValues = new double[numSamples];
    }

    public final double averageAngleDegrees()
    {
        double cosSum = 0.0;
        for (double assignment : cosValues)
        {
            cosSum += assignment;
        }
        double sinSum = 0.0;
        for (double sinValue : sinValues)
        {
            sinSum += sinValue;
        }
        double cosMean = cosSum / cosValues.length;
        double sinMean = sinSum / cosValues.length;
        double radians;
        if (cosSum == 0 && sinSum == 0)
        {
            radians = 0;
        } else {
            // For example, 350 and 10 give a cosine mean near 0.98 and a sine mean near 0, so the
            // result is 0, not 180. Unfilled slots hold zero, which shrinks both means but not the
            // direction.
            radians = Math.atan2(sinMean, cosMean);
        }
        return radians * 180 / Math.PI;
    }

    public final void addAngle(float angleDegrees)
    {
        cosValues[index] = Math.cos(angleDegrees * 0.017453292f);
        sinValues[index] = Math.sin(angleDegrees * 0.017453292f);
        // numSamples must be positive. The index wraps, so the oldest sample is overwritten.
        index = (index + 1) % cosValues.length;
    }
}
