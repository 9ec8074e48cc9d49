/*
 * Holds the state shared by single-axis widgets: a value kept inside min and max, an orientation
 * shown as a CSS pseudo-class, a curve and scale, and an optional label. The min, max and inverted
 * properties feed whichever curve is set, and the scale in turn follows the widget's curve and
 * tick label converter, so changing a bound here reaches the curve and scale without further
 * calls. Value changes and label changes push text into the label through the label converter.
 */
package net.obvivik.controls.audio.impl;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.css.PseudoClass;
import javafx.geometry.Orientation;
import javafx.scene.control.Labeled;
import javafx.util.StringConverter;

import net.obvivik.controls.audio.Curve;
import net.obvivik.controls.audio.Scale;
import net.obvivik.controls.audio.SingleAxisWidget;
import net.obvivik.controls.audio.utils.LinearCurve;

public abstract class SingleAxisWidgetBase extends TouchControlBase implements SingleAxisWidget {

	private static final PseudoClass PSEUDO_CLASS_VERTICAL = PseudoClass.getPseudoClass("vertical");
	private static final PseudoClass PSEUDO_CLASS_HORIZONTAL = PseudoClass.getPseudoClass("horizontal");

	/**
	 * Out-of-range values are clamped inside invalidated: with min 0 and max 1, setting 1.5 calls
	 * set(1.0), which runs invalidated again with an in-range value before the outer call
	 * finishes. clamp throws if min exceeds max.
	 */
	private final DoubleProperty value = new SimpleDoubleProperty(this, "value", 0) {
		@Override
		protected void invalidated() {
			double value = get();
			double max = getMax();
			double min = getMin();
			if (value > max || value < min) {
				set(clamp(min, value, max));
			}
			requestLayout();
			// Read again, so the label shows the clamped value.
			updateLabel(get());
		}
	};
	/**
	 * Raising min above the current value drags the value up to it, e.g. value 0.2 and min 0.5
	 * gives 0.5; the value's own invalidated then checks it against max.
	 */
	private final DoubleProperty min = new SimpleDoubleProperty(this, "min", 0) {
		@Override
		protected void invalidated() {
			double value = valueProperty().get();
			double min = get();
			if (value < min) {
				valueProperty().set(min);
			}
			requestLayout();
		}
	};
	/**
	 * Lowering max below the value pulls the value down to the new max.
	 */
	private final DoubleProperty max = new SimpleDoubleProperty(this, "max", 1) {
		@Override
		protected void invalidated() {
			double value = valueProperty().get();
			double max = get();
			if (value > max) {
				valueProperty().set(max);
			}
			requestLayout();
		}
	};
	/**
	 * Feeds the curve's inverted flag through the binding in updateCurve.
	 */
	private final BooleanProperty inverted = new SimpleBooleanProperty(this, "inverted", false);

	private final ObjectProperty<Orientation> orientation;
	private final ObjectProperty<Scale> scale;
	private final ObjectProperty<Labeled> label;
	private final ObjectProperty<StringConverter<Double>> tickLabelConverter;
	private final ObjectProperty<StringConverter<Double>> labelConverter;
	private final ObjectProperty<Curve> curve;

	public SingleAxisWidgetBase() {

		this.curve = new SimpleObjectProperty<>(this, "curve", null);
		this.orientation = new SimpleObjectProperty<>(this, "orientation", Orientation.VERTICAL);
		// The listener fires only on changes; the initial orientation gets its pseudo-class from
		// the runLater call at the end of the constructor.
		this.orientation.addListener((observable, oldValue, newValue) -> updatePseudoClass(newValue));
		this.scale = new SimpleObjectProperty<>(this, "scale", null);
		this.label = new SimpleObjectProperty<>(this, "label", null) {

			@Override
			protected void invalidated() {
				// Setting a new label node fills it at once with the current value's text.
				updateLabel(SingleAxisWidgetBase.this.getValue());
			}
		};
		this.tickLabelConverter = new SimpleObjectProperty<>(this, "tick-label-converter", null);
		this.labelConverter = new SimpleObjectProperty<>(this, "label-converter", null);

		this.value.addListener((observable, oldValue, newValue) -> {
			updateLabel((Double) newValue);
		});
		this.scale.addListener((observable, oldValue, newValue) -> {
			updateScale(oldValue, newValue);
		});
		this.curve.addListener((observable, oldValue, newValue) -> {
			updateCurve(oldValue, newValue);
		});
		this.tickLabelConverter.addListener((observable, oldValue, newValue) -> {
			updateTickLabelConverter(oldValue, newValue);
		});
		this.labelConverter.addListener((observable, oldValue, newValue) -> {
			updateLabelConverter(oldValue, newValue);
		});

		// Set after the curve listener is registered, so the default curve is bound to min, max
		// and inverted from the start and getRelativeValue has a curve to use.
		setCurve(new LinearCurve());

		setPrefHeight(350);

		// Applies the pseudo-class for the starting orientation, VERTICAL unless changed, on a
		// later pulse.
		Platform.runLater(() -> updatePseudoClass(getOrientation()));
	}

	@Override
	public double getValue() {
		return this.value.get();
	}

	@Override
	public DoubleProperty valueProperty() {
		return this.value;
	}

	@Override
	public void setValue(double value) {
		this.value.set(value);
	}

	@Override
	public double getMin() {
		return this.min.get();
	}

	@Override
	public DoubleProperty minProperty() {
		return this.min;
	}

	@Override
	public void setMin(double value) {
		this.min.set(value);
	}

	@Override
	public double getMax() {
		return this.max.get();
	}

	@Override
	public DoubleProperty maxProperty() {
		return this.max;
	}

	@Override
	public void setMax(double value) {
		this.max.set(value);
	}

	@Override
	public Curve getCurve() {
		return this.curve.get();
	}

	@Override
	public void setCurve(Curve value) {
		this.curve.set(value);
	}

	@Override
	public ObjectProperty<Curve> curveProperty() {
		return this.curve;
	}

	@Override
	public Orientation getOrientation() {
		return this.orientation.get();
	}

	@Override
	public ObjectProperty<Orientation> orientationProperty() {
		return this.orientation;
	}

	@Override
	public void setOrientation(Orientation value) {
		this.orientation.set(value);
	}

	@Override
	public ObjectProperty<Scale> scaleProperty() {
		return this.scale;
	}

	@Override
	public Scale getScale() {
		return this.scale.get();
	}

	@Override
	public void setScale(Scale value) {
		this.scale.set(value);
	}

	@Override
	public ObjectProperty<Labeled> labelProperty() {
		return this.label;
	}

	@Override
	public void setLabel(Labeled label) {
		this.label.set(label);
	}

	@Override
	public Labeled getLabel() {
		return this.label.get();
	}

	@Override
	public ObjectProperty<StringConverter<Double>> tickLabelConverterProperty() {
		return this.tickLabelConverter;
	}

	@Override
	public StringConverter<Double> getTickLabelConverter() {
		return tickLabelConverterProperty().get();
	}

	@Override
	public void setTickLabelConverter(StringConverter<Double> value) {
		tickLabelConverterProperty().set(value);
	}

	/**
	 * Does nothing without a label node, and leaves the label's text untouched when no label
	 * converter is set.
	 */
	protected void updateLabel(Double newValue) {
		Labeled label = this.label.get();
		if (label == null) {
			return;
		}

		StringConverter<Double> labelConverter = getLabelConverter();

		if (labelConverter != null) {
			label.setText(labelConverter.toString(newValue));
		}
	}

	private void updatePseudoClass(Orientation orientation) {

		pseudoClassStateChanged(PSEUDO_CLASS_VERTICAL, orientation == Orientation.VERTICAL);
		pseudoClassStateChanged(PSEUDO_CLASS_HORIZONTAL, orientation == Orientation.HORIZONTAL);
	}

	/**
	 * The old scale is unbound first so it stops following this widget's curve and tick label
	 * converter before the new scale is bound to them.
	 */
	protected void updateScale(Scale oldScale, Scale newScale) {

		if (oldScale != null) {
			oldScale.curveProperty().unbind();
			oldScale.tickLabelConverterProperty().unbind();
		}

		if (newScale != null) {
			newScale.curveProperty().bind(this.curve);
			newScale.tickLabelConverterProperty().bind(this.tickLabelConverter);

			// The scale's own control is asked to lay out again on a later pulse so it redraws
			// with the bound curve and converter.
			Platform.runLater(() -> newScale.getControl().requestLayout());
		}
	}

	/**
	 * Unbinding the old curve stops it from tracking this widget; the new curve then takes min,
	 * max and inverted from here, so its own bounds can't be set separately while bound.
	 */
	protected void updateCurve(Curve ov, Curve nv) {

		if (ov != null) {
			ov.minProperty().unbind();
			ov.maxProperty().unbind();
			ov.invertedProperty().unbind();
		}

		if (nv != null) {
			nv.minProperty().bind(this.min);
			nv.maxProperty().bind(this.max);
			nv.invertedProperty().bind(this.inverted);
		}

		requestLayout();
	}

	/**
	 * Called on each tick label converter change after the property already holds the new value.
	 */
	protected void updateTickLabelConverter(StringConverter<Double> ov, StringConverter<Double> nv) {
		// nothing to do here
		// subclasses may use this
	}

	/**
	 * Called on each label converter change; the label's text isn't refreshed here.
	 */
	protected void updateLabelConverter(StringConverter<Double> ov, StringConverter<Double> nv) {
		// nothing to do here
		// subclasses may use this
	}

	@Override
	public ObjectProperty<StringConverter<Double>> labelConverterProperty() {
		return this.labelConverter;
	}

	@Override
	public StringConverter<Double> getLabelConverter() {
		return this.labelConverter.get();
	}

	@Override
	public void setLabelConverter(StringConverter<Double> value) {
		this.labelConverter.set(value);
	}

	@Override
	public double getRelativeValue() {
		// The value is mapped through the curve, whose bounds follow min, max and inverted.
		return getCurve().toInternalRatio(getValue());
	}

	/**
	 * For example, min -60 and max 6 give a range of 66.
	 */
	public double getRange() {
		return getMax() - getMin();
	}
}
