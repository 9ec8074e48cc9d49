/*
 * Skin showing one band as a vertical stack: a frequency label, a fader laid over a tick scale,
 * and a text field given to the fader as its text input. The fader's range follows the EQ's gain
 * limits, and its value is bidirectionally bound to the band's gain, so fader and band move
 * together. The label tracks the band's frequency. dispose undoes each binding and listener that
 * addListeners made.
 */
package net.obvivik.controls.audio.eq;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.control.TextField;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;

import net.obvivik.controls.audio.fader.TouchFader;
import net.obvivik.controls.audio.scale.TouchControlScale;
import net.obvivik.controls.audio.slider.SliderLabelConverter;

public class GraphicEqBandSkin extends SkinBase<GraphicEqBand> {
	
	private final TouchFader fader;
	private final TouchControlScale scale;
	private final TextField textField;
	private final Label frequencyLabel;
	private final ChangeListener<Number> frequencyListener;
	private final FrequencyLabelConverter labelConverter;
	/**
	 * Non-null while a scale rebuild is queued on the FX thread; repeated requests collapse into
	 * one rebuild.
	 */
	private Runnable scaleUpdate;

	public GraphicEqBandSkin(GraphicEqBand band) {
		
		super(band);
		
		this.fader = new TouchFader();
		this.scale = new TouchControlScale();
		this.textField = new TextField();
		this.textField.setPrefColumnCount(4);
		this.textField.maxWidthProperty().bind(this.textField.prefWidthProperty());
		this.textField.setAlignment(Pos.CENTER);
		this.frequencyLabel = new Label();
		this.frequencyLabel.setAlignment(Pos.CENTER);
		this.frequencyLabel.setMaxWidth(Double.MAX_VALUE);
		
		// Kept in a field so removeListeners can remove the same listener instance.
		this.frequencyListener = (o,ov,nv) -> this.updateFrequencyLabel(nv.doubleValue());
		this.labelConverter = new FrequencyLabelConverter();
		
		this.fader.setScale(this.scale);
		this.fader.setTextInput(this.textField);
		// Range changes trigger a tick rebuild. The bindings made in addListeners can fire these
		// too, but updateScale queues at most one rebuild.
		this.fader.minProperty().addListener(o -> this.updateScale());
		this.fader.maxProperty().addListener(o -> this.updateScale());
		this.fader.setTickLabelConverter(new SliderLabelConverter());
		
		this.scale.setMajorTickLength(45);
		this.scale.setMinorTickLength(37);
		this.scale.hPosProperty().set(HPos.LEFT);
		this.scale.alignmentProperty().set(TextAlignment.CENTER);
		this.scale.setShowTickLabels(false);
		
		this.scale.setMajorTickColor(Color.DARKGRAY);
		this.scale.setMinorTickColor(Color.LIGHTGRAY);
		
		this.addListeners(band);
		this.updateFrequencyLabel(band.getBand().getFrequency());
		this.updateScale();
		
		VBox container = new VBox(
				this.frequencyLabel,
				new StackPane(
						this.scale,
						this.fader),
				this.textField);
		
		container.getStyleClass().add("container");
		container.setSpacing(8);
		
		this.getChildren().setAll(container);
	}
	
	@Override
	public void dispose() {
		this.removeListeners(this.getSkinnable());
		super.dispose();
	}
	
	private void addListeners(GraphicEqBand band) {
		this.fader.minProperty().bind(band.getEq().minGainProperty());
		this.fader.maxProperty().bind(band.getEq().maxGainProperty());
		band.getBand().frequencyProperty().addListener(this.frequencyListener);
		// bindBidirectional first copies the band's gain into the fader, so the fader starts at
		// the band's current value.
		this.fader.valueProperty().bindBidirectional(band.getBand().gainProperty());
	}
	
	private void removeListeners(GraphicEqBand band) {
		this.fader.minProperty().unbind();
		this.fader.maxProperty().unbind();
		band.getBand().frequencyProperty().removeListener(this.frequencyListener);
		this.fader.valueProperty().unbindBidirectional(band.getBand().gainProperty());
	}
	
	private void updateFrequencyLabel(double newFrequency) {
		this.frequencyLabel.setText(this.labelConverter.toString(newFrequency));
	}
	
	private void updateScale() {
		if(this.scaleUpdate == null) {
		// The field is assigned inside the call, so the rebuild is marked pending before it runs.
		// doUpdateScale clears it first, so a range change during the rebuild queues another.
		Platform.runLater(this.scaleUpdate = this::doUpdateScale);
		}
	}
	
	private void doUpdateScale() {
		this.scaleUpdate = null;
		
		final int majorTickUnit = 12;
		final int minorTickUnit = 3;
		List<Double> majorTicks = new ArrayList<>();
		List<Double> minorTicks = new ArrayList<>();
		
		EqBase eq = this.getSkinnable().getEq();
		
		final double minGain = eq.getMinGain();
		final double maxGain = eq.getMaxGain();
		
		// The cast happens before the division, and int division truncates toward zero, so both
		// ends round toward 0 to a multiple of 12. Limits -20..20 give start -12 and end 12, while
		// -24..24 give -24 and 24.
		final int start = (int) Math.ceil(minGain) / majorTickUnit * majorTickUnit;
		final int end = (int) Math.floor(maxGain) / majorTickUnit * majorTickUnit;
		
		// With -24..24 the major ticks are -24, -12, 0, 12 and 24.
		for(int i = start; i <= end; i += majorTickUnit) {
			majorTicks.add(Double.valueOf(i));
		}
		
		// Minor ticks fall every 3 dB but skip multiples of 12: -12..12 gives -9, -6, -3, 3, 6 and
		// 9. Java's % yields 0 for negative multiples too, so those are skipped as well.
		for(int i = start; i <= end; i += minorTickUnit) {
			if(i % majorTickUnit != 0) {
			minorTicks.add(Double.valueOf(i));
			}
		}

		this.scale.getMajorTicks().setAll(majorTicks);
		this.scale.getMinorTicks().setAll(minorTicks);
	}
}
