/*
 * Describes an observable equalizer: a band count, an observable list of bands, EQ-wide min and
 * max bounds for gain, frequency and Q, curves for frequency and gain, and an active flag. Each
 * band holds its own frequency, gain, Q, filter type, slope and active flag as JavaFX properties
 * that views can bind to.
 */
package net.obvivik.controls.audio;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.collections.ObservableList;

public interface EQ {

	public IntegerProperty bandCountProperty();

	public void setBandCount(int bandCount);

	public int getBandCount();

	/**
	 * Because the bands come as an ObservableList, listeners can see bands being added or removed.
	 */
	public ObservableList<Band> getBands();

	public DoubleProperty minGainProperty();

	public double getMinGain();

	public void setMinGain(double minGain);

	public DoubleProperty maxGainProperty();

	public double getMaxGain();

	public void setMaxGain(double maxGain);

	public DoubleProperty minFrequencyProperty();

	public double getMinFrequency();

	public void setMinFrequency(double minFrequency);

	public DoubleProperty maxFrequencyProperty();

	public double getMaxFrequency();

	public void setMaxFrequency(double maxFrequency);

	public DoubleProperty minQProperty();

	public double getMinQ();

	public void setMinQ(double minQ);

	public DoubleProperty maxQProperty();

	public double getMaxQ();

	public void setMaxQ(double maxQ);

	/**
	 * The frequency and gain curves are Curve objects, so a value can be turned into a ratio with
	 * toInternalRatio.
	 */
	public ObjectProperty<Curve> frequencyCurveProperty();

	public Curve getFrequencyCurve();

	public void setFrequencyCurve(Curve frequencyCurve);

	public ObjectProperty<Curve> gainCurveProperty();

	public Curve getGainCurve();

	public void setGainCurve(Curve gainCurve);

	public BooleanProperty activeProperty();

	public boolean isActive();

	public void setActive(boolean active);
	
	public void reset();

	/**
	 * A band's values sit apart from the EQ-wide min and max properties, and this interface does
	 * not bind them together.
	 */
	public interface Band {

		public DoubleProperty frequencyProperty();

		public double getFrequency();

		public void setFrequency(double frequency);

		public DoubleProperty gainProperty();

		public double getGain();

		public void setGain(double gain);

		public DoubleProperty qProperty();

		public double getQ();

		public void setQ(double q);

		public ObjectProperty<Type> bandTypeProperty();

		public Type getBandType();

		public void setBandType(Type bandType);

		public BooleanProperty activeProperty();

		public boolean isActive();

		public void setActive(boolean active);

		public IntegerProperty slopeProperty();

		public int getSlope();

		public void setSlope(int slope);

		/**
		 * The filter shapes a band can take, chosen through bandTypeProperty.
		 */
		public enum Type {

			BELL, HIGH_PASS, LOW_PASS, HIGH_SHELF, LOW_SHELF, NOTCH, BAND_PASS;
		}
	}
}
