/*
 * Turns a band and a frequency into a gain in dB, with shared helpers that convert between dB and
 * amplitude ratio.
 */
package net.obvivik.controls.audio.eq;

import net.obvivik.controls.audio.EQ.Band;

public interface BandCurvePlotter {

	double computeGain(double frequency, Band band);
	
	default double toPower(double gain) {
		return Math.pow(10, gain / 20);
	}
	
	default double toDB(double power) {
		return 20 * Math.log10(power);
	}
	
	/**
	 * Returns a ratio of at least one by inverting cuts: 0.5 gives 2.
	 */
	default double toPr(double p) {
		double pR = 1 / p;
		if(p >= 1) pR = p;
		return pR;
	}
	
	default double square(double x) {
		return x * x;
	}
}
