package net.obvivik.controls.audio.fader;

import javafx.scene.control.Skin;

import net.obvivik.controls.audio.impl.SingleAxisControlBase;
import net.obvivik.controls.audio.slider.SliderLabelConverter;

/**
 * Fader moved by dragging its cap with the mouse or one or more touch points; its text field shows
 * and takes the value as SliderLabelConverter writes it.
 */
public class TouchFader extends SingleAxisControlBase {

	public TouchFader() {
		// The text field reads and shows values through this converter.
		super(new SliderLabelConverter());

		// Style class used by the user-agent stylesheet fader.css.
		this.getStyleClass().add("fader");
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new TouchFaderSkin(this);
	}

	@Override
	public String getUserAgentStylesheet() {
		// Resolved against the runtime class, so a subclass in another package looks for fader.css
		// in its own package.
		return this.getClass().getResource("fader.css").toExternalForm();
	}
}
