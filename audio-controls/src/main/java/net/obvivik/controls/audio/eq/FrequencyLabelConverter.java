package net.obvivik.controls.audio.eq;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javafx.util.StringConverter;

/**
 * Formats a frequency in Hz below 1000 ("48.6") and in kHz with a "k" from 1000 on ("1k",
 * "12.5k"), with at most one decimal place. fromString reads both forms back.
 */
public class FrequencyLabelConverter extends StringConverter<Double> {

	/**
	 * Locale.ROOT always writes a dot as the decimal separator, so Double.parseDouble in
	 * fromString reads the text back in any default locale.
	 */
	private final DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.ROOT));

	@Override
	public String toString(Double frequency) {
		// A null frequency throws NullPointerException on unboxing. Values from 999.95 up to 1000
		// round to "1000" here, without the "k".
		if (frequency < 1000) {
			return this.format.format(frequency);
		}
		return this.format.format(frequency / 1000) + "k";
	}

	/**
	 * Text that is no number, with or without the "k", throws NumberFormatException.
	 */
	@Override
	public Double fromString(String string) {
		if (string.endsWith("k")) {
			return Double.parseDouble(string.substring(0, string.length() - 1)) * 1000;
		}
		return Double.parseDouble(string);
	}
}
