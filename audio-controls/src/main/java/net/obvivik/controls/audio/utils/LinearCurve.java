/*
 * Holds min, max and an inverted flag as JavaFX properties and converts between an external value
 * and an internal ratio, applying the inversion after the mapping in toInternalRatio and before it
 * in toExternalValue so that each undoes the other. toInternalDeltaRatio is built on
 * toInternalRatio, so a subclass that overrides the conversions, as LogarithmicCurve does, gets
 * matching deltas.
 */
package net.obvivik.controls.audio.utils;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;

import net.obvivik.controls.audio.Curve;

/**
 * Maps min..max linearly onto the ratio 0..1, or onto 1..0 when inverted. Nothing is clamped, so
 * values outside the range give ratios outside 0..1 and back.
 */
public class LinearCurve implements Curve {

	private final DoubleProperty min;
	private final DoubleProperty max;
	private final BooleanProperty inverted;

	public LinearCurve() {
		this(0, 1, false);
	}

	public LinearCurve(double min, double max, boolean inverted) {
		// Each property names this curve as its bean and carries the name "min", "max" or
		// "inverted".
		this.min = new SimpleDoubleProperty(this, "min", min);
		this.max = new SimpleDoubleProperty(this, "max", max);
		this.inverted = new SimpleBooleanProperty(this, "inverted", inverted);
	}

	@Override
	public double toInternalRatio(double externalValue) {
		double ratio = (externalValue - this.getMin()) / this.getRange();
		// Flipping after the linear step makes min give ratio 1 and max give ratio 0 when
		// inverted.
		return this.isInverted() ? 1 - ratio : ratio;
	}

	@Override
	public double toExternalValue(double internalRatio) {
		// The flip comes first here, in the reverse order of toInternalRatio.
		double ratio = this.isInverted() ? 1 - internalRatio : internalRatio;
		return this.getMin() + ratio * this.getRange();
	}

	/**
	 * The ratio change that externalDelta makes at externalValue.
	 */
	@Override
	public double toInternalDeltaRatio(double externalValue, double externalDelta) {
		// Taken as a difference of two ratios so that an overriding toInternalRatio is used; on a
		// logarithmic curve the same delta then gives a smaller ratio change at higher values.
		return this.toInternalRatio(externalValue + externalDelta) - this.toInternalRatio(externalValue);
	}

	@Override
	public DoubleProperty minProperty() {
		return this.min;
	}

	@Override
	public DoubleProperty maxProperty() {
		return this.max;
	}

	@Override
	public boolean isInverted() {
		return this.inverted.get();
	}

	@Override
	public BooleanProperty invertedProperty() {
		return this.inverted;
	}
}
