/*
 * Computes a high-shelf band's gain in dB at a frequency from the band's frequency and gain.
 */
package net.obvivik.controls.audio.eq;

import net.obvivik.controls.audio.EQ.Band;

public class HighShelfCurvePlotter implements BandCurvePlotter {

	@Override
	public double computeGain(double frequency, Band band) {
		
		double f = band.getFrequency();
		double p = this.toPower(band.getGain());
		double pR = this.toPr(p);
		
		double f0 = f / frequency;
		double f1 = this.square(f0);
		double f2 = this.square(1 - f1);
		double d = this.square(f2 + 2 * f1);
		double pOut;
		
		// Cuts reuse the boost formula with pR and invert the ratio, so -6 dB mirrors +6 dB. Far
		// above the band frequency f1 tends to 0 and pOut tends to p, the full gain. At the band
		// frequency a gain of 0 dB gives exactly 0 dB.
		if(p >= 1) {
			double f3 = this.square(p - f1);
			double n = f3 * f2 +
					4 * p * f1 * f1 +
					2 * p * f1 * f2 +
					2 * f1 * f3;
			pOut = Math.sqrt(n / d);
		} else {
			double f3 = this.square(pR - f1);
			double n = f2 * f3 +
					4 * pR * f1 * f1 +
					2 * f1 * f3 +
					2 * pR * f1 * f2;
			pOut = Math.sqrt(d / n);
		}
		
		return this.toDB(pOut);
	}
}
