/*
 * A knob-style slider that uses PotiSliderSkin as its default skin and loads its styles from
 * poti.css, located beside this class.
 */
package net.obvivik.controls.audio.slider;

import javafx.scene.control.Skin;

/**
 * Dieser Slider funktioniert analog eines Drehknopfes.
 */
public class PotiSlider extends SliderBase {

	protected Skin<?> createDefaultSkin() {
		return new PotiSliderSkin(this);
	}

	@Override
	public String getUserAgentStylesheet() {
		return this.getClass().getResource("poti.css").toExternalForm();
	}
}
