/*
 * Maps between external values and internal ratios, with observable min, max and inverted
 * settings. The default methods build relative changes, the range and curve-to-curve conversion
 * from the three abstract mappings.
 */
package net.obvivik.controls.audio;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;

public interface Curve {

	public abstract double toInternalRatio(double externalValue);

	public abstract double toExternalValue(double internalRatio);

	public abstract double toInternalDeltaRatio(double externalValue, double externalDelta);

	/**
	 * Steps in ratio space, not value space: the current value becomes a ratio, deltaRatio is
	 * added to it, and the sum is mapped back. On a nonlinear curve, equal deltas therefore give
	 * unequal value steps.
	 */
	default double changeExternalValueBy(double currentValue, double deltaRatio) {
		double ratio = this.toInternalRatio(currentValue);
		double newRatio = ratio + deltaRatio;
		return this.toExternalValue(newRatio);
	}

	default double getMin() {
		return this.minProperty().get();
	}

	default void setMin(double min) {
		this.minProperty().set(min);
	}

	abstract DoubleProperty minProperty();

	default double getMax() {
		return this.maxProperty().get();
	}

	default void setMax(double max) {
		this.maxProperty().set(max);
	}

	abstract DoubleProperty maxProperty();

	abstract boolean isInverted();
	
	abstract BooleanProperty invertedProperty();

	/**
	 * Nothing here orders min and max, so the range is negative when max is set below min.
	 */
	default double getRange() {
		return this.getMax() - this.getMin();
	}

	/**
	 * Carries a value across curves through the shared ratio: the ratio from this curve is read
	 * back as a ratio of other.
	 */
	default double convert(double value, Curve other) {
		double ratio = this.toInternalRatio(value);
		return other.toExternalValue(ratio);
	}
}
