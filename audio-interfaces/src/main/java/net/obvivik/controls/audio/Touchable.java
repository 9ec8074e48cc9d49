/*
 * Exposes an observable touched flag together with the JavaFX node of type T that it wraps.
 */
package net.obvivik.controls.audio;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;

public interface Touchable<T extends Node> {
	
	public BooleanProperty touchedProperty();

	default boolean isTouched() {
		return this.touchedProperty().get();
	}
	
	public T getControl();
}
