/*
 * Adds a touched flag, mirrored as the touched CSS pseudo-class, to a JavaFX control, and a clamp
 * helper for subclasses.
 */
package net.obvivik.controls.audio.impl;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.css.PseudoClass;
import javafx.scene.control.Control;

import net.obvivik.controls.audio.Touchable;

public abstract class TouchControlBase extends Control implements Touchable<Control> {

	private static final PseudoClass PSEUDO_CLASS_TOUCHED = PseudoClass.getPseudoClass("touched");

	private final BooleanProperty touched;

	public TouchControlBase() {

		this.touched = new SimpleBooleanProperty(this, "touched", false);
		this.touched.addListener((ob, ov, nv) -> pseudoClassStateChanged(PSEUDO_CLASS_TOUCHED, nv));
	}

	@Override
	public BooleanProperty touchedProperty() {
		return this.touched;
	}

	@Override
	public Control getControl() {
		return this;
	}

	/**
	 * Throws if min exceeds max; otherwise clamp(0, 1.5, 1) gives 1 and clamp(0, -3, 1) gives 0.
	 */
	protected double clamp(double min, double target, double max) {
		if (min > max) {
			throw new IllegalStateException("min is greater than max");
		}
		return Math.max(min, Math.min(target, max));
	}
}
