package net.obvivik.controls.audio.slider;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TextField;
import javafx.util.StringConverter;

import net.obvivik.controls.audio.Curve;
import net.obvivik.controls.audio.Slider;
import net.obvivik.controls.audio.impl.TouchControlBase;
import net.obvivik.controls.audio.utils.LinearCurve;

/**
 * 
 * Common base class for all sliders.
 *
 */
public class SliderBase extends TouchControlBase implements Slider {

	private final DoubleProperty												value;
	private final DoubleProperty												min;
	private final DoubleProperty												max;
	private final DoubleProperty												verticalPixelRange;
	private final DoubleProperty												horizontalPixelRange;
	/**
	 * Created in the field initializer so that it already exists when the constructor reads
	 * getDefaultValue() for the initial value.
	 */
	private final DoubleProperty												defaultValue					= new SimpleDoubleProperty(this, "default-value", 0);
	private final ObjectProperty<Curve>											curve;
	private final BooleanProperty												inverted;
	private final ObjectProperty<TextField>										textInput;
	private final ObjectProperty<StringConverter<Double>>						textInputConverter;

	private final EventHandler<ActionEvent>										textListener;

	/**
	 * Constructor
	 */
	public SliderBase() {

		// Values outside [min, max] are clamped on every change; the nested set re-enters
		// invalidated once with an in-range value.
		this.value = new SimpleDoubleProperty(this, "value", this.getDefaultValue()) {
			@Override
			protected void invalidated() {
				final double value = this.get();
				final double max = SliderBase.this.getMax();
				final double min = SliderBase.this.getMin();
				if (value > max || value < min) {
					this.set(SliderBase.this.clamp(min, value, max));
				}
				SliderBase.this.requestLayout();
				
				// The text field is refreshed on every value change, including the clamped one.
				SliderBase.this.updateTextInput(this.getValue());
			}
		};
		
		// Raising min above the current value pulls the value up; min is not checked against max.
		this.min = new SimpleDoubleProperty(this, "min", 0) {
			@Override
			protected void invalidated() {
				final double value = SliderBase.this.valueProperty().get();
				final double min = this.get();
				if (value < min) {
					SliderBase.this.valueProperty().set(min);
				}
				SliderBase.this.requestLayout();
			}
		};
		
		// Lowering max below the current value pulls the value down.
		this.max = new SimpleDoubleProperty(this, "max", 1) {
			@Override
			protected void invalidated() {
				final double value = SliderBase.this.valueProperty().get();
				final double max = this.get();
				if (value > max) {
					SliderBase.this.valueProperty().set(max);
				}
				SliderBase.this.requestLayout();
			}
		};
		// Pixel ranges are kept at 10 or more, because the skin divides drag and scroll deltas by
		// them.
		this.verticalPixelRange = new SimpleDoubleProperty(this, "vertical-pixel-range", 500) {
			
			@Override
			protected void invalidated() {
				if(this.get() < 10) {
					this.set(10);
				}
				
			}
		};
		this.horizontalPixelRange = new SimpleDoubleProperty(this, "horizontal-pixel-range", 1500) {
			
			@Override
			protected void invalidated() {
				if(this.get() < 10) {
					this.set(10);
				}
				
			}
		};
		this.inverted = new SimpleBooleanProperty(this, "inverted", false);
		this.curve = new SimpleObjectProperty<>(this, "curve", null);
		this.textInput  = new SimpleObjectProperty<>(this, "text-input", null);
		this.textInputConverter = new SimpleObjectProperty<>(this, "text-input-converter", null);
		
		this.textListener = event -> this.textInputUpdated(event);
		
		// Switching the text field moves the ACTION handler from the old field to the new one.
		this.textInput.addListener((o, oldValue, newValue) -> {
			if(oldValue != null) {
				this.disconnect(oldValue);
			}
			if(newValue != null) {
				this.connect(newValue);
			}
		});
		
		this.curve.addListener((o, oldValue, newValue) -> this.curveChanged(oldValue, newValue));
		// Set after the curve listener is registered, so the default curve gets its bindings to
		// min, max and inverted.
		this.setCurve(new LinearCurve());

		this.getStyleClass().add("slider");
	}

	/**
	 * @return the verticalPixelRange property
	 */
	public DoubleProperty verticalPixelRangeProperty() {
		return this.verticalPixelRange;
	}

	/**
	 * @return the verticalPixelRange property value
	 */
	public double getVerticalPixelRange() {
		return this.verticalPixelRange.get();
	}

	/**
	 * Set the new verticalPixelRange property value
	 * @param value the new property value
	 */
	public void setVerticalPixelRange(final double value) {
		this.verticalPixelRange.set(value);
	}

	/**
	 * @return the horizontalPixelRange property
	 */
	public DoubleProperty horizontalPixelRangeProperty() {
		return this.horizontalPixelRange;
	}

	/**
	 * @return the horizontalPixelRange property value
	 */
	public double getHorizontalPixelRange() {
		return this.horizontalPixelRange.get();
	}

	/**
	 * Set the new horizontalPixelRange property value
	 * @param value the new property value
	 */
	public void setHorizontalPixelRange(final double value) {
		this.horizontalPixelRange.set(value);
	}

	/**
	 * @return the value property
	 */
	public DoubleProperty valueProperty() {
		return this.value;
	}

	/**
	 * @return the value property value
	 */
	public double getValue() {
		return this.value.get();
	}
	
	/**
	 * Set the new value property value
	 * @param value the new property value
	 */
	public void setValue(final double value) {
		this.value.set(value);
	}

	/**
	 * @return the min property
	 */
	public DoubleProperty minProperty() {
		return this.min;
	}
	
	/**
	 * @return the min property value
	 */
	public double getMin() {
		return this.min.get();
	}

	/**
	 * Set the new min property value
	 * @param value the new property value
	 */
	public void setMin(final double value) {
		this.min.set(value);
	}
	
	/**
	 * @return the max property
	 */
	public DoubleProperty maxProperty() {
		return this.max;
	}
	
	/**
	 * @return the max property value
	 */
	public double getMax() {
		return this.max.get();
	}

	/**
	 * Set the new max property value
	 * @param value the new property value
	 */
	public void setMax(final double value) {
		this.max.set(value);
	}

	/**
	 * @return the defaultValue property
	 */
	public DoubleProperty defaultValueProperty() {
		return this.defaultValue;
	}
	
	/**
	 * @return the defaultValue property value
	 */
	public double getDefaultValue() {
		return this.defaultValue.get();
	}

	/**
	 * Set the new defaultValue property value
	 * @param value the new property value
	 */
	public void setDefaultValue(final double value) {
		this.defaultValue.set(value);
	}

	/**
	 * @return the curve property
	 */
	public ObjectProperty<Curve> curveProperty() {
		return this.curve;
	}

	/**
	 * @return the curve property value
	 */
	public Curve getCurve() {
		return this.curve.get();
	}

	/**
	 * Set the new curve property value
	 * @param value the new property value
	 */
	public void setCurve(final Curve value) {
		this.curve.set(value);
	}
	
	/**
	 * @return the inverted property
	 */
	public BooleanProperty invertedProperty() {
		return this.inverted;
	}
	
	/**
	 * @return the inverted property value
	 */
	public boolean isInverted() {
		return this.inverted.get();
	}

	/**
	 * Set the new inverted property value
	 * @param value the new property value
	 */
	public void setInverted(final boolean value) {
		this.inverted.set(value);
	}
	
	/**
	 * @return the textInput property
	 */
	public ObjectProperty<TextField> textInputProperty() {
		return this.textInput;
	}
	
	/**
	 * @return the textInput property value
	 */
	public TextField getTextInput() {
		return this.textInput.get();
	}

	/**
	 * Set the new textInput property value
	 * @param value the new property value
	 */
	public void setTextInput(final TextField value) {
		this.textInput.set(value);
	}
	
	/**
	 * @return the textInputConverter property
	 */
	public ObjectProperty<StringConverter<Double>> textInputConverterProperty() {
		return this.textInputConverter;
	}

	/**
	 * @return the textInputConverter property value
	 */
	public StringConverter<Double> getTextInputConverter() {
		return this.textInputConverter.get();
	}

	/**
	 * Set the new textInputConverter property value
	 * @param value the new property value
	 */
	public void setTextInputConverter(final StringConverter<Double> value) {
		this.textInputConverter.set(value);
	}
	
	private void curveChanged(final Curve ov, final Curve nv) {
				
		if(ov != null) {
			// The old curve is unbound so it no longer follows this slider after it is replaced.
			ov.minProperty().unbind();
			ov.maxProperty().unbind();
			ov.invertedProperty().unbind();
		}
		
		if(nv != null) {
			// The curve's min, max and inverted are bound one-way to this slider and cannot be set
			// on the curve while it is attached.
			nv.minProperty().bind(this.min);
			nv.maxProperty().bind(this.max);
			nv.invertedProperty().bind(this.inverted);
		}
		
		this.requestLayout();
	}
	
	private void connect(TextField textInput) {
		textInput.addEventHandler(ActionEvent.ACTION, this.textListener);
		// A newly attached field shows the current value at once, without waiting for a change.
		this.updateTextInput(this.getValue());
	}
	
	private void disconnect(TextField textInput) {
		textInput.removeEventHandler(ActionEvent.ACTION, this.textListener);
	}
	
	private void updateTextInput(final Double newValue) {
		final TextField textField = this.textInput.get();
		if(textField == null) {
			return;
		}
		StringConverter<Double> textInputConverter = this.getTextInputConverter();
		if(textInputConverter != null) {
			textField.setText(textInputConverter.toString(newValue));
		} else {
			// Without a converter the text is the plain Double string, e.g. "0.5".
			textField.setText(String.valueOf(newValue));
		}
	}
	
	private void textInputUpdated(final ActionEvent e) {
		// Typed input is ignored while the slider is being touched.
		if(this.isTouched()) {
			return;
		}
		final String text = ((TextField) e.getSource()).getText();
		try {
			final double newValue;
			StringConverter<Double> textInputConverter = this.getTextInputConverter();
			if(textInputConverter != null) {
				newValue = textInputConverter.fromString(text);
			} else {
				newValue = Double.parseDouble(text);					
			}
			this.setValue(newValue);
		} catch (NumberFormatException ex) {
			// Input that cannot be parsed is replaced by the current value; this runs later so the
			// text is not changed while its own ACTION event is still being handled.
			Platform.runLater(() -> this.updateTextInput(this.getValue()));
		}
	}
}
