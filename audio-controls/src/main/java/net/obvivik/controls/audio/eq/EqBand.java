/*
 * Holds one equalizer band's settings as JavaFX properties. Frequency, gain and Q are clamped into
 * the owning EQ's current limits whenever they change. Slope, type and active are stored as given.
 * The EQ passed to the constructor is only read for those limits, and nothing here re-clamps
 * stored values when the EQ's limits later change.
 */
package net.obvivik.controls.audio.eq;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

import net.obvivik.controls.audio.EQ;
import net.obvivik.controls.audio.EQ.Band;

public class EqBand implements Band {

	private final DoubleProperty frequency;
	private final DoubleProperty gain;
	private final DoubleProperty q;
	private final IntegerProperty slope;
	private final ObjectProperty<Type> type;
	private final BooleanProperty active;

	public EqBand(EQ eq) {
		// The default 1000 is not checked, since invalidated runs only on a change. An
		// out-of-range set re-enters invalidated with the clamped value, which then passes the
		// check, so it stops after one extra call: with max 24000, setting 30000 stores 24000.
		this.frequency = new SimpleDoubleProperty(this, "frequency", 1000) {
			
			@Override
			protected void invalidated() {
				final double value = get();
				final double max = eq.getMaxFrequency();
				final double min = eq.getMinFrequency();
				if(value > max || value < min) {
					set(EqBand.this.clamp(min, value, max));
				}
			}
			
		};
		// Same clamping against the EQ's gain limits: with limits -24..24, setGain(-30) stores
		// -24.
		this.gain = new SimpleDoubleProperty(this, "gain", 0) {
			
			@Override
			protected void invalidated() {
				final double value = get();
				final double max = eq.getMaxGain();
				final double min = eq.getMinGain();
				if(value > max || value < min) {
					set(EqBand.this.clamp(min, value, max));
				}
			}
			
		};
		// Same clamping against the EQ's Q limits, so a Q of 0 becomes 0.01 under EqBase's
		// defaults.
		this.q = new SimpleDoubleProperty(this, "q", 1) {
			
			@Override
			protected void invalidated() {
				final double value = get();
				final double max = eq.getMaxQ();
				final double min = eq.getMinQ();
				if(value > max || value < min) {
					set(EqBand.this.clamp(min, value, max));
				}
			}
			
		};
		// Slope, type and active have no range checks.
		this.slope = new SimpleIntegerProperty(this, "slope", 12);
		this.type = new SimpleObjectProperty<>(this, "type", Type.BELL);
		this.active = new SimpleBooleanProperty(this, "active", true);
	}

	@Override
	public DoubleProperty frequencyProperty() {
		return this.frequency;
	}

	@Override
	public double getFrequency() {
		return this.frequency.get();
	}

	@Override
	public void setFrequency(double value) {
		this.frequency.set(value);
	}

	@Override
	public DoubleProperty gainProperty() {
		return this.gain;
	}

	@Override
	public double getGain() {
		return this.gain.get();
	}

	@Override
	public void setGain(double value) {
		this.gain.set(value);
	}

	@Override
	public DoubleProperty qProperty() {
		return this.q;
	}

	@Override
	public double getQ() {
		return this.q.get();
	}

	@Override
	public void setQ(double value) {
		this.q.set(value);
	}

	@Override
	public ObjectProperty<Type> bandTypeProperty() {
		return this.type;
	}

	@Override
	public Type getBandType() {
		return this.type.get();
	}

	public void setBandType(Type value) {
		this.type.set(value);
	}

	@Override
	public BooleanProperty activeProperty() {
		return this.active;
	}

	@Override
	public boolean isActive() {
		return this.active.get();
	}

	@Override
	public void setActive(boolean value) {
		this.active.set(value);
	}

	@Override
	public IntegerProperty slopeProperty() {
		return this.slope;
	}

	@Override
	public int getSlope() {
		return this.slope.get();
	}

	public void setSlope(int value) {
		this.slope.set(value);
	}
	
	/**
	 * Inverted EQ limits make this throw, and the exception comes out of the setter that triggered
	 * the clamping. Equal limits pin the value to that one number.
	 */
	private double clamp(double min, double target, double max) {
		if(min > max) throw new IllegalStateException("min is greater than max");
		return Math.max(min, Math.min(target, max));
	}
}
