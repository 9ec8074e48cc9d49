package net.obvivik.controls.audio;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.geometry.Orientation;
import javafx.scene.control.Control;
import javafx.scene.control.Labeled;
import javafx.util.StringConverter;

/**
 * A single axis widget is a widget that has only one axis, like a slider,
 * fader, int edit field, ...
 * 
 *
 */
public interface SingleAxisWidget extends Touchable<Control> {

	/**
	 * 
	 * @return the value currently represented
	 */
	public double getValue();

	/**
	 * 
	 * @param value sets the value currently represented
	 */
	public void setValue(double value);

	/**
	 * 
	 * @return the value currently represented
	 */
	public DoubleProperty valueProperty();

	/**
	 * 
	 * @return the relative value, determined by range and curve
	 */
	public double getRelativeValue();

	/**
	 * 
	 * @return the absolute lower limit of the range
	 */
	public double getMin();

	/**
	 * 
	 * @param min sets the absolute lower limit of the range
	 */
	public void setMin(double min);

	/**
	 * 
	 * @return the absolute lower limit of the range
	 */
	public DoubleProperty minProperty();

	/**
	 * 
	 * @return the absolute upper limit of the range
	 */
	public double getMax();

	/**
	 * 
	 * @param max sets the absolute upper limit of the range
	 */
	public void setMax(double max);

	/**
	 * 
	 * @return the absolute upper limit of the range
	 */
	public DoubleProperty maxProperty();

	/**
	 * 
	 * @return the range
	 */
	public double getRange();

	/**
	 * 
	 * @return the curve describing the relation between control and value
	 */
	public Curve getCurve();

	/**
	 * 
	 * @return the curve describing the relation between control and value
	 */
	public ObjectProperty<Curve> curveProperty();

	/**
	 * 
	 * @param curve sets the curve describing the relation between control and
	 *                  value
	 */
	public void setCurve(Curve curve);

	/**
	 * 
	 * @return the orientation of the control
	 */
	public Orientation getOrientation();

	/**
	 * 
	 * @return the orientation of the control
	 */
	public ObjectProperty<Orientation> orientationProperty();

	/**
	 * 
	 * @param orientation sets the orientation of the control
	 */
	public void setOrientation(Orientation orientation);

	/**
	 * 
	 * @return the scale associated with this widget
	 */
	public ObjectProperty<Scale> scaleProperty();

	/**
	 * 
	 * @return the scale associated with this widget
	 */
	public Scale getScale();

	/**
	 * 
	 * @param scale sets the scale associated with this widget
	 */
	public void setScale(Scale scale);

	/**
	 * 
	 * @param label sets the control's label
	 */
	public void setLabel(Labeled label);

	/**
	 * 
	 * @return the control's label
	 */
	public Labeled getLabel();

	/**
	 * 
	 * @return the control's label
	 */
	public ObjectProperty<Labeled> labelProperty();

	/**
	 * Formats the scale's tick labels. labelConverter formats the widget's own label.
	 */
	public ObjectProperty<StringConverter<Double>> tickLabelConverterProperty();

	public StringConverter<Double> getTickLabelConverter();

	public void setTickLabelConverter(StringConverter<Double> tickLabelConverter);

	public ObjectProperty<StringConverter<Double>> labelConverterProperty();

	public StringConverter<Double> getLabelConverter();

	public void setLabelConverter(StringConverter<Double> labelConverter);
}
