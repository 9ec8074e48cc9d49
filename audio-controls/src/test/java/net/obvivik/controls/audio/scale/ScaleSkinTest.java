/*
 * Checks that a TouchControlScale attached to a BarMeter places one line per tick at heights taken
 * from the meter's range, and labels ticks through the meter's tick label converter. The scene is
 * built and laid out by hand on the FX thread, then the scale's children are read back by type.
 */
package net.obvivik.controls.audio.scale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.layout.HBox;
import javafx.scene.shape.Line;
import javafx.scene.text.Text;

import net.obvivik.controls.audio.FxThread;
import net.obvivik.controls.audio.meter.BarMeter;
import net.obvivik.controls.audio.meter.MeterLabelConverter;

class ScaleSkinTest {

	/**
	 * Keeps child order, so the lines and texts come back in the order the ticks were listed.
	 */
	private static <T extends Node> List<T> nodes(TouchControlScale scale, Class<T> type) {
		return scale.getChildrenUnmodifiable().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
	}

	@Test
	void ticksFollowTheMetersRangeAndLabelsFollowTheConverter() {
		FxThread.run(() -> {
			BarMeter meter = new BarMeter();
			TouchControlScale scale = new TouchControlScale();
			// In a 100 pixel tall scale the expected y values of 100, 50 and 0 mean -91 maps to
			// the bottom and 0 to the top.
			scale.getMajorTicks().setAll(-91d, -45.5d, 0d);
			meter.setScale(scale);
			meter.setTickLabelConverter(new MeterLabelConverter());
			HBox root = new HBox(meter, scale);
			// The scene sizes the root to 60 by 100 pixels; applyCss and layout then run at once,
			// since no window is shown to trigger them.
			new Scene(root, 60, 100);
			root.applyCss();
			root.layout();

			List<Line> lines = nodes(scale, Line.class);
			assertEquals(3, lines.size());
			assertEquals(100, lines.get(0).getStartY(), 1e-9);
			assertEquals(50, lines.get(1).getStartY(), 1e-9);
			assertEquals(0, lines.get(2).getStartY(), 1e-9);
			// hPos RIGHT: the ticks end at the scale's right edge.
			assertEquals(scale.getWidth(), lines.get(0).getStartX() + scale.getMajorTickLength(), 1e-9);
			// The expected labels carry no minus sign, so the converter, not the scale, decides
			// the text.
			assertEquals(List.of("91", "45.5", "0"), nodes(scale, Text.class).stream().map(Text::getText).collect(Collectors.toList()));

			// A single layout pass should drop every label and add one minor line: 3 major plus 1
			// minor gives 4.
			scale.setShowTickLabels(false);
			scale.getMinorTicks().add(-10d);
			root.layout();
			assertEquals(0, nodes(scale, Text.class).size());
			assertEquals(4, nodes(scale, Line.class).size());
		});
	}
}
