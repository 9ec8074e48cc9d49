/*
 * Defines a scale control that holds the settings for drawing tick marks and labels, with
 * ScaleSkin as its default skin: major and minor tick lists, tick lengths and paints, label
 * visibility and converter, text alignment, orientation, placement and insets. It cannot take
 * focus and ignores mouse input. The value range is not stored here: min and max go straight to
 * the current curve, which starts as a LinearCurve, so changing the curve changes the range the
 * scale reports.
 */
package net.obvivik.controls.audio.scale;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Orientation;
import javafx.geometry.VPos;
import javafx.scene.control.Skin;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.TextAlignment;
import javafx.util.StringConverter;

import net.obvivik.controls.audio.Curve;
import net.obvivik.controls.audio.Scale;
import net.obvivik.controls.audio.impl.TouchControlBase;
import net.obvivik.controls.audio.utils.LinearCurve;

public class TouchControlScale extends TouchControlBase implements Scale {

	/**
	 * Both lists start empty and are returned as is by their getters, so callers add and remove
	 * tick values on them directly.
	 */
	private final ObservableList<Double> majorTicks;
	private final ObservableList<Double> minorTicks;

	/**
	 * Owns the range: minProperty and maxProperty hand out this curve's own properties.
	 */
	private final ObjectProperty<Curve> curve;

	private final DoubleProperty majorTickLength;
	private final DoubleProperty minorTickLength;

	private final ObjectProperty<TextAlignment> alignment;
	private final ObjectProperty<Orientation> orientation;

	private final ObjectProperty<HPos> hPos;
	private final ObjectProperty<VPos> vPos;

	private final DoubleProperty topInset;
	private final DoubleProperty rightInset;
	private final DoubleProperty bottomInset;
	private final DoubleProperty leftInset;

	private final BooleanProperty showTickLabels;
	private final ObjectProperty<Paint> majorTickColor;
	private final ObjectProperty<Paint> minorTickColor;
	private final ObjectProperty<Paint> tickLabelColor;
	/**
	 * Starts null; nothing here installs a converter, so one such as MeterLabelConverter has to be
	 * set from outside.
	 */
	private final ObjectProperty<StringConverter<Double>> tickLabelConverter;

	public TouchControlScale() {

		this.majorTicks = FXCollections.observableArrayList();
		this.minorTicks = FXCollections.observableArrayList();

		// Each scale gets its own LinearCurve instance, so setting min or max on one scale leaves
		// another's range alone unless they are later given the same curve.
		this.curve = new SimpleObjectProperty<>(this, "curve", new LinearCurve());

		this.majorTickLength = new SimpleDoubleProperty(this, "major-tick-length", 8);
		this.minorTickLength = new SimpleDoubleProperty(this, "minor-tick-length", 6);

		this.alignment = new SimpleObjectProperty<>(this, "alignment", TextAlignment.LEFT);
		this.orientation = new SimpleObjectProperty<>(this, "orientation", Orientation.VERTICAL);

		this.hPos = new SimpleObjectProperty<>(this, "hPos", HPos.RIGHT);
		this.vPos = new SimpleObjectProperty<>(this, "vPos", VPos.BOTTOM);

		this.topInset = new SimpleDoubleProperty(this, "top-inset", 0);
		this.rightInset = new SimpleDoubleProperty(this, "right-inset", 0);
		this.bottomInset = new SimpleDoubleProperty(this, "bottom-inset", 0);
		this.leftInset = new SimpleDoubleProperty(this, "left-inset", 0);

		// Tick labels show by default, and all three paints start black.
		this.showTickLabels = new SimpleBooleanProperty(this, "show-ticklabels", true);
		this.majorTickColor = new SimpleObjectProperty<>(this, "major-tick-color", Color.BLACK);
		this.minorTickColor = new SimpleObjectProperty<>(this, "minor-tick-color", Color.BLACK);
		this.tickLabelColor = new SimpleObjectProperty<>(this, "tick-label-color", Color.BLACK);
		this.tickLabelConverter = new SimpleObjectProperty<>(this, "tick-label-converter", null);

		// The scale is display only: focus traversal skips it and mouse events pass through to
		// whatever lies beneath.
		this.setFocusTraversable(false);
		this.setMouseTransparent(true);

	}

	@Override
	protected Skin<TouchControlScale> createDefaultSkin() {
		return new ScaleSkin(this);
	}

	@Override
	public ObjectProperty<Curve> curveProperty() {
		return this.curve;
	}

	public ObservableList<Double> getMajorTicks() {
		return this.majorTicks;
	}

	public ObservableList<Double> getMinorTicks() {
		return this.minorTicks;
	}

	public DoubleProperty majorTickLengthProperty() {
		return this.majorTickLength;
	}

	public double getMajorTickLength() {
		return this.majorTickLength.get();
	}

	public void setMajorTickLength(double value) {
		this.majorTickLength.set(value);
	}

	public DoubleProperty minorTickLengthProperty() {
		return this.minorTickLength;
	}

	public double getMinorTickLength() {
		return this.minorTickLength.get();
	}

	public void setMinorTickLength(double value) {
		this.minorTickLength.set(value);
	}

	@Override
	public ObjectProperty<TextAlignment> alignmentProperty() {
		return this.alignment;
	}

	public TextAlignment getAlignment() {
		return this.alignment.get();
	}

	public void setAlignment(TextAlignment value) {
		this.alignment.set(value);
	}

	public ObjectProperty<Orientation> orientationProperty() {
		return this.orientation;
	}

	public Orientation getOrientation() {
		return this.orientation.get();
	}

	public void setOrientation(Orientation value) {
		this.orientation.set(value);
	}

	@Override
	public DoubleProperty topInsetProperty() {
		return this.topInset;
	}

	@Override
	public DoubleProperty rightInsetProperty() {
		return this.rightInset;
	}

	@Override
	public DoubleProperty bottomInsetProperty() {
		return this.bottomInset;
	}

	@Override
	public DoubleProperty leftInsetProperty() {
		return this.leftInset;
	}

	@Override
	public ObjectProperty<StringConverter<Double>> tickLabelConverterProperty() {
		return this.tickLabelConverter;
	}

	@Override
	public ObjectProperty<HPos> hPosProperty() {
		return this.hPos;
	}

	public void setHPos(HPos value) {
		this.hPos.set(value);
	}

	public HPos getHPos() {
		return this.hPos.get();
	}

	@Override
	public ObjectProperty<VPos> vPosProperty() {
		return this.vPos;
	}

	public void setVPos(VPos value) {
		this.vPos.set(value);
	}

	public VPos getVPos() {
		return this.vPos.get();
	}

	public BooleanProperty showTickLabelsProperty() {
		return this.showTickLabels;
	}

	public boolean isShowTickLabels() {
		return this.showTickLabels.get();
	}

	public void setShowTickLabels(boolean value) {
		this.showTickLabels.set(value);
	}

	public ObjectProperty<Paint> majorTickColorProperty() {
		return this.majorTickColor;
	}

	public Paint getMajorTickColor() {
		return this.majorTickColor.get();
	}

	public void setMajorTickColor(Paint value) {
		this.majorTickColor.set(value);
	}

	public ObjectProperty<Paint> minorTickColorProperty() {
		return this.minorTickColor;
	}

	public Paint getMinorTickColor() {
		return this.minorTickColor.get();
	}

	public void setMinorTickColor(Paint value) {
		this.minorTickColor.set(value);
	}

	/**
	 * Returns the property of whichever curve is current, so a binding made to it stays with that
	 * curve if setCurve later replaces it, and the new curve's range is reported from then on.
	 */
	public DoubleProperty minProperty() {
		return this.getCurve().minProperty();
	}

	public double getMin() {
		return this.minProperty().get();
	}

	/**
	 * Writes into the current curve, so any other control sharing that curve sees the new min too.
	 */
	public void setMin(double value) {
		this.minProperty().set(value);
	}

	public DoubleProperty maxProperty() {
		return this.getCurve().maxProperty();
	}

	public double getMax() {
		return this.maxProperty().get();
	}

	public void setMax(double value) {
		this.maxProperty().set(value);
	}

	public Curve getCurve() {
		return this.curve.get();
	}

	/**
	 * Swapping the curve also swaps the range that min and max report; the old curve keeps its own
	 * values.
	 */
	public void setCurve(Curve value) {
		this.curve.set(value);
	}

	/**
	 * Returns null until a converter has been set.
	 */
	public StringConverter<Double> getTickLabelConverter() {
		return this.tickLabelConverter.get();
	}

	public void setTickLabelConverter(StringConverter<Double> value) {
		this.tickLabelConverter.set(value);
	}

	public ObjectProperty<Paint> tickLabelColorProperty() {
		return this.tickLabelColor;
	}

	public Paint getTickLabelColor() {
		return this.tickLabelColor.get();
	}

	public void setTickLabelColor(Paint value) {
		this.tickLabelColor.set(value);
	}

	/**
	 * Plain accessors for the four insets, whose property methods above override a supertype.
	 */
	public double getTopInset() {
		return this.topInset.get();
	}

	public void setTopInset(double value) {
		this.topInset.set(value);
	}

	public double getBottomInset() {
		return this.bottomInset.get();
	}

	public void setBottomInset(double value) {
		this.bottomInset.set(value);
	}

	public double getLeftInset() {
		return this.leftInset.get();
	}

	public void setLeftInset(double value) {
		this.leftInset.set(value);
	}

	public double getRightInset() {
		return this.rightInset.get();
	}

	public void setRightInset(double value) {
		this.rightInset.set(value);
	}

}
