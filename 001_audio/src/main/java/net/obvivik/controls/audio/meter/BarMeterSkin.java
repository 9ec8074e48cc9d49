package net.obvivik.controls.audio.meter;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

import net.obvivik.controls.audio.utils.ScreenCurve;

/**
 * Stacks the bar, the peak marker and the clip indicator in that order. Bar and peak fill the
 * whole area, and rectangle clips show only the part for the current value.
 */
public class BarMeterSkin extends SkinBase<BarMeter> {

	private final Region bar = new Region();
	private final Region peak = new Region();
	private final Region clip = new Region();

	private final Rectangle barClip = new Rectangle();
	private final Rectangle peakClip = new Rectangle();

	private final ScreenCurve screenCurve;

	public BarMeterSkin(BarMeter barMeter) {

		super(barMeter);

		this.screenCurve = new ScreenCurve(barMeter, barMeter.orientationProperty());

		this.bar.getStyleClass().add("bar");
		this.peak.getStyleClass().add("peak");
		this.clip.getStyleClass().add("clip");

		// The clip rectangles need an opaque fill, otherwise nothing of the clipped region would
		// show.
		this.barClip.setFill(Color.WHITE);
		this.peakClip.setFill(Color.WHITE);

		this.bar.setClip(this.barClip);
		this.peak.setClip(this.peakClip);

		// The clip indicator is shown exactly while the meter reports clipped.
		this.clip.visibleProperty().bind(barMeter.clippedProperty());

		this.getChildren().setAll(this.bar, this.peak, this.clip);

	}

	@Override
	protected void layoutChildren(double contentX, double contentY, double contentWidth, double contentHeight) {

		BarMeter meter = this.getSkinnable();

		Insets insets = meter.getInsets();

		double leftInset = insets.getLeft();
		double rightInset = insets.getRight();
		double topInset = insets.getTop();
		double bottomInset = insets.getBottom();

		// Shrinks the content box by the control's own insets before placing the children.
		double areaX = contentX + leftInset;
		double areaWidth = contentWidth - leftInset - rightInset;
		double areaY = contentY + topInset;
		double areaHeight = contentHeight - topInset - bottomInset;

		// Bar and peak always cover the full area. Only their clip rectangles change with the
		// values.
		this.bar.resizeRelocate(areaX, areaY, areaWidth, areaHeight);
		this.peak.resizeRelocate(areaX, areaY, areaWidth, areaHeight);

		if (meter.getOrientation() == Orientation.VERTICAL) {
			this.layoutVertically(areaX, areaY, areaWidth, areaHeight);
		} else {
			this.layoutHorizontally(areaX, areaY, areaWidth, areaHeight);
		}

	}

	private void layoutVertically(double areaX, double areaY, double areaWidth, double areaHeight) {

		BarMeter meter = this.getSkinnable();

		// The clip indicator is a strip at the top, as tall as its preferred height.
		double clipHeight = this.clip.prefHeight(areaWidth);
		this.clip.resizeRelocate(areaX, areaY, areaWidth, clipHeight);

		// A screen position from the curve. The bar shows from valueY down to the area's bottom
		// edge.
		double valueY = meter.getCurve().convert(meter.getValue(), this.screenCurve);
		this.barClip.setX(areaX);
		this.barClip.setY(valueY);
		this.barClip.setWidth(areaWidth);
		// Height is taken from areaHeight rather than from areaY + areaHeight, so a nonzero areaY
		// shortens the visible bar.
		this.barClip.setHeight(areaHeight - valueY);

		double peakHeight = this.peak.prefHeight(areaWidth);
		// The peak marker is a band of its preferred height, starting at the peak's screen
		// position and extending downward.
		double peakY = meter.getCurve().convert(meter.getPeakValue(), this.screenCurve);
		this.peakClip.setX(areaX);
		this.peakClip.setY(peakY);
		this.peakClip.setWidth(areaWidth);
		this.peakClip.setHeight(peakHeight);

	}

	private void layoutHorizontally(double areaX, double areaY, double areaWidth, double areaHeight) {

		BarMeter meter = this.getSkinnable();

		double clipWidth = this.clip.prefWidth(areaHeight);
		// The x position is areaWidth - clipWidth with no areaX offset, so the strip sits at the
		// far end only when areaX is 0.
		this.clip.resizeRelocate(areaWidth - clipWidth, areaY, clipWidth, areaHeight);

		double valueX = meter.getCurve().convert(meter.getValue(), this.screenCurve);
		this.barClip.setX(areaX);
		this.barClip.setY(areaY);
		// Width equals the converted x position, so the bar fills from areaX to valueX when areaX
		// is 0.
		this.barClip.setWidth(valueX);
		this.barClip.setHeight(areaHeight);

		double peakWidth = this.peak.prefWidth(areaHeight);
		double peakX = meter.getCurve().convert(meter.getPeakValue(), this.screenCurve);
		// The marker ends at the peak position, so its band extends back toward min.
		this.peakClip.setX(peakX - peakWidth);
		this.peakClip.setY(areaY);
		this.peakClip.setWidth(peakWidth);
		this.peakClip.setHeight(areaHeight);

	}

}
