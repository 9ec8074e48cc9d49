/*
 * Provides a level meter control whose value and separate peak value move between the min and max
 * it inherits, with a latched clip flag and an optional timed fall back. Listeners stamp the time
 * of each rise of value or peak. While autoFallback is on, an AnimationTimer calls fallBack on
 * every pulse, and fallBack lowers each level once its hold time has passed. When the peak reaches
 * max, clipped is set and stays set until a mouse release on the meter or its current label clears
 * it; it toggles the clipped pseudo-class on both. Layout and drawing are left to BarMeterSkin.
 */
package net.obvivik.controls.audio.meter;

import javafx.animation.AnimationTimer;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.css.PseudoClass;
import javafx.event.EventHandler;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.input.MouseEvent;

import net.obvivik.controls.audio.Meter;
import net.obvivik.controls.audio.impl.SingleAxisWidgetBase;

public class BarMeter extends SingleAxisWidgetBase implements Meter {

	/**
	 * Switched on the meter and on its label while clipped is true, so stylesheets can mark the
	 * clip state.
	 */
	private static final PseudoClass PSEUDO_CLASS_CLIPPED = PseudoClass.getPseudoClass("clipped");

	/**
	 * Separate level for the peak marker; each change requests a layout and can latch clipped.
	 */
	private final DoubleProperty peakValue;
	/**
	 * Writable only inside the class and exposed read-only through clippedProperty; only the peak
	 * invalidation and the mouse handler write it.
	 */
	private final ReadOnlyBooleanWrapper clipped;

	/**
	 * Fall speeds are in value units per second and holds in milliseconds, as fallBack converts
	 * both from nanoseconds.
	 */
	private final DoubleProperty fallback;
	private final DoubleProperty hold;
	private final DoubleProperty peakFallback;
	private final DoubleProperty peakHold;
	private final BooleanProperty autoFallback;

	/**
	 * A single handler instance is kept so it can be removed again from a label that gets
	 * replaced.
	 */
	private final EventHandler<MouseEvent> clipResetListener;

	/**
	 * Lets value and peak fall back once their hold has passed; runs only while autoFallback is on.
	 */
	private final AnimationTimer fallbackTimer;
	// System.nanoTime() of the last rise of value and of peak, and of the last fall back step
	private long valueRisen;
	private long peakRisen;
	private long lastFallback;

	/**
	 * The range is set first because the peak default and both fall speeds read min and max during
	 * construction: with max 0 and min -91, each speed starts at 91 units per second, so a
	 * full-range drop takes one second.
	 */
	public BarMeter() {

		this.setMax(0);
		this.setMin(-91);

		this.clipped = new ReadOnlyBooleanWrapper(this, "clipped", false) {

			@Override
			protected void invalidated() {
				// The label may be absent, while the meter itself gets the pseudo-class in every
				// case.
				Labeled label = BarMeter.this.getLabel();
				if (label != null) {
					label.pseudoClassStateChanged(PSEUDO_CLASS_CLIPPED, this.get());
				}
				BarMeter.this.pseudoClassStateChanged(PSEUDO_CLASS_CLIPPED, this.get());
			}

		};

		this.peakValue = new SimpleDoubleProperty(this, "peak-value", this.getMin()) {

			@Override
			protected void invalidated() {
				BarMeter.this.requestLayout();
				// OR-ing with the current flag latches the clip: a falling peak never clears it,
				// only the mouse handler does.
				BarMeter.this.clipped.set(BarMeter.this.isClipped() || this.get() >= BarMeter.this.getMax());
			}

		};

		// These speeds are plain initial values; changing min or max later does not rescale them.
		this.fallback = new SimpleDoubleProperty(this, "fallback", this.getMax() - this.getMin());
		this.hold = new SimpleDoubleProperty(this, "hold", 100);
		this.peakFallback = new SimpleDoubleProperty(this, "peak-fallback", this.getMax() - this.getMin());
		this.peakHold = new SimpleDoubleProperty(this, "peak-hold", 2000);
		this.autoFallback = new SimpleBooleanProperty(this, "auto-fallback", false);

		// handle receives the pulse time in nanoseconds, which fallBack compares with the
		// System.nanoTime() stamps below.
		this.fallbackTimer = new AnimationTimer() {

			@Override
			public void handle(long now) {
				BarMeter.this.fallBack(now);
			}
		};
		this.autoFallback.addListener((observable, oldValue, newValue) -> this.autoFallbackChanged(newValue));
		// Only rises are stamped, so the hold counts from the latest increase and the timer's own
		// decreases never restart it.
		this.valueProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue.doubleValue() > oldValue.doubleValue()) {
				this.valueRisen = System.nanoTime();
			}
		});
		this.peakValue.addListener((observable, oldValue, newValue) -> {
			if (newValue.doubleValue() > oldValue.doubleValue()) {
				this.peakRisen = System.nanoTime();
			}
		});

		// clicking the meter or its label resets the clip indicator
		this.clipResetListener = e -> this.clipped.set(false);

		this.getStyleClass().add("bar-meter");

		// Both levels start at the floor; a peak of -91 lies below max 0, so clipped stays false.
		this.setValue(this.getMin());
		this.setPeakValue(this.getMin());

		// Moves the clip-reset handler from a replaced label to the new one, so only the current
		// label clears the clip.
		this.labelProperty().addListener((observable, oldLabel, newLabel) -> {

			if (oldLabel != null) {
				oldLabel.removeEventHandler(MouseEvent.MOUSE_RELEASED, this.clipResetListener);
			}

			if (newLabel != null) {
				newLabel.addEventHandler(MouseEvent.MOUSE_RELEASED, this.clipResetListener);
			}

		});

		this.addEventHandler(MouseEvent.MOUSE_RELEASED, this.clipResetListener);

	}

	public final DoubleProperty peakValueProperty() {
		return this.peakValue;
	}

	public final double getPeakValue() {
		return this.peakValueProperty().get();
	}

	public final void setPeakValue(double peakValue) {
		this.peakValueProperty().set(peakValue);
	}

	public final ReadOnlyBooleanProperty clippedProperty() {
		return this.clipped.getReadOnlyProperty();
	}

	public final boolean isClipped() {
		return this.clippedProperty().get();
	}

	public final DoubleProperty fallbackProperty() {
		return this.fallback;
	}

	public final double getFallback() {
		return this.fallbackProperty().get();
	}

	public final void setFallback(double fallback) {
		this.fallbackProperty().set(fallback);
	}

	public final DoubleProperty holdProperty() {
		return this.hold;
	}

	public final double getHold() {
		return this.holdProperty().get();
	}

	public final void setHold(double hold) {
		this.holdProperty().set(hold);
	}

	public final DoubleProperty peakFallbackProperty() {
		return this.peakFallback;
	}

	public final double getPeakFallback() {
		return this.peakFallbackProperty().get();
	}

	public final void setPeakFallback(double peakFallback) {
		this.peakFallbackProperty().set(peakFallback);
	}

	public final DoubleProperty peakHoldProperty() {
		return this.peakHold;
	}

	public final double getPeakHold() {
		return this.peakHoldProperty().get();
	}

	public final void setPeakHold(double peakHold) {
		this.peakHoldProperty().set(peakHold);
	}

	public final BooleanProperty autoFallbackProperty() {
		return this.autoFallback;
	}

	public final boolean isAutoFallback() {
		return this.autoFallbackProperty().get();
	}

	public final void setAutoFallback(boolean autoFallback) {
		this.autoFallbackProperty().set(autoFallback);
	}

	private void autoFallbackChanged(boolean autoFallback) {
		if (autoFallback) {
			// Restamping on start keeps the first step from covering the whole time the timer was
			// off.
			this.lastFallback = System.nanoTime();
			this.fallbackTimer.start();
		} else {
			this.fallbackTimer.stop();
		}
	}

	/**
	 * Lowers value and peak by their fall back speed for the time since the last step, once they
	 * have not risen for their hold time; neither falls below min.
	 */
	private void fallBack(long now) {
		// A pulse may carry a time from just before the timer started; that step is not taken back.
		double seconds = Math.max(0, now - this.lastFallback) / 1e9;
		this.lastFallback = now;

		// Hold is in milliseconds and 1e6 turns it into nanoseconds: with hold 100 and fallback
		// 91, a value untouched for over 100 ms drops 91 * 0.016 = 1.456 per 16 ms pulse.
		if (now - this.valueRisen > this.getHold() * 1e6) {
			this.setValue(Math.max(this.getMin(), this.getValue() - this.getFallback() * seconds));
		}
		// The extra floor check skips the write while the peak already rests at min, so no
		// needless invalidation or layout runs.
		if (now - this.peakRisen > this.getPeakHold() * 1e6 && this.getPeakValue() > this.getMin()) {
			this.setPeakValue(Math.max(this.getMin(), this.getPeakValue() - this.getPeakFallback() * seconds));
		}
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new BarMeterSkin(this);
	}

	@Override
	public String getUserAgentStylesheet() {
		// The stylesheet is resolved next to the runtime class, so a subclass in another package
		// looks for it in its own package.
		return this.getClass().getResource("meter.css").toExternalForm();
	}

}
