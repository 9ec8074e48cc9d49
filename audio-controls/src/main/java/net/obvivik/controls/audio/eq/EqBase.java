/*
 * Equalizer control base that keeps a band list and a band count in step. It holds the frequency,
 * gain and Q limits each EqBand clamps against, and binds two Curve objects to the frequency and
 * gain limits. Setting the count adds or removes bands, and editing the list directly writes the
 * new size back to the count. The updatingBands flag stops these two listeners from feeding into
 * each other. Subclasses supply the skin.
 */
package net.obvivik.controls.audio.eq;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.css.PseudoClass;

import net.obvivik.controls.audio.Curve;
import net.obvivik.controls.audio.EQ;
import net.obvivik.controls.audio.impl.TouchControlBase;
import net.obvivik.controls.audio.utils.LinearCurve;
import net.obvivik.controls.audio.utils.LogarithmicCurve;

public class EqBase extends TouchControlBase implements EQ {

	private final PseudoClass bypassedPseudoClass = PseudoClass.getPseudoClass("bypassed");
	
	/**
	 * Mirrors bands.size(): setting it resizes the list.
	 */
	private final IntegerProperty bandCount = new SimpleIntegerProperty(this, "band-count", 0);
	private final ObservableList<Band> bands = FXCollections.observableArrayList();
	private final DoubleProperty minFrequency = new SimpleDoubleProperty(this, "min-frequency", 20);
	private final DoubleProperty maxFrequency = new SimpleDoubleProperty(this, "max-frequency", 24000);
	private final DoubleProperty minGain = new SimpleDoubleProperty(this, "min-gain", -24);
	private final DoubleProperty maxGain = new SimpleDoubleProperty(this, "max-gain", 24);
	private final DoubleProperty minQ = new SimpleDoubleProperty(this, "min-q", 0.01);
	private final DoubleProperty maxQ = new SimpleDoubleProperty(this, "max-q", 100);
	private final BooleanProperty active = new SimpleBooleanProperty(this, "active", false) {

		// the "bypassed" pseudo class is set while the EQ is inactive
		@Override
		protected void invalidated() {
			EqBase.this.pseudoClassStateChanged(EqBase.this.bypassedPseudoClass, !this.get());
		}
	};
	private final ObjectProperty<Curve> frequencyCurve = new SimpleObjectProperty<>(this, "frequency-curve", null);
	private final ObjectProperty<Curve> gainCurve;
	// true while the band list is being resized to match the band count
	private boolean updatingBands;
	
	public EqBase() {
		
		super();
		
		// Listeners are attached before the default curves are set, so the LogarithmicCurve and
		// LinearCurve set below are bound to the limits by the change handlers.
		this.frequencyCurve.addListener((o,ov,nv) -> this.frequencyCurveChanged(ov, nv));
		
		this.gainCurve = new SimpleObjectProperty<>(this, "gain-curve", null);
		this.gainCurve.addListener((o,ov,nv) -> this.gainCurveChanged(ov, nv));
		
		this.setFrequencyCurve(new LogarithmicCurve());
		this.setGainCurve(new LinearCurve());
		
		// When the bands listener writes the count back, updateBandCount sees a zero difference,
		// so the round trip ends there.
		this.bandCount.addListener((o,ov,nv) -> this.updateBandCount(nv.intValue()));
		// The cast picks the invalidation overload of addListener. The flag makes list changes
		// made by updateBandCount skip the write-back.
		this.bands.addListener((InvalidationListener) (o) -> {
			if(this.updatingBands) return;
			this.bandCount.set(this.bands.size());
		});
		
		this.getStyleClass().add("eq");
		// The default value never invalidates the active property, so the pseudo class is set here.
		this.pseudoClassStateChanged(this.bypassedPseudoClass, !this.isActive());
	}

	public IntegerProperty bandCountProperty() {
		return this.bandCount;
	}

	public void setBandCount(int value) {
		this.bandCount.set(value);
	}

	public int getBandCount() {
		return this.bandCount.get();
	}

	public ObservableList<Band> getBands() {
		return this.bands;
	}

	public DoubleProperty minGainProperty() {
		return this.minGain;
	}

	@Override
	public double getMinGain() {
		return this.minGain.get();
	}

	public void setMinGain(double value) {
		this.minGain.set(value);
	}

	public DoubleProperty maxGainProperty() {
		return this.maxGain;
	}

	@Override
	public double getMaxGain() {
		return this.maxGain.get();
	}

	public void setMaxGain(double value) {
		this.maxGain.set(value);
	}

	public DoubleProperty minFrequencyProperty() {
		return this.minFrequency;
	}

	@Override
	public double getMinFrequency() {
		return this.minFrequency.get();
	}

	public void setMinFrequency(double value) {
		this.minFrequency.set(value);
	}

	public DoubleProperty maxFrequencyProperty() {
		return this.maxFrequency;
	}

	@Override
	public double getMaxFrequency() {
		return this.maxFrequency.get();
	}

	public void setMaxFrequency(double value) {
		this.maxFrequency.set(value);
	}

	public DoubleProperty minQProperty() {
		return this.minQ;
	}

	@Override
	public double getMinQ() {
		return this.minQ.get();
	}

	public void setMinQ(double value) {
		this.minQ.set(value);
	}

	public DoubleProperty maxQProperty() {
		return this.maxQ;
	}

	@Override
	public double getMaxQ() {
		return this.maxQ.get();
	}

	public void setMaxQ(double value) {
		this.maxQ.set(value);
	}

	public ObjectProperty<Curve> frequencyCurveProperty() {
		return this.frequencyCurve;
	}

	public Curve getFrequencyCurve() {
		return this.frequencyCurve.get();
	}

	public void setFrequencyCurve(Curve value) {
		this.frequencyCurve.set(value);
	}

	public ObjectProperty<Curve> gainCurveProperty() {
		return this.gainCurve;
	}

	public Curve getGainCurve() {
		return this.gainCurve.get();
	}

	public void setGainCurve(Curve value) {
		this.gainCurve.set(value);
	}

	public BooleanProperty activeProperty() {
		return this.active;
	}

	public boolean isActive() {
		return this.active.get();
	}

	public void setActive(boolean value) {
		this.active.set(value);
	}

	public void reset() {
		
		// Spreads bands evenly over the frequency curve's normalized range: band i sits at (i +
		// 0.5)/n, so three bands land at 1/6, 1/2 and 5/6 before toExternalValue maps them. With
		// no bands d is infinite, but the loop never runs.
		final double d = (1. / this.bands.size());
		
		for (int i = 0; i < this.bands.size(); i++) {
			Band band = this.bands.get(i);
			// Bound properties are skipped because setting a bound JavaFX property throws.
			if(!band.frequencyProperty().isBound()) band.setFrequency(this.getFrequencyCurve().toExternalValue((i + 0.5) *d));
			if(!band.gainProperty().isBound()) band.setGain(0);
			if(!band.qProperty().isBound()) band.setQ(1);
		}
	}

	private void updateBandCount(int newCount) {
		
		// Set for the whole resize so that the bands listener ignores these list changes.
		this.updatingBands = true;
		
		final int diff = newCount - this.bands.size();
		
		if(diff > 0) {
			this.addBands(diff);
		}else if(diff < 0) {
			this.removeBands(-diff);
		}
		
		this.updatingBands = false;
	}

	private void addBands(final int diff) {

		// The grown list replaces the contents in one setAll, so listeners see a single change.
		List<Band> newBands = new ArrayList<>();
		newBands.addAll(this.getBands());

		for (int i = 0; i < diff; i++) {
			newBands.add(new EqBand(this));
		}

		this.bands.setAll(newBands);
		
		// Only updateBandCount calls this, and it does so with the flag set, so every addition
		// resets all unbound bands, existing ones included. Removing bands does not reset
		// anything.
		if(this.updatingBands) this.reset();
	}

	private void removeBands(int diff) {
		// Removes the first diff bands, not the last: going from 5 bands to 3 drops indexes 0 and
		// 1. The sublist is copied because it is a view of the list that removeAll modifies.
		List<Band> toBeRemoved = new ArrayList<>(this.bands.subList(0, diff));
		this.bands.removeAll(toBeRemoved);
	}
	
	/**
	 * Moves the limit bindings from the old frequency curve to the new one. The old curve is
	 * unbound first so it stops following this EQ. inverted is bound to a fresh constant false
	 * property, which pins it to false.
	 */
	private void frequencyCurveChanged(Curve ov, Curve nv) {
		if(ov != null) {
			ov.minProperty().unbind();
			ov.maxProperty().unbind();
			ov.invertedProperty().unbind();
		}
		if(nv != null) {
			nv.minProperty().bind(this.minFrequency);
			nv.maxProperty().bind(this.maxFrequency);
			nv.invertedProperty().bind(new SimpleBooleanProperty(false));
		}
		this.requestLayout();
	}
	
	/**
	 * Same as frequencyCurveChanged, but binds the curve to the gain limits.
	 */
	private void gainCurveChanged(Curve ov, Curve nv) {
		if(ov != null) {
			ov.minProperty().unbind();
			ov.maxProperty().unbind();
			ov.invertedProperty().unbind();
		}
		if(nv != null) {
			nv.minProperty().bind(this.minGain);
			nv.maxProperty().bind(this.maxGain);
			nv.invertedProperty().bind(new SimpleBooleanProperty(false));
		}
		this.requestLayout();
	}
	
}
