/*
 * Control pairing one band with its owning EqBase, so its skin can reach both the band's values
 * and the EQ's gain limits.
 */
package net.obvivik.controls.audio.eq;

import javafx.scene.control.Control;
import javafx.scene.control.Skin;

import net.obvivik.controls.audio.EQ.Band;

public class GraphicEqBand extends Control {
	
	private final EqBase eq;
	private final Band band;
	
	public GraphicEqBand(EqBase eq, Band band) {
		super();
		this.eq = eq;
		this.band = band;
	}

	public Band getBand() {
		return band;
	}
	
	public EqBase getEq() {
		return eq;
	}
	
	@Override
	protected Skin<?> createDefaultSkin() {
		return new GraphicEqBandSkin(this);
	}
}
