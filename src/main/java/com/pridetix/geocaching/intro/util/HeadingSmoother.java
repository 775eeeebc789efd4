package com.pridetix.geocaching.intro.util;

/**
 * Smooths compass headings: the circular mean of the last samples headings, in degrees.
 */
public class HeadingSmoother extends BearingAverager {

    public HeadingSmoother(int samples) {
        super(samples);
    }

    public void addValue(float heading) {
        addBearing(heading);
    }

    public void add(float heading) {
        addBearing(heading);
    }

    public double getAverage() {
        return averageBearing();
    }

    public double average() {
        return averageBearing();
    }
}
