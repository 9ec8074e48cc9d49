/*
 * Describes a tick scale drawn beside a control. It holds its own curve, min and max, observable
 * lists of major and minor tick values, tick lengths and colours, label alignment, orientation,
 * horizontal and vertical position, four insets and a converter for tick label text. Through
 * Touchable it also reports touch state and yields the underlying Control.
 */
package net.obvivik.controls.audio;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Orientation;
import javafx.geometry.VPos;
import javafx.scene.control.Control;
import javafx.scene.paint.Paint;
import javafx.scene.text.TextAlignment;
import javafx.util.StringConverter;

public interface Scale extends Touchable<Control> {

	/**
	 * The Curve maps each tick value to a ratio through toInternalRatio.
	 */
	public ObjectProperty<Curve> curveProperty();

	public Curve getCurve();

	public void setCurve(Curve curve);

	/**
	 * Ticks are plain values in the scale's units, kept in ObservableLists so that adding or
	 * removing one can be observed.
	 */
	public ObservableList<Double> getMajorTicks();

	public ObservableList<Double> getMinorTicks();

	public DoubleProperty majorTickLengthProperty();

	public double getMajorTickLength();

	public void setMajorTickLength(double majorTickLength);

	public DoubleProperty minorTickLengthProperty();

	public double getMinorTickLength();

	public void setMinorTickLength(double minorTickLength);

	public ObjectProperty<TextAlignment> alignmentProperty();

	public ObjectProperty<Orientation> orientationProperty();

	/**
	 * hPos and vPos are JavaFX geometry positions, giving horizontal and vertical placement apart
	 * from orientation.
	 */
	public ObjectProperty<HPos> hPosProperty();

	public ObjectProperty<VPos> vPosProperty();

	public Orientation getOrientation();

	/**
	 * Each side has its own inset property rather than sharing one Insets object, so each side can
	 * be bound on its own.
	 */
	public DoubleProperty topInsetProperty();

	public DoubleProperty rightInsetProperty();

	public DoubleProperty bottomInsetProperty();

	public DoubleProperty leftInsetProperty();

	/**
	 * The StringConverter turns each Double tick value into label text.
	 */
	public ObjectProperty<StringConverter<Double>> tickLabelConverterProperty();

	public StringConverter<Double> getTickLabelConverter();

	public void setTickLabelConverter(StringConverter<Double> tickLabelConverter);

	public BooleanProperty showTickLabelsProperty();

	public boolean isShowTickLabels();

	public void setShowTickLabels(boolean showTickLabels);

	public ObjectProperty<Paint> majorTickColorProperty();

	public Paint getMajorTickColor();

	public void setMajorTickColor(Paint majorTickColor);

	public ObjectProperty<Paint> minorTickColorProperty();

	public Paint getMinorTickColor();

	public void setMinorTickColor(Paint minorTickColor);

	/**
	 * Scale keeps min and max properties of its own beside those on its Curve, and nothing here
	 * binds the two.
	 */
	public DoubleProperty minProperty();

	public double getMin();

	public void setMin(double min);

	public DoubleProperty maxProperty();

	public double getMax();

	public void setMax(double max);

	public ObjectProperty<Paint> tickLabelColorProperty();

	public Paint getTickLabelColor();

	public void setTickLabelColor(Paint tickLabelColor);
}
