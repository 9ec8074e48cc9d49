/*
 * Equalizer control whose default skin shows one gain fader per band.
 */
package net.obvivik.controls.audio.eq;

import javafx.scene.control.Skin;

public class GraphicEQ extends EqBase {
	
	@Override
	protected Skin<?> createDefaultSkin() {
		return new GraphicEqSkin(this);
	}
}
