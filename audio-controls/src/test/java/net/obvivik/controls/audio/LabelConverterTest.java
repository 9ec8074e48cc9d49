/*
 * Checks the slider, frequency and meter label converters in both directions: toString on sample
 * values, fromString on the texts toString writes, and rejection of text that is no number.
 */
package net.obvivik.controls.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import net.obvivik.controls.audio.eq.FrequencyLabelConverter;
import net.obvivik.controls.audio.meter.MeterLabelConverter;
import net.obvivik.controls.audio.slider.SliderLabelConverter;

class LabelConverterTest {

	@Test
	void sliderLabelsKeepTheSignAndOneDecimal() {
		SliderLabelConverter converter = new SliderLabelConverter();
		assertEquals("+6", converter.toString(6d));
		// The "0.#" pattern rounds -12.54 to one decimal, and the negative subpattern writes the
		// minus.
		assertEquals("-12.5", converter.toString(-12.54));
		// Double.parseDouble accepts the leading plus that toString writes.
		assertEquals(6, converter.fromString("+6"));
		assertEquals(-12.5, converter.fromString("-12.5"));
		assertThrows(NumberFormatException.class, () -> converter.fromString("x"));
	}

	@Test
	void frequencyLabelsSwitchToKilohertzAt1000() {
		FrequencyLabelConverter converter = new FrequencyLabelConverter();
		assertEquals("48.6", converter.toString(48.63));
		// 999 is still written in Hz; 1000 becomes 1, and "0.#" drops the empty decimal.
		assertEquals("999", converter.toString(999d));
		assertEquals("1k", converter.toString(1000d));
		assertEquals("12.5k", converter.toString(12500d));
		assertEquals(12500, converter.fromString("12.5k"));
		assertEquals(48.6, converter.fromString("48.6"));
		// A lone "k" leaves no number in front of the suffix, so parsing throws.
		assertThrows(NumberFormatException.class, () -> converter.fromString("k"));
	}

	@Test
	void meterLabelsDropTheSignAndShowInfinityAtTheFloor() {
		MeterLabelConverter converter = new MeterLabelConverter();
		// Values at or below this floor all print as the same infinity symbol, and fromString maps
		// that symbol with a minus back to the floor.
		converter.setNegativeInfinity(-91);
		assertEquals("12.3", converter.toString(-12.34));
		assertEquals("\u221E", converter.toString(-91d));
		assertEquals("\u221E", converter.toString(-100d));
		assertEquals("90.9", converter.toString(-90.9));
		assertEquals(-91, converter.fromString("-\u221E"));
		assertEquals(12.3, converter.fromString("12.3"));
	}
}
