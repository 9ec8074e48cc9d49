/*
 * Computes a high-pass filter's magnitude in dB from the band's cutoff, multiplying in one factor
 * per coefficient-table section.
 */
package net.obvivik.controls.audio.eq;

import net.obvivik.controls.audio.EQ.Band;

public class HighPassCurvePlotter implements BandCurvePlotter {
	
	private final double slope;
	
	public HighPassCurvePlotter(double slope) {
		this.slope = slope;
	}

	@Override
	public double computeGain(double frequency, Band band) {
		
		double f = band.getFrequency();
		
		double f0 = f / frequency;
		double f1 = this.square(f0);
		double f2 = this.square(f1);
		
		double d = 1;
		
		// The order is slope/6 truncated, with (order+1)/2 sections. Slope 12 uses row 1 once
		// (a≈1.4142, b=1), giving d ≈ 1 + f0^4, which is -3.01 dB at the cutoff. A slope below 6
		// leaves d=1, which is 0 dB.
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
