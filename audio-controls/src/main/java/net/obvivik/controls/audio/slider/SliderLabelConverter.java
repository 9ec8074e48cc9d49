package net.obvivik.controls.audio.slider;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javafx.util.StringConverter;

/**
 * Formats a value with its sign and at most one decimal place, e.g. "+6", "-12.5". The decimal
 * point is always a dot, so fromString reads back what toString writes.
 */
public class SliderLabelConverter extends StringConverter<Double> {

	/**
	 * Zero prints as "+0". Rounding is DecimalFormat's default HALF_EVEN, so 2.25 gives "+2.2".
	 */
	private final DecimalFormat format = new DecimalFormat("+0.#;-0.#", DecimalFormatSymbols.getInstance(Locale.ROOT));

	@Override
	public String toString(Double value) {
		return this.format.format(value);
	}

	/**
	 * Text that is no number throws NumberFormatException.
	 */
	@Override
	public Double fromString(String string) {
		// Double.parseDouble accepts the leading '+' that toString writes.
		return Double.parseDouble(string);
	}
}
