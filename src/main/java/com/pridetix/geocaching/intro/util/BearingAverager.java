/*
 * Keeps the last `samples` bearings in a ring buffer as cosine and sine pairs and averages them as
 * unit vectors, so 350 and 10 degrees average to 0 rather than 180.
 */
package com.pridetix.geocaching.intro.util;

public class BearingAverager {
	private final double[] cosines;
	private final double[] sines;
	private int index = 0;

	public BearingAverager(int samples) {
		cosines = new double[samples];
		sines = new double[samples];
	}

	public double averageBearing() {
		double sumCos = 0;
		for (int i = 0; i < cosines.length; i++) {
			sumCos += cosines[i];
		}
		double sumSin = 0;
		for (double v : sines) {
			sumSin += v;
		}

		// Divides by the full capacity, so unwritten slots count as zero vectors; atan2 ignores
		// this common scaling.
		double avgCos = sumCos / cosines.length;
		double avgSin = sumSin / cosines.length;
		double vector = 0;
		if (sumCos != 0 && sumSin != 0) {
			vector = Math.atan2(avgSin, avgCos);
		}
		// Converts radians to degrees, giving a result between -180 and 180.
		return (vector * 180) / Math.PI;
	}

	public void addBearing(float bearing) {
		// Degrees to radians via pi/180 in float precision.
		cosines[index] = Math.cos(0.017453292f * bearing);
		sines[index] = Math.sin(0.017453292f * bearing);
		// Wraps the write slot, e.g. with 3 samples it goes 0, 1, 2, 0, overwriting the oldest.
		index = ++index % cosines.length;
	}
}
