/*
 * Drives a GraphicEQ on the FX thread: its skin's column of label, fader and text field for each
 * band, the link between bandCount and the band list, reset, clamping to the EQ's ranges and the
 * bypassed pseudo-class. What a skin builds or puts back on a later pulse is checked in a
 * following FxThread call, since each call waits for the code queued ahead of it.
 */
package net.obvivik.controls.audio.eq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import net.obvivik.controls.audio.EQ.Band;
import net.obvivik.controls.audio.FxThread;
import net.obvivik.controls.audio.fader.TouchFader;

class GraphicEqTest {

	/**
	 * The event is not synthesized, so MultiTouchHelper handles it; x and y serve as scene
	 * coordinates, and only y matters to a vertical fader.
	 */
	private static void mouse(Node node, EventType<MouseEvent> type, double y) {
		Event.fireEvent(node, new MouseEvent(type, 10, y, 10, y, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false,
				false, false, null));
	}

	@Test
	void columnsShowTheBandsAndDriveTheirGain() {
		GraphicEQ eq = FxThread.call(() -> {
			GraphicEQ graphicEq = new GraphicEQ();
			// The scene gives the EQ its 600 by 500 size for layout without showing a window.
			new Scene(graphicEq, 600, 500);
			graphicEq.applyCss();
			graphicEq.setBandCount(4);
			return graphicEq;
		});
		// The skins build their columns and ticks on later pulses.
		FxThread.run(() -> {
			eq.applyCss();
			eq.layout();
		});
		FxThread.run(() -> {
			List<String> labels = eq.lookupAll(".label").stream().map(label -> ((Label) label).getText()).collect(Collectors.toList());
			// The labels equal 20 · 1200^r for r = 0.125, 0.375, 0.625 and 0.875, the ratios
			// asserted by resetSpreadsTheBandsAlongTheFrequencyCurve on a 20 Hz to 24 kHz
			// logarithmic curve: e.g. 20 · 1200^0.625 ≈ 1680, written "1.7k".
			assertEquals(List.of("48.5", "285.6", "1.7k", "9.9k"), labels);

			TouchFader fader = (TouchFader) eq.lookupAll(".fader").iterator().next();
			Band band = eq.getBands().get(0);
			// Pressing at 200 and dragging to 150 moves the cap up 50 pixels, a ratio change of 50
			// / height in TouchFaderSkin; the expected gain assumes a start at 0 and a 48 dB span.
			mouse(fader, MouseEvent.MOUSE_PRESSED, 200);
			mouse(fader, MouseEvent.MOUSE_DRAGGED, 150);
			mouse(fader, MouseEvent.MOUSE_RELEASED, 150);
			assertEquals(50 / fader.getHeight() * 48, band.getGain(), 1e-9);

			TextField textField = (TextField) eq.lookupAll(".text-field").iterator().next();
			textField.setText("6");
			// The action event commits the typed text; "x" fails to parse with
			// SliderLabelConverter, so the gain stays at 6.
			textField.fireEvent(new ActionEvent());
			assertEquals(6, band.getGain());
			textField.setText("x");
			textField.fireEvent(new ActionEvent());
			assertEquals(6, band.getGain());
		});
		// The text is put back on a later pulse.
		assertEquals("+6", FxThread.call(() -> ((TextField) eq.lookupAll(".text-field").iterator().next()).getText()));
		FxThread.run(() -> {
			TouchFader fader = (TouchFader) eq.lookupAll(".fader").iterator().next();
			Band band = eq.getBands().get(0);
			band.setGain(-12);
			eq.layout();
			assertEquals(-12, fader.getValue());
			Node cap = fader.lookup(".cap");
			// -12 in a -24..+24 range is ratio 0.25, and higher values stand higher, so the cap's
			// centre sits three quarters of the height down from the top.
			assertEquals(fader.getHeight() * 0.75, cap.getLayoutY() + cap.getLayoutBounds().getHeight() / 2, 1e-9);
		});
		assertEquals("-12", FxThread.call(() -> ((TextField) eq.lookupAll(".text-field").iterator().next()).getText()));
	}

	@Test
	void bandCountAndBandListFollowEachOther() {
		FxThread.run(() -> {
			EqBase eq = new GraphicEQ();
			eq.setBandCount(4);
			// Copied because subList is a view of the list that the next call changes; shrinking
			// the count drops bands from the front and keeps the last two.
			List<Band> lastTwo = List.copyOf(eq.getBands().subList(2, 4));
			eq.setBandCount(2);
			assertEquals(lastTwo, eq.getBands());

			// Adding to or removing from the band list updates bandCount as well.
			eq.getBands().add(new EqBand(eq));
			assertEquals(3, eq.getBandCount());
			eq.getBands().remove(0);
			assertEquals(2, eq.getBandCount());
		});
	}

	@Test
	void resetSpreadsTheBandsAlongTheFrequencyCurve() {
		FxThread.run(() -> {
			EqBase eq = new GraphicEQ();
			eq.setBandCount(4);
			eq.getBands().get(1).setGain(5);
			eq.getBands().get(2).setFrequency(100);
			eq.reset();
			// Reset puts band i at ratio (i + 0.5) / 4, the centre of its quarter, with gain 0,
			// undoing both changes made above.
			double[] ratios = { 0.125, 0.375, 0.625, 0.875 };
			for (int i = 0; i < 4; i++) {
				Band band = eq.getBands().get(i);
				assertEquals(ratios[i], eq.getFrequencyCurve().toInternalRatio(band.getFrequency()), 1e-9);
				assertEquals(0, band.getGain());
			}
		});
	}

	@Test
	void bandsClampToTheEqRanges() {
		FxThread.run(() -> {
			EqBase eq = new GraphicEQ();
			Band band = new EqBand(eq);
			band.setGain(30);
			// 30 falls to the top gain 24, 5 Hz rises to the 20 Hz floor and Q 1000 falls to 100.
			band.setFrequency(5);
			band.setQ(1000);
			assertEquals(24, band.getGain());
			assertEquals(20, band.getFrequency());
			assertEquals(100, band.getQ());
			// A later set clamps to the lowered minimum.
			eq.setMinGain(-12);
			band.setGain(-20);
			assertEquals(-12, band.getGain());
		});
	}

	@Test
	void inactiveEqIsBypassed() {
		FxThread.run(() -> {
			PseudoClass bypassed = PseudoClass.getPseudoClass("bypassed");
			EqBase eq = new GraphicEQ();
			// A new EQ is not active and so starts bypassed.
			assertTrue(eq.getPseudoClassStates().contains(bypassed));
			eq.setActive(true);
			assertFalse(eq.getPseudoClassStates().contains(bypassed));
			eq.setActive(false);
			assertTrue(eq.getPseudoClassStates().contains(bypassed));
		});
	}
}
