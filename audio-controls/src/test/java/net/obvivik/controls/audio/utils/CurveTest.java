/*
 * Checks how the Curve implementations map external values to internal ratios from 0 to 1 and
 * back, including inversion, stepping by a ratio delta and converting one curve's value to another
 * through their shared ratio. LinearCurve and LogarithmicCurve are tested on the test thread;
 * ScreenCurve needs a Region, so that test runs on the FX thread.
 */
package net.obvivik.controls.audio.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Orientation;
import javafx.scene.layout.Region;

import net.obvivik.controls.audio.Curve;
import net.obvivik.controls.audio.FxThread;

class CurveTest {

	private static final double EPSILON = 1e-9;

	@Test
	void linearCurveMapsItsRangeOntoRatiosAndBack() {
		Curve curve = new LinearCurve(-20, 20, false);
		assertEquals(0, curve.toInternalRatio(-20), EPSILON);
		// 10 is 30 of the 40 above -20, giving 0.75; a delta of 5 is 5 / 40 = 0.125.
		assertEquals(0.75, curve.toInternalRatio(10), EPSILON);
		assertEquals(10, curve.toExternalValue(0.75), EPSILON);
		assertEquals(0.125, curve.toInternalDeltaRatio(0, 5), EPSILON);

		curve.invertedProperty().set(true);
		// Inversion mirrors the ratio: 1 - 0.75 = 0.25.
		assertEquals(1, curve.toInternalRatio(-20), EPSILON);
		assertEquals(0.25, curve.toInternalRatio(10), EPSILON);
		assertEquals(10, curve.toExternalValue(0.25), EPSILON);
	}

	@Test
	void changeExternalValueByStepsPastTheRangeUnclamped() {
		Curve curve = new LinearCurve(0, 10, false);
		// 5 is ratio 0.5, plus 0.1 gives 0.6, which is 6.
		assertEquals(6, curve.changeExternalValueBy(5, 0.1), EPSILON);
		// 9 is ratio 0.9, plus 0.3 gives 1.2, which is 12, past the maximum and not clamped.
		assertEquals(12, curve.changeExternalValueBy(9, 0.3), EPSILON);
		assertEquals(-5, curve.changeExternalValueBy(0, -0.5), EPSILON);
	}

	@Test
	void logarithmicCurveSpacesOctavesEvenly() {
		// 20 to 20480 is a factor of 1024, ten octaves, so each octave is a tenth of the ratio.
		Curve curve = new LogarithmicCurve(20, 20480, false);
		assertEquals(0, curve.toInternalRatio(20), EPSILON);
		// 640 is 20 times 32, five octaves up, giving 0.5; 40 is one octave, giving 0.1.
		assertEquals(0.5, curve.toInternalRatio(640), EPSILON);
		assertEquals(0.1, curve.toInternalRatio(40), EPSILON);
		assertEquals(640, curve.toExternalValue(0.5), EPSILON);
		// Adding 0.1 is one more octave: 640 doubles to 1280.
		assertEquals(1280, curve.changeExternalValueBy(640, 0.1), EPSILON);

		curve.invertedProperty().set(true);
		assertEquals(0.9, curve.toInternalRatio(40), EPSILON);
		assertEquals(40, curve.toExternalValue(0.9), EPSILON);
	}

	@Test
	void convertPassesTheRatioBetweenCurves() {
		Curve frequency = new LogarithmicCurve(20, 20480, false);
		Curve angle = new LinearCurve(-140, 140, false);
		// 640 is the middle of the frequency curve, and the middle of -140 to 140 is 0.
		assertEquals(0, frequency.convert(640, angle), EPSILON);
		assertEquals(640, angle.convert(0, frequency), EPSILON);
	}

	@Test
	void screenCurveFollowsTheRegionsHeightOrWidth() {
		FxThread.run(() -> {
			Region region = new Region();
			region.resize(200, 100);
			SimpleObjectProperty<Orientation> orientation = new SimpleObjectProperty<>(Orientation.VERTICAL);
			ScreenCurve screen = new ScreenCurve(region, orientation);
			Curve value = new LinearCurve(-91, 0, false);

			// Vertical: larger values higher up, where y is smaller.
			assertEquals(100, value.convert(-91, screen), EPSILON);
			// -22.75 is ratio 0.75 of -91 to 0, so y is 100 times (1 - 0.75) = 25.
			assertEquals(25, value.convert(-22.75, screen), EPSILON);
			// The screen curve reads the region's current height, so after a resize -91 maps to
			// 300 with no new curve.
			region.resize(200, 300);
			assertEquals(0, value.convert(0, screen), EPSILON);
			assertEquals(300, value.convert(-91, screen), EPSILON);

			// Horizontal uses the width of 200 and runs left to right: 0.75 of 200 is 150.
			orientation.set(Orientation.HORIZONTAL);
			assertEquals(0, value.convert(-91, screen), EPSILON);
			assertEquals(150, value.convert(-22.75, screen), EPSILON);
		});
	}
}
