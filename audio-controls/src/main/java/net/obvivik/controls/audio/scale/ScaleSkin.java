package net.obvivik.controls.audio.scale;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Orientation;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.SkinBase;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Line;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.util.StringConverter;

import net.obvivik.controls.audio.Curve;
import net.obvivik.controls.audio.utils.LinearCurve;

/**
 * Draws a {@link TouchControlScale}: a line for each major and minor tick, placed along the scale
 * by the scale's curve, and a label for each major tick while tick labels are shown. The lines and
 * labels are rebuilt on every layout and are not managed, so adding them requests no new layout.
 */
public class ScaleSkin extends SkinBase<TouchControlScale> {

	/**
	 * Any watched property change only requests a layout; all drawing happens in layoutChildren.
	 */
	private final Consumer<ObservableValue<?>> redrawListener = o -> this.getSkinnable().requestLayout();

	/**
	 * The curve whose min and max are listened to, so the listeners can move to a new curve.
	 */
	private Curve curve;

	/**
	 * Listeners registered here are removed by SkinBase.dispose().
	 */
	public ScaleSkin(TouchControlScale scale) {
		super(scale);

		// Invalidation listeners on the tick lists fire on any add, remove or replace.
		this.registerInvalidationListener(scale.getMajorTicks(), o -> scale.requestLayout());
		this.registerInvalidationListener(scale.getMinorTicks(), o -> scale.requestLayout());
		this.registerChangeListener(scale.curveProperty(), o -> this.curveChanged());

		List<ObservableValue<?>> properties = List.of(scale.majorTickLengthProperty(), scale.minorTickLengthProperty(),
				scale.alignmentProperty(), scale.orientationProperty(), scale.hPosProperty(), scale.vPosProperty(),
				scale.topInsetProperty(), scale.rightInsetProperty(), scale.bottomInsetProperty(), scale.leftInsetProperty(),
				scale.showTickLabelsProperty(), scale.majorTickColorProperty(), scale.minorTickColorProperty(),
				scale.tickLabelColorProperty(), scale.tickLabelConverterProperty());
		for (ObservableValue<?> property : properties) {
			this.registerChangeListener(property, this.redrawListener);
		}

		// Called once here so the initial curve's min and max are watched too.
		this.curveChanged();
	}

	private void curveChanged() {
		if (this.curve != null) {
			// Removes every change listener this skin registered on those properties, so a
			// replaced curve no longer triggers redraws.
			this.unregisterChangeListeners(this.curve.minProperty());
			this.unregisterChangeListeners(this.curve.maxProperty());
		}

		this.curve = this.getSkinnable().getCurve();

		if (this.curve != null) {
			this.registerChangeListener(this.curve.minProperty(), this.redrawListener);
			this.registerChangeListener(this.curve.maxProperty(), this.redrawListener);
		}
		this.getSkinnable().requestLayout();
	}

	@Override
	protected void layoutChildren(double contentX, double contentY, double contentWidth, double contentHeight) {

		TouchControlScale scale = this.getSkinnable();
		boolean vertical = scale.getOrientation() == Orientation.VERTICAL;

		double left = contentX + scale.getLeftInset();
		double top = contentY + scale.getTopInset();
		double right = contentX + contentWidth - scale.getRightInset();
		double bottom = contentY + contentHeight - scale.getBottomInset();

		// Larger values stand higher on a vertical scale and further right on a horizontal one.
		Curve screenCurve = vertical ? new LinearCurve(top, bottom, true) : new LinearCurve(left, right, false);

		// Across the scale, ticks start at the left or top edge (0), the right or bottom edge (1)
		// or the centre (0.5).
		double position = vertical ? this.position(scale.getHPos()) : this.position(scale.getVPos());
		double acrossStart = vertical ? left : top;
		double acrossEnd = vertical ? right : bottom;

		List<Node> nodes = new ArrayList<>();

		for (Double tick : scale.getMinorTicks()) {
			double at = scale.getCurve().convert(tick, screenCurve);
			nodes.add(this.line(vertical, at, acrossStart, acrossEnd, position, scale.getMinorTickLength(), scale.getMinorTickColor()));
		}

		double majorLength = scale.getMajorTickLength();
		// Labels stand in the band beside the major ticks, or across the whole scale when the ticks
		// are centred.
		double bandStart = position == 0 ? acrossStart + majorLength : acrossStart;
		double bandEnd = position == 1 ? acrossEnd - majorLength : acrossEnd;
		double alignment = this.position(scale.getAlignment());
		StringConverter<Double> converter = scale.getTickLabelConverter();

		for (Double tick : scale.getMajorTicks()) {
			double at = scale.getCurve().convert(tick, screenCurve);
			nodes.add(this.line(vertical, at, acrossStart, acrossEnd, position, majorLength, scale.getMajorTickColor()));

			if (!scale.isShowTickLabels()) {
				continue;
			}

			// Without a converter the raw Double text is shown, for example "-12.0".
			Text label = new Text(converter == null ? String.valueOf(tick) : converter.toString(tick));
			label.setFill(scale.getTickLabelColor());
			label.setManaged(false);
			double width = label.getLayoutBounds().getWidth();
			double height = label.getLayoutBounds().getHeight();
			if (vertical) {
				// Alignment 0 puts the label at the band's start, 1 flush with its end; it is
				// centred on the tick vertically.
				label.relocate(bandStart + alignment * (bandEnd - bandStart - width), at - height / 2);
			} else {
				// Alignment 0.5 centres the label on the tick; it is centred across the band.
				label.relocate(at - alignment * width, bandStart + (bandEnd - bandStart - height) / 2);
			}
			nodes.add(label);
		}

		// Replaces all lines and labels from the previous layout.
		this.getChildren().setAll(nodes);
	}

	private Line line(boolean vertical, double at, double acrossStart, double acrossEnd, double position, double length, Paint color) {
		// Example: across 0..40, tick length 10 and position 0.5 give a line from 15 to 25.
		double from = acrossStart + position * (acrossEnd - acrossStart - length);
		Line line = vertical ? new Line(from, at, from + length, at) : new Line(at, from, at, from + length);
		line.setStroke(color);
		line.setManaged(false);
		return line;
	}

	private double position(HPos hPos) {
		switch (hPos) {
		case LEFT:
			return 0;
		case CENTER:
			return 0.5;
		default:
			return 1;
		}
	}

	/**
	 * Baseline counts as bottom, as a tick has no text baseline.
	 */
	private double position(VPos vPos) {
		switch (vPos) {
		case TOP:
			return 0;
		case CENTER:
			return 0.5;
		default:
			return 1;
		}
	}

	/**
	 * Justified labels are aligned left, as a single line has nothing to justify.
	 */
	private double position(TextAlignment alignment) {
		switch (alignment) {
		case CENTER:
			return 0.5;
		case RIGHT:
			return 1;
		default:
			return 0;
		}
	}
}
