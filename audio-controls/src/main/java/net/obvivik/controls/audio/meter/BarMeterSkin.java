/*
 * Draws a BarMeter as three stacked regions: a bar and a peak marker that both cover the whole
 * content area and are cut down by rectangle clips, and a clip indicator added last so it sits on
 * top. On each layout the meter's curve converts value and peak into positions along the bar, and
 * these positions set the clip rectangles for the current orientation. The indicator's visibility
 * follows the meter's clipped flag.
 */
package net.obvivik.controls.audio.meter;

import javafx.geometry.Orientation;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

import net.obvivik.controls.audio.utils.ScreenCurve;

public class BarMeterSkin extends SkinBase<BarMeter> {

	private final Region bar = new Region();
	private final Region peak = new Region();
	private final Region clip = new Region();

	private final Rectangle barClip = new Rectangle();
	private final Rectangle peakClip = new Rectangle();

	private final ScreenCurve screenCurve;

	public BarMeterSkin(BarMeter barMeter) {

		super(barMeter);

		// The clips lie in the bar's and the peak's own coordinates, so values map onto the bar.
		this.screenCurve = new ScreenCurve(this.bar, barMeter.orientationProperty());

		this.bar.getStyleClass().add("bar");
		this.peak.getStyleClass().add("peak");
		this.clip.getStyleClass().add("clip");

		// An opaque fill makes the whole rectangle area count as visible when used as a clip.
		this.barClip.setFill(Color.WHITE);
		this.peakClip.setFill(Color.WHITE);

		this.bar.setClip(this.barClip);
		this.peak.setClip(this.peakClip);

		this.clip.visibleProperty().bind(barMeter.clippedProperty());

		this.getChildren().setAll(this.bar, this.peak, this.clip);

	}

	@Override
	protected void layoutChildren(double contentX, double contentY, double contentWidth, double contentHeight) {

		BarMeter meter = this.getSkinnable();

		// Bar and peak always span the full area; only their clip rectangles follow the levels.
		this.bar.resizeRelocate(contentX, contentY, contentWidth, contentHeight);
		this.peak.resizeRelocate(contentX, contentY, contentWidth, contentHeight);

		if (meter.getOrientation() == Orientation.VERTICAL) {
			this.layoutVertically(contentX, contentY, contentWidth, contentHeight);
		} else {
			this.layoutHorizontally(contentX, contentY, contentWidth, contentHeight);
		}

	}

	private void layoutVertically(double areaX, double areaY, double areaWidth, double areaHeight) {

		BarMeter meter = this.getSkinnable();

		double clipHeight = this.clip.prefHeight(areaWidth);
		// The indicator strip takes its preferred height at the top of the area.
		this.clip.resizeRelocate(areaX, areaY, areaWidth, clipHeight);

		double valueY = meter.getCurve().convert(meter.getValue(), this.screenCurve);
		this.barClip.setX(0);
		// The bar shows from valueY down to the bottom: in an area 200 high with valueY 50, the
		// clip is 150 high, so the bar fills upward from the bottom.
		this.barClip.setY(valueY);
		this.barClip.setWidth(areaWidth);
		this.barClip.setHeight(areaHeight - valueY);

		double peakHeight = this.peak.prefHeight(areaWidth);
		double peakY = meter.getCurve().convert(meter.getPeakValue(), this.screenCurve);
		this.peakClip.setX(0);
		// The peak band hangs below peakY for the peak region's preferred height.
		this.peakClip.setY(peakY);
		this.peakClip.setWidth(areaWidth);
		this.peakClip.setHeight(peakHeight);

	}

	private void layoutHorizontally(double areaX, double areaY, double areaWidth, double areaHeight) {

		BarMeter meter = this.getSkinnable();

		double clipWidth = this.clip.prefWidth(areaHeight);
		// The strip sits at the far end of the area.
		this.clip.resizeRelocate(areaX + areaWidth - clipWidth, areaY, clipWidth, areaHeight);

		double valueX = meter.getCurve().convert(meter.getValue(), this.screenCurve);
		this.barClip.setX(0);
		this.barClip.setY(0);
		// Width equals the converted x position, so the bar fills from the area's start to valueX.
		this.barClip.setWidth(valueX);
		this.barClip.setHeight(areaHeight);

		double peakWidth = this.peak.prefWidth(areaHeight);
		double peakX = meter.getCurve().convert(meter.getPeakValue(), this.screenCurve);
		// The peak band ends at peakX and reaches back toward the start by its preferred width.
		this.peakClip.setX(peakX - peakWidth);
		this.peakClip.setY(0);
		this.peakClip.setWidth(peakWidth);
		this.peakClip.setHeight(areaHeight);

	}

}
