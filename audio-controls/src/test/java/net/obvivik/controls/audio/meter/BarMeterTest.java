/*
 * Checks BarMeter on the FX thread: how the value sets the bar's clip and the label text, how
 * padding insets the bar and the clip strip, the clip latch that a mouse release on the label
 * clears, and the timing of auto fallback. Each test starts from a fresh 20 by 100 meter, with a
 * label and a MeterLabelConverter, laid out in the BeforeEach.
 */
package net.obvivik.controls.audio.meter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javafx.css.PseudoClass;
import javafx.event.Event;
import javafx.geometry.Bounds;
import javafx.geometry.Orientation;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Rectangle;

import net.obvivik.controls.audio.FxThread;

class BarMeterTest {

	private static final PseudoClass CLIPPED = PseudoClass.getPseudoClass("clipped");

	private BarMeter meter;
	private Label label;

	@BeforeEach
	void showMeter() {
		FxThread.run(() -> {
			this.meter = new BarMeter();
			this.label = new Label();
			this.meter.setLabelConverter(new MeterLabelConverter());
			this.meter.setLabel(this.label);
			new Scene(this.meter, 20, 100);
			this.meter.applyCss();
			this.meter.layout();
		});
	}

	@Test
	void valueSetsTheBarAndTheLabel() {
		FxThread.run(() -> {
			this.meter.setValue(-45.5);
			this.meter.layout();
			Rectangle barClip = (Rectangle) this.meter.lookup(".bar").getClip();
			// -45.5 lies half way between the floor -91 and 0, so the clip keeps the lower 50 of
			// the 100 pixels.
			assertEquals(50, barClip.getY(), 1e-9);
			assertEquals(50, barClip.getHeight(), 1e-9);
			// The label shows the value through MeterLabelConverter, which drops the sign.
			assertEquals("45.5", this.label.getText());
		});
	}

	@Test
	void paddingInsetsTheBarAndTheClipStripOnce() {
		FxThread.run(() -> {
			BarMeter padded = new BarMeter();
			// The same meter is laid out horizontally and then vertically, so the bar follows a
			// change of orientation.
			padded.setOrientation(Orientation.HORIZONTAL);
			padded.setStyle("-fx-padding: 10");
			new Scene(padded, 220, 40);
			padded.setValue(-45.5);
			padded.setPeakValue(0);
			padded.applyCss();
			padded.layout();
			// The content box is x 10..210 and y 10..30, and -45.5 lies half way.
			Bounds bar = padded.lookup(".bar").getBoundsInParent();
			assertEquals(10, bar.getMinX(), 1e-9);
			assertEquals(110, bar.getMaxX(), 1e-9);
			// The clip strip ends at the content edge 210, not at 220, so the padding is counted
			// once.
			assertEquals(210, padded.lookup(".clip").getBoundsInParent().getMaxX(), 1e-9);

			padded.setOrientation(Orientation.VERTICAL);
			padded.layout();
			bar = padded.lookup(".bar").getBoundsInParent();
			// Vertically the content spans y 10..30, and half of it from the bottom is 20..30.
			assertEquals(20, bar.getMinY(), 1e-9);
			assertEquals(30, bar.getMaxY(), 1e-9);
		});
	}

	@Test
	void clipLatchesUntilAMouseReleaseOnTheLabel() {
		FxThread.run(() -> {
			// A peak of 0 clips, and the lower peak that follows leaves the clip set.
			this.meter.setPeakValue(0);
			this.meter.setPeakValue(-30);
			assertTrue(this.meter.isClipped());
			assertTrue(this.meter.getPseudoClassStates().contains(CLIPPED));
			assertTrue(this.label.getPseudoClassStates().contains(CLIPPED));

			// The release is not synthesized and reports no button held down.
			Event.fireEvent(this.label, new MouseEvent(MouseEvent.MOUSE_RELEASED, 5, 5, 5, 5, MouseButton.PRIMARY, 1, false, false, false, false,
					false, false, false, false, false, false, null));
			assertFalse(this.meter.isClipped());
			assertFalse(this.label.getPseudoClassStates().contains(CLIPPED));
		});
	}

	@Test
	void autoFallbackLowersTheValueAfterItsHoldAndKeepsAHeldPeak() throws InterruptedException {
		FxThread.run(() -> {
			this.meter.setHold(50);
			this.meter.setFallback(1000);
			this.meter.setPeakHold(60000);
			this.meter.setValue(-10);
			this.meter.setPeakValue(-5);
		});
		// With auto fallback off, the value stays even though the hold has long passed.
		Thread.sleep(200);
		assertEquals(-10, FxThread.call(this.meter::getValue));

		FxThread.run(() -> this.meter.setAutoFallback(true));
		// Polls at most 50 times, 20 ms apart, until the value reaches the floor of -91.
		for (int i = 0; i < 50 && FxThread.call(this.meter::getValue) > -91; i++) {
			Thread.sleep(20);
		}
		// A further wait shows the value rests at the floor instead of falling past it.
		Thread.sleep(100);
		assertEquals(-91, FxThread.call(this.meter::getValue));
		// The peak is untouched, since its hold far outlasts the test.
		assertEquals(-5, FxThread.call(this.meter::getPeakValue));
		FxThread.run(() -> this.meter.setAutoFallback(false));
	}
}
