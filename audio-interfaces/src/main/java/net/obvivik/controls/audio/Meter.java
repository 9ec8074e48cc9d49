package net.obvivik.controls.audio;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;

/**
 * Level meter. Value and peak fall back and hold separately, using the speeds and times below.
 */
public interface Meter extends SingleAxisWidget {

	public DoubleProperty peakValueProperty();

	public double getPeakValue();

	public void setPeakValue(double peakValue);

	/**
	 * Read-only, so only the implementation can set or clear the clipped state.
	 */
	public ReadOnlyBooleanProperty clippedProperty();

	public boolean isClipped();

	/**
	 * 
	 * @return the fall back speed in dB / second
	 */
	public DoubleProperty fallbackProperty();

	/**
	 * @return the fallback speed in dB / second
	 */
	public double getFallback();

	/**
	 * @param fallback sets the fall back speed in dB / second
	 */
	public void setFallback(double fallback);

	/**
	 * 
	 * @return the fall back speed in dB / second
	 */
	public DoubleProperty peakFallbackProperty();

	/**
	 * @return the fallback speed in dB / second
	 */
	public double getPeakFallback();

	/**
	 * @param peakFallback sets the fall back speed in dB / second
	 */
	public void setPeakFallback(double peakFallback);

	/**
	 * 
	 * @return the hold time in milliseconds
	 */
	public DoubleProperty holdProperty();

	/**
	 * 
	 * @return the hold time in milliseconds
	 */
	public double getHold();

	/**
	 * 
	 * @param hold sets the hold time in milliseconds
	 */
	public void setHold(double hold);

	/**
	 * 
	 * @return the hold time in milliseconds
	 */
	public DoubleProperty peakHoldProperty();

	/**
	 * 
	 * @return the hold time in milliseconds
	 */
	public double getPeakHold();

	/**
	 * 
	 * @param peakHold sets the hold time in milliseconds
	 */
	public void setPeakHold(double peakHold);

	/**
	 * 
	 * @return if the meter shall automatically fall back
	 */
	public BooleanProperty autoFallbackProperty();

	/**
	 * 
	 * @return if the meter shall automatically fall back
	 */
	public boolean isAutoFallback();

	/**
	 * 
	 * @param autoFallback true if the meter shall automatically fall back
	 *                     (typical), false otherwise
	 */
	public void setAutoFallback(boolean autoFallback);
}
