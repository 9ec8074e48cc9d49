package net.obvivik.controls.audio.example;

import javafx.application.Application;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import net.obvivik.controls.audio.eq.GraphicEQ;
import net.obvivik.controls.audio.meter.BarMeter;
import net.obvivik.controls.audio.meter.MeterLabelConverter;
import net.obvivik.controls.audio.scale.TouchControlScale;
import net.obvivik.controls.audio.slider.PotiSlider;

/**
 * Shows the controls in one window: an 8 band graphic EQ, and a bar meter with its scale and label
 * that a poti slider drives.
 */
public class AudioControlsExample extends Application {

	public static void main(String[] args) {
		launch(args);
	}

	@Override
	public void start(Stage stage) {

		GraphicEQ eq = new GraphicEQ();
		eq.setBandCount(8);
		eq.setActive(true);

		MeterLabelConverter meterLabelConverter = new MeterLabelConverter();
		// This is the same -91 as the scale's lowest major tick.
		meterLabelConverter.setNegativeInfinity(-91);

		TouchControlScale scale = new TouchControlScale();
		scale.getMajorTicks().setAll(0d, -6d, -12d, -24d, -48d, -91d);
		scale.setHPos(HPos.LEFT);
		scale.setPrefWidth(40);

		Label meterLabel = new Label();
		BarMeter meter = new BarMeter();
		meter.setLabelConverter(meterLabelConverter);
		meter.setLabel(meterLabel);
		// One converter serves both the label and the ticks, so both read the same.
		meter.setTickLabelConverter(meterLabelConverter);
		meter.setScale(scale);
		meter.setAutoFallback(true);

		// Turning the poti sets the meter's value and raises its peak.
		TextField potiText = new TextField();
		potiText.setPrefColumnCount(4);
		PotiSlider poti = new PotiSlider();
		// The poti takes the meter's range so that every poti value lies inside the meter's range.
		poti.setMin(meter.getMin());
		poti.setMax(meter.getMax());
		poti.setDefaultValue(-12);
		poti.setTextInput(potiText);
		poti.valueProperty().addListener((observable, oldValue, newValue) -> {
			meter.setValue(newValue.doubleValue());
			// The peak only ever rises here. Turning from -6 down to -24 leaves the peak at -6.
			meter.setPeakValue(Math.max(meter.getPeakValue(), newValue.doubleValue()));
		});
		// This runs after the listener is attached, so if it changes the value, the meter follows
		// it.
		poti.setValue(meter.getMin());

		VBox meterColumn = new VBox(8, meterLabel, new HBox(4, meter, scale));
		VBox potiColumn = new VBox(8, poti, potiText);
		potiColumn.setAlignment(Pos.TOP_CENTER);

		HBox root = new HBox(24, eq, meterColumn, potiColumn);
		root.setPadding(new Insets(16));

		stage.setTitle("Audio controls");
		// The EQ builds its columns on a later pulse, so the window is not sized to its content.
		stage.setScene(new Scene(root, 760, 460));
		stage.show();
	}
}
