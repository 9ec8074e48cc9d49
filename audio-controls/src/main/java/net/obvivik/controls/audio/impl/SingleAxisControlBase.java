/*
 * Keeps the widget's value and an optional text field in step both ways. Setting a field moves the
 * ACTION handler from the old field to the new one and fills it with the current value, and each
 * value change rewrites it through the converter. An ACTION parses the field's text back into the
 * value.
 */
package net.obvivik.controls.audio.impl;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TextInputControl;
import javafx.util.StringConverter;

import net.obvivik.controls.audio.Fader;

public abstract class SingleAxisControlBase extends SingleAxisWidgetBase implements Fader {

	private final ObjectProperty<TextInputControl> textInput;
	private final StringConverter<Double> textFieldConverter;
	private final EventHandler<ActionEvent> textListener;

	public SingleAxisControlBase(StringConverter<Double> textFieldConverter) {

		this.textInput = new SimpleObjectProperty<>(this, "text-input", null);
		// One handler object is kept so that removeEventHandler can match and detach the same
		// instance when the field is replaced.
		this.textListener = e -> textInputUpdated(e);

		this.textInput.addListener((observable, oldValue, newValue) -> {

			if (oldValue != null) {
				disconnect(oldValue);
			}

			if (newValue != null) {
				connect(newValue);
			}
		});

		this.textFieldConverter = textFieldConverter;

		this.valueProperty().addListener((observable, oldValue, newValue) -> {
			updateTextInput(newValue.doubleValue());
		});
	}

	public void setTextInput(TextInputControl textInput) {
		this.textInput.set(textInput);
	}

	public ObjectProperty<TextInputControl> textInputProperty() {
		return this.textInput;
	}

	public TextInputControl getTextInput() {
		return this.textInput.get();
	}

	private void connect(TextInputControl textInput) {
		textInput.addEventHandler(ActionEvent.ACTION, this.textListener);
		updateTextInput(getValue());
	}

	private void disconnect(TextInputControl textInput) {
		textInput.removeEventHandler(ActionEvent.ACTION, this.textListener);
	}

	private void updateTextInput(Double newValue) {
		TextInputControl textInputControl = this.textInput.get();
		if (textInputControl == null) {
			return;
		}

		textInputControl.setText(this.textFieldConverter.toString(newValue));
	}

	private void textInputUpdated(ActionEvent e) {

		// Entered text is dropped while the control is touched, so the value stays with the touch
		// input.
		if (isTouched()) {
			return;
		}

		String text = ((TextInputControl) e.getSource()).getText();
		try {
			double newValue = this.textFieldConverter.fromString(text);
			// The value property clamps to min/max and its listener then rewrites the field, so
			// entering 5 with max 1 leaves the field showing 1 through the converter.
			setValue(newValue);
		} catch (NumberFormatException ex) {
			// Unparseable text is overwritten with the current value on a later pulse, not inside
			// the event handler.
			Platform.runLater(() -> updateTextInput(getValue()));
		}
	}

	public StringConverter<Double> getTextFieldConverter() {
		return this.textFieldConverter;
	}
}
