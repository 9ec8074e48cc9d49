/*
 * Drives a PotiSlider spanning -20 to 20 with synthetic mouse, key, touch, scroll and action
 * events fired straight at its nodes, and checks its value, its touched flag and its text field. A
 * fresh slider is built in a 100 by 100 scene before each test, and every test body runs on the FX
 * thread. The expected numbers show that 500 pixels of drag or scroll span the whole range of 40,
 * and that holding shift divides each change by ten.
 */
package net.obvivik.controls.audio.slider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.input.TouchEvent;
import javafx.scene.input.TouchPoint;

import net.obvivik.controls.audio.FxThread;

class PotiSliderTest {

	/**
	 * Both fields are replaced before each test, so no state carries over between tests.
	 */
	private PotiSlider slider;
	private TextField textField;

	@BeforeEach
	void showSlider() {
		FxThread.run(() -> {
			this.slider = new PotiSlider();
			this.slider.setMin(-20);
			this.slider.setMax(20);
			this.textField = new TextField();
			this.slider.setTextInput(this.textField);
			// The scene lets applyCss create the skin, which the layout and the lookups of skin
			// nodes need.
			new Scene(this.slider, 100, 100);
			this.slider.applyCss();
			this.slider.layout();
		});
	}

	private static void mouse(Node node, EventType<MouseEvent> type, double x, double y, int clickCount) {
		// All modifier flags are false and the event is not marked synthesized, so the slider
		// treats it as a real mouse event; shift has to come from a separate key event.
		Event.fireEvent(node, new MouseEvent(type, x, y, x, y, MouseButton.PRIMARY, clickCount, false, false, false, false, true, false, false,
				false, false, false, null));
	}

	private void key(EventType<KeyEvent> type, KeyCode code) {
		// Character and text are empty; only the key code is needed here.
		Event.fireEvent(this.slider, new KeyEvent(type, "", "", code, false, false, false, false));
	}

	@Test
	void dragUpwardRaisesTheValueByDragOverPixelRange() {
		FxThread.run(() -> {
			mouse(this.slider, MouseEvent.MOUSE_PRESSED, 50, 60, 1);
			// Pressing marks the slider touched until the release below.
			assertTrue(this.slider.isTouched());
			// 50 of 500 pixels is a tenth of the range of 40.
			mouse(this.slider, MouseEvent.MOUSE_DRAGGED, 50, 10, 1);
			assertEquals(4, this.slider.getValue(), 1e-9);

			// With shift held, the next 50 pixels up (from 10 to -40) add only 0.4 instead of 4.
			this.key(KeyEvent.KEY_PRESSED, KeyCode.SHIFT);
			mouse(this.slider, MouseEvent.MOUSE_DRAGGED, 50, -40, 1);
			assertEquals(4.4, this.slider.getValue(), 1e-9);
			mouse(this.slider, MouseEvent.MOUSE_RELEASED, 50, -40, 1);
			// Releasing the button clears the touched flag.
			assertFalse(this.slider.isTouched());
		});
	}

	@Test
	void indicatorStandsOnTheKnobInAPaddedArea() {
		FxThread.run(() -> {
			// Top padding of 20 pushes the knob down by 20; the indicator must follow it rather
			// than stay at the top of the slider.
			this.slider.setStyle("-fx-padding: 20 0 0 0");
			this.slider.applyCss();
			this.slider.layout();
			Bounds knob = this.slider.lookup(".poti").getBoundsInParent();
			Bounds indicator = this.slider.lookup(".indicator").getBoundsInParent();
			assertEquals(20, knob.getMinY(), 1e-9);
			assertEquals(knob.getMinY(), indicator.getMinY(), 1e-9);
			assertEquals(knob.getCenterX(), indicator.getCenterX(), 1e-9);
		});
	}

	private void touch(EventType<TouchEvent> type, int id, double y, int touchCount) {
		// Every listed point is this same point, so only the count of points changes between
		// calls.
		TouchPoint point = new TouchPoint(id, TouchPoint.State.STATIONARY, 50, y, 50, y, this.slider, null);
		List<TouchPoint> points = Collections.nCopies(touchCount, point);
		Event.fireEvent(this.slider, new TouchEvent(type, point, points, 1, false, false, false, false));
	}

	@Test
	void touchPointsMoveByTheirOwnDeltasAndKeepTheSliderTouched() {
		FxThread.run(() -> {
			// Point 1 starts at y 80 and point 2 at y 20.
			this.touch(TouchEvent.TOUCH_PRESSED, 1, 80, 1);
			this.touch(TouchEvent.TOUCH_PRESSED, 2, 20, 2);
			// Point 2 moves from 20 to -30, 50 pixels up, giving 4.
			this.touch(TouchEvent.TOUCH_MOVED, 2, -30, 2);
			assertEquals(4, this.slider.getValue(), 1e-9);
			// Point 1 moves from 80 to 30, again 50 up, adding 4 to reach 8; each delta is
			// measured from that point's own last y.
			this.touch(TouchEvent.TOUCH_MOVED, 1, 30, 2);
			assertEquals(8, this.slider.getValue(), 1e-9);

			// The mouse events that JavaFX makes from touches are skipped.
			Event.fireEvent(this.slider, new MouseEvent(MouseEvent.MOUSE_DRAGGED, 50, -500, 50, -500, MouseButton.PRIMARY, 1, false, false, false,
					false, true, false, false, true, false, false, null));
			assertEquals(8, this.slider.getValue(), 1e-9);

			// With two touches reported, lifting one keeps the slider touched; only the last
			// release, with one touch, clears it.
			this.touch(TouchEvent.TOUCH_RELEASED, 2, -30, 2);
			assertTrue(this.slider.isTouched());
			this.touch(TouchEvent.TOUCH_RELEASED, 1, 30, 1);
			assertFalse(this.slider.isTouched());
		});
	}

	@Test
	void arrowKeysStepAndSnapToWholeNumbers() {
		FxThread.run(() -> {
			// Unshifted UP from 2.5 lands on 3 and DOWN from 2.5 on 2, the next whole number in
			// the key's direction.
			this.slider.setValue(2.5);
			this.key(KeyEvent.KEY_PRESSED, KeyCode.UP);
			assertEquals(3, this.slider.getValue());
			this.slider.setValue(2.5);
			this.key(KeyEvent.KEY_PRESSED, KeyCode.DOWN);
			assertEquals(2, this.slider.getValue());

			// With shift, UP from 2 moves only 0.1 and is not snapped.
			this.key(KeyEvent.KEY_PRESSED, KeyCode.SHIFT);
			this.key(KeyEvent.KEY_PRESSED, KeyCode.UP);
			assertEquals(2.1, this.slider.getValue(), 1e-9);
			// After shift is released, UP from 2.1 snaps to 3 again.
			this.key(KeyEvent.KEY_RELEASED, KeyCode.SHIFT);
			this.key(KeyEvent.KEY_PRESSED, KeyCode.UP);
			assertEquals(3, this.slider.getValue());
		});
	}

	@Test
	void scrollMovesAndDoubleClickResetsTheValue() {
		FxThread.run(() -> {
			Event.fireEvent(this.slider, new ScrollEvent(ScrollEvent.SCROLL, 50, 50, 50, 50, false, false, false, false, false, false, 0, 40, 0, 40,
					ScrollEvent.HorizontalTextScrollUnits.NONE, 0, ScrollEvent.VerticalTextScrollUnits.NONE, 0, 0, null));
			// 40 / 4 = 10 pixels of 500 is a fiftieth of the range of 40.
			assertEquals(0.8, this.slider.getValue(), 1e-9);

			// A single click leaves the value alone; only a click count of 2 resets it to the
			// default.
			this.slider.setDefaultValue(-5);
			mouse(this.slider, MouseEvent.MOUSE_CLICKED, 50, 50, 1);
			assertEquals(0.8, this.slider.getValue(), 1e-9);
			mouse(this.slider, MouseEvent.MOUSE_CLICKED, 50, 50, 2);
			assertEquals(-5, this.slider.getValue());
		});
	}

	@Test
	void enterInTheTextFieldAppliesNumbersOnly() {
		FxThread.run(() -> {
			// Enter applies the parsed number and rewrites the field in the slider's format.
			this.textField.setText("7");
			this.textField.fireEvent(new ActionEvent());
			assertEquals(7, this.slider.getValue());
			assertEquals("7.0", this.textField.getText());

			// Text that does not parse leaves the value unchanged.
			this.textField.setText("abc");
			this.textField.fireEvent(new ActionEvent());
			assertEquals(7, this.slider.getValue());
		});
		// The text is put back on a later pulse.
		assertEquals("7.0", FxThread.call(this.textField::getText));

		FxThread.run(() -> {
			// While the slider is touched, Enter in the field does not change the value.
			this.slider.touchedProperty().set(true);
			this.textField.setText("5");
			this.textField.fireEvent(new ActionEvent());
			assertEquals(7, this.slider.getValue());
		});
	}
}
