/*
 * Skin laying out one GraphicEqBand per band in a horizontal row. Any change to the EQ's band list
 * queues a rebuild that replaces every band control. The old controls have their skins removed so
 * they release their band bindings.
 */
package net.obvivik.controls.audio.eq;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.scene.Node;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;

import net.obvivik.controls.audio.EQ.Band;

public class GraphicEqSkin extends SkinBase<EqBase> {
	
	private final InvalidationListener bandCountListener;
	private final HBox container;
	/**
	 * Non-null while a rebuild is queued; list changes made before it runs collapse into one
	 * rebuild.
	 */
	private Runnable faderUpdate;

	public GraphicEqSkin(EqBase eq) {
		
		super(eq);
		
		this.bandCountListener = o -> this.updateFaders();
		
		this.container = new HBox();
		this.container.getStyleClass().add("container");
		this.container.setSpacing(8);
		
		this.addListeners(eq);
		
		// The first build is deferred too, so the row stays empty until the queued rebuild runs.
		this.updateFaders();
		
		this.getChildren().setAll(this.container);
	}
	
	@Override
	public void dispose() {
		this.removeListeners(this.getSkinnable());
		super.dispose();
	}
	
	private void addListeners(EqBase eq) {
		eq.getBands().addListener(this.bandCountListener);
	}
	
	private void removeListeners(EqBase eq) {
		eq.getBands().removeListener(this.bandCountListener);
	}
	
	private void updateFaders() {
		if(this.faderUpdate == null) {
			Platform.runLater(this.faderUpdate = this::doUpdateFaders);
		}
	}
	
	private void doUpdateFaders() {
		this.faderUpdate = null;
		// Every change rebuilds all band controls rather than patching the row. Only this method
		// fills the container, which keeps the cast to GraphicEqBand below valid.
		List<GraphicEqBand> bands = new ArrayList<>();
		EqBase eq = this.getSkinnable();
		
		for (Band band : eq.getBands()) {
			bands.add(new GraphicEqBand(eq, band));
		}
		
		// The old band controls' skins are disposed, so they stop listening to their bands.
		for (Node old : this.container.getChildren()) {
			((GraphicEqBand) old).setSkin(null);
		}
		this.container.getChildren().setAll(bands);
	}
}
