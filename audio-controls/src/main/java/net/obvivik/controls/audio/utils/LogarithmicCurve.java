package net.obvivik.controls.audio.utils;

/**
 * Maps min..max onto the ratio 0..1 so that equal ratio steps multiply the value by equal factors,
 * as for frequencies: ratio = log(value / min) / log(max / min). Min and max must be above zero.
 */
public class LogarithmicCurve extends LinearCurve {

	/**
	 * Defaults to the EQ's frequency range, 20 Hz to 24 kHz, since a logarithmic curve cannot start
	 * at 0.
	 */
	public LogarithmicCurve() {
		this(20, 24000, false);
	}

	public LogarithmicCurve(double min, double max, boolean inverted) {
		super(min, max, inverted);
	}

	@Override
	public double toInternalRatio(double externalValue) {
		// With 20 to 20480 Hz, 640 Hz is five of the ten doublings, so the ratio is 0.5. A value
		// at or below zero gives negative infinity or NaN.
		double ratio = Math.log(externalValue / this.getMin()) / Math.log(this.getMax() / this.getMin());
		return this.isInverted() ? 1 - ratio : ratio;
	}

	@Override
	public double toExternalValue(double internalRatio) {
		double ratio = this.isInverted() ? 1 - internalRatio : internalRatio;
		// This is the inverse of toInternalRatio. For example, ratio 0.5 gives 20 * 1024^0.5 =
		// 640.
		return this.getMin() * Math.pow(this.getMax() / this.getMin(), ratio);
	}
}
