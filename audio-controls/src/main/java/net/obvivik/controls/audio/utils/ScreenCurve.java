/*
 * Keeps a linear curve's range matched to a region's on-screen size: min is fixed at 0, max
 * follows the width when horizontal or the height when vertical, and inversion is on only when
 * vertical. A listener rebinds max whenever the bound orientation changes, and dispose releases
 * the bindings.
 */
package net.obvivik.controls.audio.utils;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Orientation;
import javafx.scene.layout.Region;

public class ScreenCurve extends LinearCurve {

	private final ObjectProperty<Orientation> orientation;
	private final Region region;

	public ScreenCurve(Region region, ObservableValue<Orientation> orientation) {
		this.region = region;
		this.orientation = new SimpleObjectProperty<>();
		this.orientation.bind(orientation);
		bind();
	}

	private void bind() {
		minProperty().bind(new SimpleDoubleProperty(0));
		this.orientation.addListener((o, old, newValue) -> updateOrientation(newValue));
		updateOrientation(this.orientation.get());
		invertedProperty().bind(this.orientation.isEqualTo(Orientation.VERTICAL));
	}

	private void updateOrientation(Orientation orientation) {
		// A null orientation falls to width; binding again replaces the earlier max binding, since
		// a JavaFX bind drops any previous one.
		maxProperty().bind(orientation == Orientation.VERTICAL ? this.region.heightProperty() : this.region.widthProperty());
	}

	public void dispose() {
		unbind();
	}

	private void unbind() {
		minProperty().unbind();
		maxProperty().unbind();
		this.orientation.unbind();
		invertedProperty().unbind();
	}

}
