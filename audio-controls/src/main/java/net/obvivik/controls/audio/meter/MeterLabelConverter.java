/*
 * Turns tick values into labels by dropping the sign and keeping at most one decimal, shows the
 * infinity sign for ticks at or below the negativeInfinity threshold, and when parsing maps either
 * infinity string back to that threshold.
 */
package net.obvivik.controls.audio.meter;

import java.text.DecimalFormat;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.util.StringConverter;

public class MeterLabelConverter extends StringConverter<Double> {

	private final DecimalFormat format = new DecimalFormat("0.#");

	@Override
	public String toString(Double tick) {
		// With the default threshold of -Double.MAX_VALUE, only that value or negative infinity
		// gets the sign; for example, -12.5 gives 12.5.
		if (tick <= this.negativeInfinity.get()) {
			return "\u221E";
		}
		return this.format.format(Math.abs(tick));
	}

	@Override
	public Double fromString(String string) {
		if (string.equals("-\u221E") || string.equals("\u221E")) {
			return this.negativeInfinity.get();
		} else {
			return Double.parseDouble(string);
		}
	}

	private final DoubleProperty negativeInfinity = new SimpleDoubleProperty(this, "negative-infinity", -Double.MAX_VALUE);

	public DoubleProperty negativeInfinityProperty() {
		return this.negativeInfinity;
	}

	public double getNegativeInfinity() {
		return this.negativeInfinity.get();
	}

	public void setNegativeInfinity(double value) {
		this.negativeInfinity.set(value);
	}

}
