/*
 * Describes a slider as a set of JavaFX properties: a value with min, max and default, a Curve, an
 * inverted flag, vertical and horizontal pixel ranges, and a TextField with a StringConverter
 * between text and Double. It stands alone and does not extend SingleAxisWidget.
 */
package net.obvivik.controls.audio;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.scene.control.TextField;
import javafx.util.StringConverter;

public interface Slider {

	public DoubleProperty verticalPixelRangeProperty();

	public double getVerticalPixelRange();

	public void setVerticalPixelRange(double verticalPixelRange);

	public DoubleProperty horizontalPixelRangeProperty();

	public double getHorizontalPixelRange();

	public void setHorizontalPixelRange(double horizontalPixelRange);

	public DoubleProperty valueProperty();

	public double getValue();

	public void setValue(double value);

	public DoubleProperty minProperty();

	public double getMin();

	public void setMin(double min);

	public DoubleProperty maxProperty();

	public double getMax();

	public void setMax(double max);

	public DoubleProperty defaultValueProperty();

	public double getDefaultValue();

	public void setDefaultValue(double defaultValue);

	public ObjectProperty<Curve> curveProperty();

	public Curve getCurve();

	public void setCurve(Curve curve);

	/**
	 * The inverted flag is settable here, while Curve exposes only isInverted and
	 * invertedProperty.
	 */
	public BooleanProperty invertedProperty();

	public boolean isInverted();

	public void setInverted(boolean inverted);

	/**
	 * The text input is typed as TextField, narrower than the TextInputControl used by
	 * SingleAxisControl.
	 */
	public ObjectProperty<TextField> textInputProperty();

	public TextField getTextInput();

	public void setTextInput(TextField textInput);

	public ObjectProperty<StringConverter<Double>> textInputConverterProperty();

	public StringConverter<Double> getTextInputConverter();

	public void setTextInputConverter(StringConverter<Double> textInputConverter);
}
