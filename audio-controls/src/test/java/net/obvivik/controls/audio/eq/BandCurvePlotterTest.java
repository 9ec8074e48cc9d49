/*
 * Checks the band plotters' gain curves: pass filters at slope 12 lose about 3 dB at the band
 * frequency and about 12 dB an octave past it, slopes under 6 leave the response flat, and a high
 * shelf reaches its gain well above its frequency, with a cut mirroring a boost. Bands are built
 * on the FX thread; computeGain then runs on the test thread.
 */
package net.obvivik.controls.audio.eq;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.obvivik.controls.audio.FxThread;

class BandCurvePlotterTest {

	/**
	 * Each band gets its own new GraphicEQ, and the frequencies and gains used here lie inside the
	 * ranges EqBand clamps to.
	 */
	private static EqBand band(double frequency, double gain) {
		return FxThread.call(() -> {
			EqBand band = new EqBand(new GraphicEQ());
			band.setFrequency(frequency);
			band.setGain(gain);
			return band;
		});
	}

	@Test
	void passFiltersAtSlope12FallByAboutTwelveDecibelsAnOctave() {
		EqBand band = band(1000, 0);
		BandCurvePlotter highPass = new HighPassCurvePlotter(12);
		BandCurvePlotter lowPass = new LowPassCurvePlotter(12);

		// The asserted numbers agree with 10·log10(r^4 / (1 + r^4)): r = 1 gives -3.01 and r =
		// 0.5, one octave below 1000, gives -12.3.
		assertEquals(-3.01, highPass.computeGain(1000, band), 0.01);
		assertEquals(-12.3, highPass.computeGain(500, band), 0.1);
		assertEquals(0, highPass.computeGain(20000, band), 0.01);

		assertEquals(-3.01, lowPass.computeGain(1000, band), 0.01);
		// For the low pass the octave lies above the band frequency, so 2000 Hz gives the same
		// -12.3.
		assertEquals(-12.3, lowPass.computeGain(2000, band), 0.1);
		assertEquals(0, lowPass.computeGain(50, band), 0.01);
	}

	@Test
	void passFiltersUnderSlope6AreFlat() {
		EqBand band = band(1000, 0);
		// Both points lie a full decade into the stop band, yet the gain stays 0.
		assertEquals(0, new HighPassCurvePlotter(5).computeGain(100, band), 1e-9);
		assertEquals(0, new LowPassCurvePlotter(5).computeGain(10000, band), 1e-9);
	}

	@Test
	void highShelfReachesItsGainAboveAndACutMirrorsABoost() {
		BandCurvePlotter shelf = new HighShelfCurvePlotter();
		EqBand boost = band(1000, 12);
		EqBand cut = band(1000, -12);

		assertEquals(12, shelf.computeGain(20000, boost), 0.1);
		assertEquals(0, shelf.computeGain(20, boost), 0.1);
		assertEquals(-12, shelf.computeGain(20000, cut), 0.1);
		// Frequencies below, at and above the shelf frequency check the mirroring across the
		// transition, not only at its ends.
		for (double frequency : new double[] { 200, 1000, 3000 }) {
			assertEquals(-shelf.computeGain(frequency, boost), shelf.computeGain(frequency, cut), 1e-9);
		}
	}
}
