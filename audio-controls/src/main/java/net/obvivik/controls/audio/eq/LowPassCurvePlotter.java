/*
 * Computes a low-pass filter's magnitude in dB from the band's cutoff, using the same sections as
 * the high-pass plotter.
 */
package net.obvivik.controls.audio.eq;

import net.obvivik.controls.audio.EQ.Band;

public class LowPassCurvePlotter implements BandCurvePlotter {

	private double slope;
	
	public LowPassCurvePlotter(double slope) {
		this.slope = slope;
	}
	
	@Override
	public double computeGain(double frequency, Band band) {
		
		double f = band.getFrequency();
		
		double f0 = f / frequency;
		// Using f/fc instead of fc/f mirrors the high-pass curve: well below the cutoff f1 tends
		// to 0 and the gain tends to 0 dB.
		double f1 = this.square(1. / f0);
		double f2 = this.square(f1);
		
		double d = 1;
		
		// Orders 0 to 6 keep every index inside the table. A slope of 42 or more makes the b
		// lookup run past its six columns.
		final int order = (int) (this.slope / 6.0);
		final int ordOff = order == 0 ? 1 : order;
		for(int k = 0; k < (order + 1) / 2; k++) {
			final double a = CurveCoeffs.coeffs[ordOff - 1][k + 0];
			final double b = CurveCoeffs.coeffs[ordOff - 1][k + 3];
			d *= 1. + (this.square(a) - 2. * b) * f1 + this.square(b) * f2;
		}
		
		double pOut = Math.sqrt(1. / d);
		
		return this.toDB(pOut);
	}
}
